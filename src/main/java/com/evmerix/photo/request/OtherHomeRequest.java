/*
 * Requests another user's home page by unique id and parses the reply into a ShopDetailResponse.
 * It is built without a context, so no dialog is shown, and it sends no checksum.
 */
package com.evmerix.photo.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evmerix.photo.model.ShopDetailResponse;

/**
 * 他人主页的请求类
 */
public final class OtherHomeRequest extends ApiRequest {
    private String uniqueId;

    public OtherHomeRequest(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public final String getApiPath() {
        return "otherhome";
    }

    @Override
    public final Object parseResponse(String result) {
        return parseModel(result);
    }

    private static ShopDetailResponse parseModel(String result) {
        ShopDetailResponse shopDetailResponse = null;
        // Only null is rejected here; an empty string fails JSON parsing and also returns null.
        if (result != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                shopDetailResponse = new ShopDetailResponse(json);
            }
        }
        return shopDetailResponse;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // uqid is the only key added to the shared parameters.
        params.put("uqid", uniqueId);
        return params;
    }

}
