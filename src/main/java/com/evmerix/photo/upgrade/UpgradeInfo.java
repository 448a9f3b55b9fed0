/*
 * Parses an upgrade-check reply into public fields after the superclass constructor has set data.
 * Top-level fields come from data itself and package details from its nested "package" object;
 * optString gives an empty string for a missing key. Without "package", getJSONObject throws, the
 * error is logged, and every package field stays null.
 */
package com.evmerix.photo.upgrade;

import com.evmerix.photo.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeInfo extends BaseResponse {
    public String beginTime;

    /**
     * Not part of the reply; UpgradeManager sets it to a file in the upgrade directory before the
     * download starts.
     */
    public String downloadPath;

    public String downloadUrl;

    public String endTime;

    public String log;

    public String md5;

    public String packageChannel;

    public String packageChannelId;

    public String packageName;

    public String packageSize;

    public String packageVersion;

    public String packageVersionCode;

    public String targetVersion;

    public String upgradeType;

    public UpgradeInfo(JSONObject json) {
        super(json);
        JSONObject node = (JSONObject) this.data;
        this.beginTime = node.optString("bgn");
        this.endTime = node.optString("end");
        this.targetVersion = node.optString("targetVer");
        this.log = node.optString("log");
        this.upgradeType = node.optString("uptype");
        try {
            node = node.getJSONObject("package");
            this.packageVersion = node.optString("v");
            this.packageVersionCode = node.optString("vc");
            this.packageChannel = node.optString("ch");
            this.packageChannelId = node.optString("chc");
            this.downloadUrl = node.optString("downloadurl");
            this.packageSize = node.optString("psize");
            this.packageName = node.optString("pname");
            this.md5 = node.optString("md5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
