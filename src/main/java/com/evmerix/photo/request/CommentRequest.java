/*
 * Posts a user comment made of a book id, a rating and text, signed with a checksum, and can
 * attach pictures as upload files. Its parameters build on ApiRequest's shared ones. Its parser
 * skips the errno check and wraps any JSON body in a BaseResponse. The pictures are sent only when
 * the caller sets the multipart upload request type.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.model.BaseResponse;

/**
 * 用户评论的请求类
 */
public final class CommentRequest extends ApiRequest {
    private String bookId;
    private String content;
    /**
     * Defaults to 1, but the only constructor always overwrites it.
     */
    private int rate = 1;
    private ArrayList<String> picPaths;

    public CommentRequest(Context context, String bookId, int rate, String content) {
        super(context, "请求中", "请稍后");
        this.bookId = bookId;
        this.rate = rate;
        this.content = content;
    }

    @Override
    public final String getApiPath() {
        return "comment";
    }

    @Override
    public final Object parseResponse(String result) {
        return parseModel(result);
    }

    private static BaseResponse parseModel(String result) {
        BaseResponse baseResponse = null;
        // Null, empty or non-JSON input all yield null.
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

    public final void setPicPaths(ArrayList<String> picPaths) {
        this.picPaths = picPaths;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("bookid", bookId);
        params.put("rate", String.valueOf(rate));
        params.put("content", content);
        // c is a checksum over d, r, a fixed string, the account qid, the book id and the rate, in
        // that order; an empty qid or book id adds nothing, while the rate is always appended.
        params.put("c",
                CommonUtils.checksum(((String) params.get("d"))
                        + (String) params.get("r") + "SIGN_SALT_PLACEHOLDER"
                        + (TextUtils.isEmpty(params.get("qid")) ? "" : params.get("qid"))
                        + (TextUtils.isEmpty(bookId) ? "" : bookId) + rate));
        return params;
    }

    @Override
    public final ArrayList<UploadFile> getUploadFiles() {
        ArrayList<UploadFile> files = super.getUploadFiles();
        if (picPaths != null) {
            // A single picture goes under the form name pic; two or more are numbered pic0, pic1
            // and so on; an empty list adds none.
            if (picPaths.size() == 1) {
                UploadFile file = new UploadFile(picPaths.get(0));
                file.setFormName("pic");
                files.add(file);
            } else if (picPaths.size() > 0) {
                for (int i = 0; i < picPaths.size(); i++) {
                    UploadFile file = new UploadFile(picPaths.get(i));
                    file.setFormName("pic" + i);
                    files.add(file);
                }
            }
        }
        return files;
    }
}
