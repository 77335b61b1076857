/*
 * Gathers the app's fixed strings and numbers in one object: a log tag, event and category names,
 * request codes, fragment indices, outbound links, feedback values and list view types. Most list
 * entries come in pairs: a short string key sits next to an Int in the 1000s that shares its stem,
 * such as feedBackRatingViewType and feedBackRatingViewTypeValue. Nothing in the object ties the
 * two together, so changing one half means checking the other by hand. Every member is a
 * compile-time constant except three links declared with plain val.
 */
package com.elnezo.crm.utils.constant

/**
 * Keeps the IDE from flagging constants that no code in the project reads.
 */
@Suppress("unused")
object Constants {

    const val TAG = "elnezoLog"
    const val CATEGORY_DARAZ = "categoryDaraz"
    const val appClose = "appClose"
    const val CLOSE_EVENT = "close"
    const val CLICK_EVENT = "click"
    const val ENTER_IN_STORE = "enter"
    const val EXIT_FROM_STORE = "exit"
    const val GEOFENCE_CATEGORY = "geofence"
    const val phoneCall = "phoneCall"
    const val appBackGroundCategory = "appBackGround"
    const val appForeGroundCategory = "appForeGround"
    /**
     * These Ints stay below 65536, which a FragmentActivity requires of request codes. They also
     * differ from the other request codes in this object, so a result callback can tell them
     * apart.
     */
    const val READ_WRITE_PERMISSION = 1031
    const val CAMERA_PIC_REQUEST = 1032
    const val PICK_IMAGE = 1033

    /**** for scanner qr code*****/
    const val LOG_FILE_NAME = "androidElnezoLog.log"
    const val QR_CODE_CAMERA_REQUEST = 1001
    const val QR_CODE_RESULT = "result"

    /**** fragment section*****/
    const val FRAGMENT_OFFERS = 0
    const val FRAGMENT_STORES = 1
    const val FRAGMENT_HISTORY = 2
    const val FRAGMENT_NOTIFICATION = 3
    const val FRAGMENT_MORE = 4
    const val SMS_CONSENT_REQUEST = 1020
    const val pageVisitCategory = "pageVisit"
    const val QR_CODE_SCANNER_REQUEST_CODE = 1002
    const val LOCATION_PERMISSION_CODE = 1021
    const val scanQRCode = "Scan QR-Code"
    const val purchaseQRPage = "Purchase QR Page"
    const val ALARM_TIME = 30000
    const val CHANNEL_ID = "channel_01"
    const val JOB_ID = 573
    const val elnezoUrl = "http://store.example"
    const val googleMapSearchUrl = "https://www.google.com/maps/search/?api=1&query=elnezo"
    const val elnezoPlayStoreLink =
        "https://play.google.com/store/apps/details?id=com.elnezo.crm&hl=ne"
    /**
     * These three use plain val instead of const val, so they are read through a getter at
     * runtime. Unlike the links around them, they cannot appear in annotation arguments or other
     * compile-time expressions.
     */
    val elnezoFacebookUrl = "https://www.facebook.com/ExampleStore/"
    val elnezoInstagramUrl = "https://www.instagram.com/example_store/"
    val elnezoYoutubeUrl = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/"
    const val elnezoTwitterUrl = "https://twitter.com/RepublicaNepal"
    const val myQrCode = "My QR Code"
    const val purchaseHistoryLabel = "Purchase History"
    const val SEE_MORE_LABEL = "seemore"

    /****bill sync feedback**** */
    const val billNotSyncedFeedBack = "billsync"
    const val generalTypeFeedBack = "general"

    const val viewTypeEmpty = 1014
    const val viewTypeListValue = 1035
    const val viewTypeGridValue = 1034

    const val customerFeedBackYes = "yes"
    const val customerFeedBackNo = "no"

    /*****loading view**** */
    const val viewTypeLoading = 1018

    /*****notification view**** */
    const val viewTypeNotification = 1019

    /**feedback customer care view type*****/

    const val customerCareType = "customerCareType"
    const val viewTypeList = "list"
    const val viewTypeGrid = "grid"

    const val customerCareTypeValue = 1029

    /**feedback previous view type*****/

    const val feedBackPrevious = "feedBackPrevious"

    const val feedBackPreviousValue = 1030

    /**feedback boolean view type*****/

    const val feedBackBooleanViewType = "b"

    const val feedBackBooleanViewTypeValue = 1027

    /**feedback rating view type*****/

    const val feedBackRatingViewType = "s"

    const val feedBackRatingViewTypeValue = 1024

    /**feedback optional view type*****/

    const val feedBackOptionalViewType = "o"

    const val feedBackOptionalViewTypeValue = 1025

    /**feedback header view type*****/

    const val feedBackHeaderType = "header"

    const val feedBackHeaderTypeValue = 1026

    /**feedback footer view type*****/

    const val feedBackFooterType = "footer"

    const val feedBackFooterTypeValue = 1028

    /*****view type for nav host fragment**** */

    const val viewTypeA = "A"
    const val viewTypeB = "B"
    const val viewTypeC = "C"
    const val viewTypeD = "D"
    const val viewTypeE = "E"
    const val viewTypeF = "F"
    const val viewTypeG = "G"
    const val viewTypeH = "H"
    const val viewTypeI = "I"
    const val viewTypeJ = "J"
    const val viewTypeK = "K"
    const val viewTypeL = "L"
    const val viewTypeM = "M"
    const val viewTypeO = "O"
    const val viewTypeP = "P"
    const val viewTypeQ = "Q"


    /***primary and secondary location******* */
    const val primaryStoreLocation = "primaryStoreLocation"

    const val secondaryStoreLocation = "secondaryStoreLocation"

    /*****notification type**** */
    const val viewTypeSquare = "square"
    const val viewTypeSquareValue = 1036


    /***app label and response**/
    const val appLinkActivityLabel = "AppLink"
    const val APP_LINK_LABEL = "appLink"
    const val deviceType = "Android"

    /*****view type for nav host fragment**** */
    const val viewTypeAValue = 1003
    const val viewTypeBValue = 1004
    const val viewTypeCValue = 1005
    const val viewTypeDValue = 1006
    const val viewTypeEValue = 1007
    const val viewTypeFValue = 1008
    const val viewTypeGValue = 1009
    const val viewTypeHValue = 1010
    const val viewTypeIValue = 1011
    const val viewTypeJValue = 1012
    const val viewTypeKValue = 1013
    const val viewTypeLValue = 1017
    const val viewTypeMValue = 1022
    const val viewTypeOValue = 1037
    const val viewTypePValue = 1052
    const val viewTypeQValue = 1053

    /*****view type for nav dashboard controller list items**** */
    const val dashBoardTotalSaving = "B"
    const val dashBoardTotalSavingValue = 1037
    const val dashBoardElnezoPromotions = "C"
    const val dashBoardBillHistory = "D"
    const val dashboardTotalYearAndMonthSaving = "E"
    const val dashBoardLineGraph = "F"
    const val dashBoardPieChart = "G"
    const val dashBoardMonthlyPurchase = "H"
    const val dashBoardYourRecentVisit = "I"
    const val dashBoardActiveOffers = "J"

    const val dashBoardElnezoPromotionsValue = 1038
    const val dashBoardBillHistoryValue = 1039
    const val dashboardTotalYearAndMonthSavingValue = 1040
    const val dashBoardLineGraphValue = 1041
    const val dashBoardPieChartValue = 1042
    const val dashBoardMonthlyPurchaseValue = 1043
    const val dashBoardYourRecentVisitValue = 1044
    const val dashBoardActiveOffersValue = 1047

    const val monthlyPurchaseLabel = "monthlyPurchaseLabel"
    const val monthlySavingLabel = "monthlySavingLabel"
    const val topPurchaseLabel = "topPurchaseLabel"

    /*****view type for nav history controller list items**** */
    const val myHistoryHeaderViewType = 1015
    const val myHistoryFooterViewType = 1016
    const val myHistoryMainHeader = 1023


    const val seeMoreBillHistory = "seeMoreBillHistory"
    const val recentVisitBillsList = "recentVisitBillList"

    const val seeMoreBillHistoryValue = 1046
    const val recentVisitBillsListValue = 1045
    const val appOpen = "appOpen"
    const val appOpensFirstTime = "firstTimeAppOpen"
    const val OPEN_EVENT = "open"
    const val blurFragmentTag = "blur_sample"
    const val locationView = "locationView"

    const val geoFence = "geoFence"

    const val feedBackIconClicked = 1048

    /*****notification header view type tag**** */
    const val notificationHeaderViewType = "notificationHeaderViewType"

    /*****notification header view type tag**** */
    const val notificationHeaderViewTypeValue = 1050

    /*****search view type tag**** */
    const val searchView = "searchView"

    /*****search view type tag**** */
    const val searchViewValue = 1051


    /********customer care feedback section*****/
    const val feedBackCustomerCareFeedBack = "cust_feedback"
    /**
     * The negative customer-care answer is the string closed, not no as in customerFeedBackNo.
     */
    const val feedBackCustomerCareYes = "cust_yes_res"
    const val feedBackCustomerCareNo = "closed"
    const val feedBackCustomerResponse = "cust_care_res"

    /*****opening app from deep link section****/

    const val DEEPLINK_URL_EXTRA_PART = "sl/"
    const val REFERRAL_LINK = "/sl/"
    /**
     * These are the same strings as ENTER_IN_STORE and EXIT_FROM_STORE, so values built from
     * either pair compare equal.
     */
    const val enterStatus = "enter"
    const val exitStatus = "exit"


}
