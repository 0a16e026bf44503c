/*
 * Builds a fresh Retrofit client for the given base URL on every call, parsing bodies with Gson.
 */
package com.normelor.gawsacsegap.webservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit proxy of WebServices; replies are delivered on the main thread.
 */
public class ApiHandler {

    /**
     * A main-thread Handler; posting each callback through it lets callbacks touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static WebServices getApiService(String baseUrl) {
        // Retrofit requires the base URL to end with "/", as Constant.BASE_URL does.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        MAIN.post(command);
                    }
                })
                .build()
                .create(WebServices.class);
    }
}
