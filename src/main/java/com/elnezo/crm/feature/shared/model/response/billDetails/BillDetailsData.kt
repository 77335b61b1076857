/*
 * Maps one bill line from JSON through Gson, binding each property to its key via @SerializedName;
 * @Expose keeps each field readable when Gson is set to skip unannotated fields.
 */
package com.elnezo.crm.feature.shared.model.response.billDetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Amounts and quantity parse as Float, while taxpercent stays a String. Because Gson sets fields
 * by reflection, a missing key can leave a non-null property holding null.
 */
data class BillDetailsData(
    @Expose
    @SerializedName("cat1")
    val cat1: String,
    @Expose
    @SerializedName("icode")
    val icode: String,
    @Expose
    @SerializedName("mrp")
    val mrp: Float,
    @Expose
    @SerializedName("saleqty")
    val saleqty: Float,
    @Expose
    @SerializedName("basicamt")
    val basicamt: Float,
    @Expose
    @SerializedName("promoamt")
    val promoamt: Float,
    @Expose
    @SerializedName("saleamt")
    val saleamt: Float,
    @Expose
    @SerializedName("returnamt")
    val returnamt: Float,
    @Expose
    @SerializedName("totaldiscountamt")
    val totaldiscountamt: Float,
    @Expose
    @SerializedName("loyaltydiscount")
    val loyaltydiscount: Float,
    @Expose
    @SerializedName("taxdescription")
    val taxdescription: String,
    @Expose
    @SerializedName("taxpercent")
    val taxpercent: String,
    @Expose
    @SerializedName("taxableamt")
    val taxableamt: Float,
    @Expose
    @SerializedName("taxamt")
    val taxamt: Float,
    @Expose
    @SerializedName("netamt")
    val netamt: Float
)
