/*
 * Retrofit interface for the ad service: a GET fetches the promoted app list, and a form-encoded
 * POST records a device's tag.
 */
package com.dalvero.statusdownloader.photoeditor.love.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import com.dalvero.statusdownloader.photoeditor.love.api.model.AppListResponse;

public interface AdsService {

    @GET("myads")
    Call<AppListResponse> fetchAds();

    /**
     * The tag[...] field names send the three values as one nested "tag" form parameter.
     */
    @FormUrlEncoded
    @POST("tags")
    Call<TagResponse> postTag(@Field("tag[device_id]") String deviceId, @Field("tag[token]") String token, @Field("tag[sku]") String sku);
}
