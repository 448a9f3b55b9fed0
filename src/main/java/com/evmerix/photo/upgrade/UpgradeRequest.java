/*
 * Describes the upgrade-check call: the URL, the query parameters, and how the reply text becomes
 * an UpgradeInfo. The server's scheme and authority come from the system property evmerix.server,
 * with a default, and the path is fixed. Several device values are encrypted with secretKey before
 * they are sent.
 */
package com.evmerix.photo.upgrade;

import android.net.Uri;
import android.text.TextUtils;

import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.util.CryptoUtil;
import com.evmerix.photo.request.ApiRequest;
import com.evmerix.photo.request.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeRequest extends ApiRequest {
    private String secretKey = "YOUR_KEY";

    @Override
    public final Uri.Builder buildUrl() {
        Uri.Builder uri = new Uri.Builder();
        // Only the scheme and authority are kept; any path in the property is replaced.
        Uri base = Uri.parse(System.getProperty("evmerix.server", "http://update.example"));
        uri.scheme(base.getScheme());
        uri.encodedAuthority(base.getEncodedAuthority());
        uri.path("/upgrade/getconf");
        return uri;
    }

    @Override
    public final Object parseResponse(String result) {
        // Empty or non-JSON text yields null, which UpgradeManager.onRequestFinished ignores.
        UpgradeInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                info = new UpgradeInfo(json);
            }
        }
        return info;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> deviceInfo = DeviceInfo.getInstance().deviceInfo;
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("pid", "5");
        result.put("vc", deviceInfo.get("version_code"));
        result.put("chc", deviceInfo.get("channel_id"));
        result.put("ch", deviceInfo.get("channel_name"));
        // The serial, android_id and device id are joined without separators before the checksum;
        // a missing entry joins as the text null.
        String tn = CommonUtils.checksum(deviceInfo.get("serial") + deviceInfo.get("android_id")
                + deviceInfo.get("device_Id"));
        result.put("tn", tn);
        result.put("v", deviceInfo.get("version_name"));
        result.put("d", CryptoUtil.encrypt(deviceInfo.get("device_Id"), secretKey));
        // The model is URL-encoded before it is encrypted; the other encrypted values are not.
        result.put("de", CryptoUtil.encrypt(URLEncoder.encode(deviceInfo.get("model")), secretKey));
        result.put("sy", CryptoUtil.encrypt(deviceInfo.get("os_version"), secretKey));
        result.put("cy", "");
        result.put("ut", "");
        result.put("ins", "");
        result.put("sty", "");
        return result;
    }

    @Override
    public final String getApiPath() {
        return "upgrade/getconf";
    }
}
