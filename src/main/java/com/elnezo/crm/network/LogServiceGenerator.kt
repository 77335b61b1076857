package com.elnezo.crm.network

import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a service whose every request carries basic-auth credentials, for the activity-log
 * upload. It shares the connection pool and threads of one base client.
 */
class LogServiceGenerator {

    fun <S> createService(serviceClass: Class<S>, username: String, password: String): S {
        val credentials = Credentials.basic(username, password)
        val client = baseClient.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(RetrofitHelper.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(serviceClass)
    }

    companion object {
        private val baseClient = OkHttpClient()
    }
}
