package com.elnezo.crm.utils.util

import com.elnezo.crm.utils.constant.Constants

/**
 * The social links the app-info answer hands the splash screen, read by the More tab. Until then
 * they hold the built-in links. Read as properties, written through the setX functions.
 */
object SocialLinks {

    private var facebookUrl: String = Constants.elnezoFacebookUrl
    private var instagramUrl: String = Constants.elnezoInstagramUrl
    private var youtubeUrl: String = Constants.elnezoYoutubeUrl
    private var websiteUrl: String = Constants.elnezoUrl

    val elnezoFacebookUrlFromApi: String get() = facebookUrl
    val elnezoInstagramUrlFromApi: String get() = instagramUrl
    val elnezoYoutubeUrlFromApi: String get() = youtubeUrl
    val elnezoUrlFromApi: String get() = websiteUrl

    fun setElnezoFacebookUrlFromApi(url: String) {
        facebookUrl = url
    }

    fun setElnezoInstagramUrlFromApi(url: String) {
        instagramUrl = url
    }

    fun setElnezoYoutubeUrlFromApi(url: String) {
        youtubeUrl = url
    }

    fun setElnezoUrlFromApi(url: String) {
        websiteUrl = url
    }
}
