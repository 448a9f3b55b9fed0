package com.evmerix.photo.request;

import android.os.AsyncTask;

/**
 * @Description 异步任务基类
 */
public abstract class ApiTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
