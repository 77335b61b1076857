/*
 * Declares the retailer's HTTP endpoints as a Retrofit interface, with one method per call. Each
 * method returns an Observable that emits a single Response; with Retrofit's RxJava adapter an
 * HTTP error status still arrives as that Response, and only transport or conversion failures
 * reach onError. No header is fixed on the interface, so each caller passes the token, device info
 * and app id on every request. Retrofit binds parameters by their annotations, so a method's
 * parameter order is a contract only with its callers.
 */
package com.elnezo.crm.network

import com.elnezo.crm.feature.shared.model.Login
import com.elnezo.crm.feature.shared.model.response.SmartLinkResponse
import com.elnezo.crm.feature.shared.model.response.appInfo.AppInfo
import com.elnezo.crm.feature.shared.model.response.billDetails.BillDetailsList
import com.elnezo.crm.feature.shared.model.response.elnezoLocations.ElneZoLocations
import com.elnezo.crm.feature.shared.model.response.feedBackHistory.FeedBackHistory
import com.elnezo.crm.feature.shared.model.response.feedBackHistoryDetail.FeedBackHistoryDetail
import com.elnezo.crm.feature.shared.model.response.feedPostResponse.FeedBackPostResponse
import com.elnezo.crm.feature.shared.model.response.feedback.FeedBackData
import com.elnezo.crm.feature.shared.model.response.generalFeedBack.GeneralFeedBack
import com.elnezo.crm.feature.shared.model.response.history.HistoryData
import com.elnezo.crm.feature.shared.model.response.home.HomeM
import com.elnezo.crm.feature.shared.model.response.notification.NotificationCategoryResponse
import com.elnezo.crm.feature.shared.model.response.notification.NotificationResponse
import com.elnezo.crm.feature.shared.model.response.offers.Offers
import com.elnezo.crm.feature.shared.model.response.offersCategory.OffersCategory
import com.elnezo.crm.feature.shared.model.response.popup.PopUpData
import com.elnezo.crm.feature.shared.model.response.profile.UserProfileData
import com.elnezo.crm.feature.shared.model.response.purchaseHistory.UserPurchaseHistory
import com.elnezo.crm.feature.shared.model.response.qrCodeGenerate.QrCodeGenerate
import com.elnezo.crm.feature.shared.model.response.recommendedProducts.RecommendedProducts
import com.elnezo.crm.feature.shared.model.response.search.Search
import com.elnezo.crm.feature.shared.model.response.success.LogUploadData
import com.google.gson.JsonElement
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The retailer's REST API. Every call hands back the whole Response so the repositories can read
 * the error body and the status code; Observable (not Single) lets an exception thrown while a
 * repository reads a response reach its error callback.
 *
 * The parameter order of each method is the order its repository passes the values in. Headers:
 * "Authorization" carries the token as given ("Bearer ..."), "X-Device-Info" the device JSON and
 * "X-App-Id" the app id or client key.
 */
interface ApiService {

    /**
     * Takes only X-Device-Info, with no Authorization or X-App-Id. The JsonElement body is
     * serialized by the converter exactly as the caller built it.
     */
    @POST("api/v1/auth/register")
    fun doPhoneRegister(
        @Body body: JsonElement,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<SmartLinkResponse>>

    /** Code, smart-link and QR sign-in. */
    @POST("api/v1/auth/token")
    fun doLogin(
        @Body body: JsonElement,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<Login>>

    /** The same endpoint, used to renew the access token with the refresh token. */
    @POST("api/v1/auth/token")
    fun doLogin(
        @Body body: JsonElement,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String
    ): Observable<Response<Login>>

    /**
     * Header order is appId then meta, the reverse of getDashboardData. Both are Strings, so a
     * swapped call still compiles and sends each value under the wrong header.
     */
    @GET("api/v1/app-info")
    fun getAppInfo(
        @Header("X-App-Id") appId: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<AppInfo>>

    /**
     * Takes the three headers in the order token, device info, app id. getElneZoLocation,
     * getUserProfile and getUserPurchaseHistory use the same order.
     */
    @GET("api/v1/home")
    fun getDashboardData(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String
    ): Observable<Response<HomeM>>

    /**
     * Has the same header set and order as getDashboardData; only the path and response model
     * differ.
     */
    @GET("api/v1/stores")
    fun getElneZoLocation(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String
    ): Observable<Response<ElneZoLocations>>

    /**
     * Sends no Authorization header; the order is appId, then meta.
     */
    @GET("api/v1/popup")
    fun getPopUpData(
        @Header("X-App-Id") appId: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<PopUpData>>

    /**
     * Returns OffersCategory, the same model that getEcommerceCategory returns, so one parser
     * serves both category lists.
     */
    @GET("api/v1/offers/categories")
    fun getOffersCategory(
        @Header("X-App-Id") appId: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<OffersCategory>>

    @GET("api/v1/offers")
    fun getOffers(
        @Header("X-App-Id") appId: String,
        @Header("X-Device-Info") meta: String,
        @Query("category") categoryCode: String?
    ): Observable<Response<Offers>>

    /**
     * The type query is non-null and so is always sent; the X-App-Id value is named clientId here.
     */
    @GET("api/v1/ecommerce/categories")
    fun getEcommerceCategory(
        @Header("X-App-Id") clientId: String,
        @Header("X-Device-Info") meta: String,
        @Query("type") eCommerceType: String
    ): Observable<Response<OffersCategory>>

    /**
     * type is always sent, but category is dropped when null. For example, category null and type
     * "x" give api/v1/ecommerce/items?type=x.
     */
    @GET("api/v1/ecommerce/items")
    fun getEcommerceItems(
        @Header("X-App-Id") clientId: String,
        @Header("X-Device-Info") meta: String,
        @Query("type") eCommerceType: String,
        @Query("category") categoryCode: String?
    ): Observable<Response<Offers>>

    /**
     * type and q are each dropped when null, but page is an Int and is always sent. With both null
     * and page 1, the request is api/v1/search?page=1.
     */
    @GET("api/v1/search")
    fun getSearchData(
        @Header("X-App-Id") clientId: String,
        @Header("X-Device-Info") meta: String,
        @Query("type") eCommerceType: String?,
        @Query("q") key: String?,
        @Query("page") pageNo: Int
    ): Observable<Response<Search>>

    /**
     * Header order is token, meta, appId, matching getDashboardData.
     */
    @GET("api/v1/user/profile")
    fun getUserProfile(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String
    ): Observable<Response<UserProfileData>>

    /**
     * The path is user/dashboard, but the body is parsed as UserPurchaseHistory, not HomeM.
     */
    @GET("api/v1/user/dashboard")
    fun getUserPurchaseHistory(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String
    ): Observable<Response<UserPurchaseHistory>>

    /**
     * Header order is token, appId, meta, which differs from the token, meta, appId of the
     * neighbouring user calls.
     */
    @GET("api/v1/user/recommended-products")
    fun getRecommendedProducts(
        @Header("Authorization") accessToken: String,
        @Header("X-App-Id") appId: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<RecommendedProducts>>

    /** Issues a short-lived sign-in token for the user's QR code. */
    @POST("api/v1/user/qr-code")
    fun generateQrCode(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<QrCodeGenerate>>

    /**
     * The page query sits between two headers in the list; callers must pass the page third and
     * the X-App-Id value, named accessKey, last.
     */
    @GET("api/v1/bills")
    fun getHistoryData(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Query("page") pageNo: Int,
        @Header("X-App-Id") accessKey: String
    ): Observable<Response<HistoryData>>

    /**
     * The X-App-Id value is named pointId here. billNumber and storeCode are both non-null and are
     * always sent as queries.
     */
    @GET("api/v1/bills/details")
    fun getBillDetails(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") pointId: String,
        @Query("billNumber") billNumber: String,
        @Query("storeCode") shopCode: String
    ): Observable<Response<BillDetailsList>>

    /**
     * Takes the same two queries as getBillDetails, so the feedback form is fetched for one bill
     * of one store.
     */
    @GET("api/v1/feedback/form")
    fun getFeedData(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String,
        @Query("billNumber") billNumber: String,
        @Query("storeCode") storeCode: String
    ): Observable<Response<FeedBackData>>

    /**
     * The headers come first and the JsonElement body last; postCustomerCareFeedBack has the same
     * shape.
     */
    @POST("api/v1/feedback/bill")
    fun postFeedBackData(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String,
        @Body body: JsonElement
    ): Observable<Response<FeedBackPostResponse>>

    /**
     * Same signature and response model as postFeedBackData; only the path differs, so the two
     * must not be swapped.
     */
    @POST("api/v1/feedback/customer-care")
    fun postCustomerCareFeedBack(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String,
        @Body body: JsonElement
    ): Observable<Response<FeedBackPostResponse>>

    /** General and "bill not synced" feedback; the image part is left out when null. */
    @Multipart
    @POST("api/v1/feedback/general")
    fun postGeneralFeedData(
        @Header("Authorization") accessToken: String,
        @Header("X-Device-Info") meta: String,
        @Header("X-App-Id") appId: String,
        @Part("feedbackType") feedBackType: RequestBody,
        @Part("phone") phoneNo: RequestBody,
        @Part("feedback") feedBack: RequestBody,
        @Part image: MultipartBody.Part?
    ): Observable<Response<GeneralFeedBack>>

    /**
     * Header order is token, clientId, meta; getFeedBackHistoryDetail keeps that order and adds
     * the id.
     */
    @GET("api/v1/feedback/history")
    fun getFeedBackHistory(
        @Header("Authorization") token: String,
        @Header("X-App-Id") clientId: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<FeedBackHistory>>

    /**
     * feedBackId replaces {feedBackId} in the path. Retrofit URL-encodes path values by default,
     * so a slash in the id is escaped and does not add a path segment.
     */
    @GET("api/v1/feedback/history/{feedBackId}")
    fun getFeedBackHistoryDetail(
        @Header("Authorization") token: String,
        @Header("X-App-Id") clientId: String,
        @Header("X-Device-Info") meta: String,
        @Path("feedBackId") feedBackId: String
    ): Observable<Response<FeedBackHistoryDetail>>

    /**
     * Header order is token, accessKey, meta. The response holds the tab list that
     * getNotificationData's category query selects from.
     */
    @GET("api/v1/notifications/categories")
    fun getNotificationCategory(
        @Header("Authorization") accessToken: String,
        @Header("X-App-Id") accessKey: String,
        @Header("X-Device-Info") meta: String
    ): Observable<Response<NotificationCategoryResponse>>

    /**
     * category is non-null and is always sent with page; the X-App-Id value comes last.
     */
    @GET("api/v1/notifications")
    fun getNotificationData(
        @Header("Authorization") token: String,
        @Header("X-Device-Info") meta: String,
        @Query("category") category: String,
        @Query("page") pageNo: Int,
        @Header("X-App-Id") accessKey: String
    ): Observable<Response<NotificationResponse>>

    /**
     * This is the only call here that carries Authorization but no X-Device-Info header. Its
     * response is parsed as LogUploadData.
     */
    @POST("api/v1/geofence")
    fun notifyGeoFence(
        @Header("Authorization") accessToken: String,
        @Header("X-App-Id") appId: String,
        @Body body: JsonElement
    ): Observable<Response<LogUploadData>>

    /** Activity-log upload (Kafka REST style), sent through LogServiceGenerator with basic auth. */
    @POST("topics/app-activity-log")
    fun uploadLog(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Body body: RequestBody
    ): Observable<Response<JsonElement>>
}
