/*
 * Retrofit interface for the frame and sticker catalogs: each method makes a GET on a path
 * resolved against the client's base URL, sending locale as a query parameter.
 */
package com.selravik.picture.grid.art.frame;

import com.selravik.picture.grid.art.frame.ui.model.Data;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AppService {
    /**
     * The returned Call sends nothing until it is executed or enqueued.
     */
    @GET("APP_DG/APP/PhotoEditor/Frames/HappyBirthdayFrame_SampleStudio_PhotoFrames.php")
    Call<NetResponse<Data>> getListPhotoFrames(
            @Query("locale") String locale
    );

    @GET("APP_DG/APP/PhotoEditor/Sticker/HappyBirthdayFrame_SampleStudio_Stickers.php")
    Call<NetResponse<Data>> getListSticker(
            @Query("locale") String locale
    );
}
