/*
 * Lazily created singleton holding two maps. params holds the account fields that every ApiRequest
 * copies into its parameters. deviceInfo holds the app version, channel and device identifiers
 * that collect gathers at startup. loadAccount can run again to refresh params, and clearParams
 * empties them. The version and channel lookups each catch their own exceptions, so a failure
 * there does not stop the later steps.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.model.QihooAccount;

import java.util.HashMap;

public class DeviceInfo {
    private volatile static DeviceInfo instance = null;

    public HashMap<String, String> params = new HashMap<String, String>();
    public HashMap<String, String> deviceInfo = new HashMap<String, String>();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public final void collect(Context context) {
        loadAccount(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            deviceInfo.put("version_code", info.versionCode + "");
            deviceInfo.put("version_name", info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("QHOPENSDK_CHANNEL");
            // The channel meta-data value is split on ===, the first part being the id and the
            // second the name; a value without the separator stores channel_id, then fails on
            // index 1, so channel_name stays unset.
            String[] channelArr = channel.split("===");
            deviceInfo.put("channel_id", channelArr[0]);
            deviceInfo.put("channel_name", channelArr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Appending an empty string stores a null identifier as the text null instead of a null
        // value.
        String deviceId = tm.getDeviceId() + "";

        String serial = tm.getSimSerialNumber() + "";

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)
                + "";
        deviceInfo.put("android_id", androidId);
        deviceInfo.put("serial", serial);
        deviceInfo.put("device_Id", deviceId);
        deviceInfo.put("model", android.os.Build.MODEL);
        deviceInfo.put("os_version", android.os.Build.VERSION.SDK_INT + "");
    }

    public final void clearParams() {
        if (params != null) {
            params.clear();
        }
    }

    public final void loadAccount(Context context) {
        QihooAccount qihooAccount = AccountHelper.getAccount(context);
        // With no saved account, params keeps whatever it already held until clearParams empties
        // it.
        if (qihooAccount != null) {
            params.put("qid", qihooAccount.qid);
            params.put("q", qihooAccount.qToken);
            params.put("t", qihooAccount.tToken);
        }
    }
}
