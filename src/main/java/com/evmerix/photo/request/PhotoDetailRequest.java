/*
 * Fetches one photo's details from the jt endpoint by id, with the id signed by a checksum. Any
 * non-empty JSON reply is wrapped in a BaseResponse, so ApiRequest's errno check does not run.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.model.BaseResponse;

/**
 * 相片详情的请求类
 */
public final class PhotoDetailRequest extends ApiRequest {
    private String photoId;

    public PhotoDetailRequest(Context context, String photoId) {
        super(context, "请求中", "请稍后");
        this.photoId = photoId;
    }

    @Override
    public final String getApiPath() {
        return "jt";
    }

    @Override
    public final Object parseResponse(String result) {
        return parseModel(result);
    }

    private static BaseResponse parseModel(String result) {
        BaseResponse baseResponse = null;
        // Null, empty or non-JSON replies all return null.
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                baseResponse = new BaseResponse(json);
            }
        }
        return baseResponse;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("p", photoId);
        // c covers d, r, a fixed string and the photo id, in that order; a null or empty id adds
        // nothing.
        params.put("c",
                CommonUtils.checksum(((String) params.get("d"))
                        + (String) params.get("r") + "SIGN_SALT_PLACEHOLDER"
                        + (TextUtils.isEmpty(photoId) ? "" : photoId)));
        return params;
    }

}
