package com.dalvero.statusdownloader.photoeditor.love.api;

import c.b.e;
import c.b.f;
import c.b.o;

import com.dalvero.statusdownloader.photoeditor.love.api.model.AppListResponse;

/**
 * The result type of each method decides how its reply is read: AppListResponse for the ad list,
 * TagResponse for tags.
 */
public interface AdsService {

    @f(a = "myads")
    c.b_2<AppListResponse> fetchAds();

    @e
    @o(a = "tags")
    c.b_2<TagResponse> postTag(@c.b.c_2(a = "tag[device_id]") String deviceId, @c.b.c_2(a = "tag[token]") String token, @c.b.c_2(a = "tag[sku]") String sku);
}
