package com.elnezo.crm.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Written in Java so that Kotlin callers can use both
 * {@code RetrofitHelper().apiService} and {@code RetrofitHelper().getApiService()}.
 * One Retrofit instance (and so one OkHttp client) serves every helper.
 */
public class RetrofitHelper {

    /** The backend address: the one setting, on loopback (a run may move it with -Delnezo.base.url). */
    public static final String BASE_URL = System.getProperty("elnezo.base.url", "http://127.0.0.1:8089/");

    private static Retrofit retrofit;

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public ApiService getApiService() {
        return retrofit().create(ApiService.class);
    }

    public FireBaseApiService getFireBaseApiService() {
        return retrofit().create(FireBaseApiService.class);
    }
}
