/*
 * Calls the nx endpoint with a qid and a name, signed with a checksum. Any non-empty JSON reply is
 * wrapped in a BaseResponse, without ApiRequest's errno check.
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
 * nx接口的请求类
 */
public final class NxRequest extends ApiRequest {
    private String qid;
    private String name;

    public NxRequest(Context context, String qid, String name) {
        super(context, "请求中", "请稍后");
        this.qid = qid;
        this.name = name;
    }

    @Override
    public final String getApiPath() {
        return "nx";
    }

    @Override
    public final Object parseResponse(String result) {
        BaseResponse baseResponse = null;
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
        // Replaces the qid copied from the shared account params, so the checksum below uses this
        // request's qid.
        params.put("qid", qid);
        params.put("n", name);
        // c covers d, r, a fixed string, the qid, the name and the shared t value, in that order,
        // and any empty part is skipped.
        params.put("c",
                CommonUtils.checksum(((String) params.get("d"))
                        + params.get("r")
                        + "SIGN_SALT_PLACEHOLDER"
                        + (TextUtils.isEmpty(params.get("qid")) ? "" : params
                                .get("qid")) + (TextUtils.isEmpty(name) ? "" : name)
                        + (TextUtils.isEmpty(params.get("t")) ? "" : params.get("t")))
                        );
        return params;
    }

}
