/*
 * Base for the app's JSON API calls, filling in BaseRequestTask's transport hooks. The URL is
 * built from a server base plus the subclass's getApiPath, with a gzip Accept-Encoding header and
 * no client parameters or files. Each parameter map starts from the shared DeviceInfo params plus
 * a timestamp, a random number and a fixed page size. Subclasses add their own keys through
 * super.getParams() and may replace parseResponse; the default one checks the errno field and
 * sends its side effects to the main thread.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.evmerix.photo.application.EvmerixApplication;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.LoginType;
import com.evmerix.photo.util.MainThreadPoster;

/**
 * The Api of RequestTask.
 *
 */
public abstract class ApiRequest extends BaseRequestTask {
    public ApiRequest() {
        super();
    }

    public ApiRequest(Context context, String msg, String title) {
        super(context, msg, title);
    }

    /**
     * path of the api on the server.
     */
    public abstract String getApiPath();

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        Uri base = Uri.parse(System.getProperty("evmerix.server", "https://www.picstudio.example"));
        builder.scheme(base.getScheme());
        builder.encodedAuthority(base.getEncodedAuthority());
        builder.path("/" + getApiPath());
        return builder;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public final Map<String, String> getClientParams() {
        Map<String, String> clientParamters = new HashMap<String, String>();
        return clientParamters;
    }

    @Override
    public ArrayList<UploadFile> getUploadFiles() {
        ArrayList<UploadFile> files = new ArrayList<UploadFile>();
        return files;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The shared account parameters are copied into a fresh map, so keys added per request
        // never change DeviceInfo.params.
        for (Map.Entry<String, String> item : DeviceInfo.getInstance().params.entrySet()) {
            params.put(item.getKey(), item.getValue());
        }
        // d and r change on every call; subclasses read them back from this map to build their c
        // checksum.
        params.put("d", String.valueOf(System.currentTimeMillis()));
        params.put("r", String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
        params.put("page_size", "10");
        return params;
    }

    @Override
    public Object parseResponse(String resultStr) {
        // 提交表单可能出现结果为空的情况
        if (resultStr != null) {
            try {
                final JSONObject jsonObject = new JSONObject(resultStr);
                // errno 0 returns the parsed object; 100 also returns it but posts an automatic
                // login when an account is saved; any other value posts errmsg as a toast and
                // returns null. A missing errno reads as 0.
                switch (jsonObject.optInt("errno")) {
                    case 0:
                        break;
                    case 100:
                        // 自动登录未获取到用户
                        MainThreadPoster.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (AccountHelper.hasSavedAccount(EvmerixApplication.getContext())) {
                                    // 自动登陆
                                    AccountHelper.getInstance().login(EvmerixApplication.getContext(),
                                            LoginType.AUTOMATIC);
                                }

                            }
                        });
                        break;
                    default:
                        MainThreadPoster.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = jsonObject.optString("errmsg");
                                Toast.makeText(EvmerixApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return null;
                }
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
