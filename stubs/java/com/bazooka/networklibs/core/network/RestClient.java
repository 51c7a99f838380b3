package com.bazooka.networklibs.core.network;

import android.os.Handler;
import android.os.Looper;

import com.bazooka.networklibs.core.ApiService;
import com.selravik.picture.grid.art.frame.BuildConfig;
import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Stand-in for the maker's REST client: one Retrofit on the app's BuildConfig.SERVER_ENDPOINT
 * (the -Dserver.endpoint property overrides it), Gson bodies, String bodies as plain text,
 * callbacks on the main thread. getService() is the default ApiService; getInstance(Class) picks
 * the service that getCustomService() returns.
 */
public class RestClient {
    private static RestClient instance;
    private final Retrofit retrofit;
    private final ApiService service;
    private final Map<Class<?>, Object> customServices = new HashMap<>();
    private Object customService;

    private RestClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_ENDPOINT)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public static RestClient getInstance(Class<?> serviceClass) {
        RestClient client = getInstance();
        client.customService = client.customServices.get(serviceClass);
        if (client.customService == null) {
            client.customService = client.retrofit.create(serviceClass);
            client.customServices.put(serviceClass, client.customService);
        }
        return client;
    }

    public ApiService getService() {
        return service;
    }

    public Object getCustomService() {
        return customService;
    }

    /** Reads String bodies as plain text; leaves every other type to Gson. */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    }
}
