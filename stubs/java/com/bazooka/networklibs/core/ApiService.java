package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

/** Stand-in for the maker's default web service: ad settings, more-apps list, country lookup. */
public interface ApiService {
    @GET("APP_DG/APP/Ads/NavigateAds.php")
    Call<NetResponse<Advertisement>> getNavigateAds(@Query("package") String packageName);

    @GET("APP_DG/APP/MoreApp/ListMoreApp.php")
    Call<NetResponse<ListMoreApp>> getListMoreApp(@Query("package") String packageName, @Query("locale") String locale);

    /** The body of the given URL as plain text. */
    @GET
    Call<String> getLocalISO(@Url String url);
}
