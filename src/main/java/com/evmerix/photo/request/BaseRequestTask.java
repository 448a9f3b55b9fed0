/*
 * Runs one HTTP request in the background (doInBackground) and reports back through onPreExecute
 * and onPostExecute. The request is a GET, a form POST or a multipart upload, chosen by
 * requestType, and the raw body goes to the subclass's parseResponse. The subclass supplies the
 * URL, parameters, headers, client parameters and files through abstract hooks, which each attempt
 * calls afresh. A failure sets status and calls retry, which runs the same transport again by
 * recursion. When built with a message and title, a cancelable loading dialog is shown before the
 * request and dismissed afterwards, and then the listener gets the parsed result.
 */
package com.evmerix.photo.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.evmerix.photo.util.ResponseParser;
import com.evmerix.photo.view.LoadingDialog;

/**
 * 请求类型.<br/>
 * 0、GET<br/>
 * 1、POST<br/>
 * 2、UPLOADFILE
 * 
 */
public abstract class BaseRequestTask extends ApiTask {
	/**
	 * 0 on success; -1 after a GET or POST exception, -2 after an upload timeout, -4 after any
	 * other upload failure or a non-200 upload reply.
	 */
	public int status = 0;
	/**
	 * Counts retries across nested retry calls; retry sets it back to 0 only once the limit is
	 * reached.
	 */
	public int retryCount;
	protected Context context;
	private RequestListener2 listener;

	public LoadingDialog loadingDialog;
	private RequestTag progressListener;
	/**
	 * 0 is GET, 1 is POST (the default), 2 is multipart upload; any other value runs a GET.
	 */
	private int requestType = 1;
	/**
	 * Running total of file bytes written in this upload, passed to publishProgress after each
	 * chunk is read.
	 */
	private int uploadedBytes;
	public BaseRequestTask() {
	}

	public BaseRequestTask(Context context, String message, String title) {
		this.context = context;
		retryCount = 0;
		// The dialog exists only when both strings are non-null; the no-argument constructor, or a
		// null message or title, leaves it null and no progress UI is shown.
		if (message != null && title != null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task and drops the context, which makes
					// onPostExecute skip its dialog handling.
					BaseRequestTask.this.cancel(true);
					BaseRequestTask.this.context = null;
				}
			});

		}

	}

	public final void setRequestType(int m_iType) {
		requestType = m_iType;
	}

	public final void setListener(RequestListener2 listener) {
		this.listener = listener;
	}

	/**
	 * base url of the request.
	 */
	public abstract Uri.Builder buildUrl();

	/**
	 * params of request.
	 */
	public abstract Map<String, String> getParams();

	/**
	 * headers of request.
	 */
	public abstract Map<String, String> getHeaders();

	/**
	 * client parameters of the http client, e.g. userAgent.
	 */
	public abstract Map<String, String> getClientParams();

	/**
	 * parse response from server according to returned json data.
	 * 
	 * @param result
	 *            : json string data.
	 * @return null if parse failed. result object if parse successfully.
	 */
	public abstract Object parseResponse(String result);

	/**
	 * to perform a HTTP Get
	 */
	private String requestByGet() {
		String resultStr = null;
		try {
			Uri.Builder builder = new Uri.Builder();
			// 获取参数
			Map<String, String> params = getParams();
			for (String key : params.keySet()) {
				String value = params.get(key);
				builder.appendQueryParameter(key, value);
			}

			// The query builder's string starts with '?' (for example ?d=...&r=...) and is
			// appended directly to the built API URL.
			String url = buildUrl().build().toString() + builder.build().toString();
			HttpGet httpget = new HttpGet(url);

			// http headers
			Map<String, String> headers = getHeaders();
			for (String key : headers.keySet()) {
				httpget.addHeader(key, headers.get(key));
			}
			DefaultHttpClient httpClient = createHttpClient();
			HttpResponse response = httpClient.execute(httpget);

			resultStr = ResponseParser.readContent(response);

			status = 0;
			return resultStr;
		} catch (Exception ex) {
			status = -1;
			ex.printStackTrace();
			resultStr = retry();
		}
		return resultStr;
	}

	/**
	 * To perform a HTTP Post request;
	 */
	private String requestByPost() {

		String resultStr = null;
		try {
			HttpPost httpPost = new HttpPost(buildUrl().build().toString());
			// http headers
			Map<String, String> headers = getHeaders();
			for (String key : headers.keySet()) {
				httpPost.addHeader(key, headers.get(key));
			}

			// http post parameters
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Map<String, String> params = getParams();
			for (String key : params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key)));
			}
			// Parameters travel only in a UTF-8 application/x-www-form-urlencoded body; the URL
			// carries none.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			DefaultHttpClient httpClient = createHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			resultStr = ResponseParser.readContent(response);
			status = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
			status = -1;
			resultStr = retry();
		}
		return resultStr;
	}

	private String uploadFile() {
		String resultStr = null;
		String actionUrl = buildUrl().build().toString();
		HttpURLConnection conn = null;
		InputStream is = null;
		DataOutputStream ds = null;
		String MULTIPART_FORM_DATA = "multipart/form-data";
		// Every part starts with --***** on its own line, and the body ends with --*****--.
		String BOUNDARY = "*****";
		String BREAK_LINE = "\r\n";
		String PRE_FIX = "--";
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			int timeout = 30000;
			conn.setConnectTimeout(timeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", HTTP.UTF_8);
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

			// All text parameters are gathered into one string and written before any file part.
			StringBuilder sb = new StringBuilder();
			Map<String, String> params = getParams();
			if (params != null) {
				Iterator keySet = params.keySet().iterator();
				while (keySet.hasNext()) {
					Object next = keySet.next();
					sb.append(PRE_FIX);
					sb.append(BOUNDARY);
					sb.append(BREAK_LINE);
					sb.append("Content-Disposition: form-data; name=\"" + next + "\"" + BREAK_LINE + BREAK_LINE);
					sb.append(params.get(next));
					sb.append(BREAK_LINE);
				}
			}
			ds = new DataOutputStream(conn.getOutputStream());
			ds.write(sb.toString().getBytes());
			ArrayList<UploadFile> files = getUploadFiles();
			if (files != null && files.size() > 0) {
				for (UploadFile file : files) {

					String contentDisposition = "Content-Disposition: form-data;name=\"" + file.getFormName()
							+ "\";filename=\"" + file.getName() + "\"" + BREAK_LINE;
					String contentType = "Content-Type: " + file.getContentType() + BREAK_LINE + BREAK_LINE;

					ds.write((PRE_FIX + BOUNDARY + BREAK_LINE + contentDisposition + contentType).getBytes());

					// Each file is streamed in 1024-byte chunks, and the running total is reported
					// through publishProgress before each chunk is written.
					try (FileInputStream fStream = new FileInputStream(file)) {
						/* 设置每次写入1024bytes */
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];
						int length = -1;
						while ((length = fStream.read(buffer)) != -1) {
							uploadedBytes += length;
							publishProgress(uploadedBytes);
							ds.write(buffer, 0, length);
						}
					}
					ds.write(BREAK_LINE.getBytes());
				}
			}

			byte[] end_data = (PRE_FIX + BOUNDARY + PRE_FIX + BREAK_LINE).getBytes();
			/* 写上结尾标识 */
			ds.write(end_data);
			ds.flush();
			// getResponseCode completes the exchange; only a 200 reply produces a body, and any
			// other code returns null without a retry.
			int res = conn.getResponseCode();
			if (res == 200) {
				is = conn.getInputStream();
				// The reply is UTF-8 text, so it is read as characters, not byte by byte.
				InputStreamReader reader = new InputStreamReader(is, HTTP.UTF_8);
				int ch;
				StringBuilder jsonBuilder = new StringBuilder();
				while ((ch = reader.read()) != -1) {
					jsonBuilder.append((char) ch);
				}

				status = 0;
				resultStr = jsonBuilder.toString();

			} else {
				status = -4;
				return null;
			}
			if (ds != null) {
				ds.close();
			}
			if (conn != null) {
				conn.disconnect();
			}

			return resultStr;
		} catch (SocketTimeoutException e) {
			status = -2;
			resultStr = retry();
		} catch (Exception e) {
			status = -4;
			e.printStackTrace();
			resultStr = retry();
		} finally {
			// Closes the connection with its streams on every path, not only after a 200.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resultStr;
	}

	/**
	 * Sends the request again on the same thread and returns its response, or null; its status
	 * replaces the failed one. There are at most three retries, so four attempts in total; after
	 * the fourth failure the counter goes back to 0.
	 */
	private String retry() {
		if (retryCount++ < 3) {
			return requestType == 2 ? uploadFile() : requestType == 1 ? requestByPost() : requestByGet();
		} else {
			retryCount = 0;
		}
		return null;
	}

	private DefaultHttpClient createHttpClient() {
		// Builds a first client only to take its scheme registry and tuned parameters, then
		// returns a new client that has those parameters on a thread-safe connection manager.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		ClientConnectionManager manager = httpClient.getConnectionManager();

		Map<String, String> clientParams = getClientParams();
		int connectionTimeout = 30000;
		int socketTimeout = 30000;
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);

		// The OS release is URL-encoded with spaces as %20 and then substituted for the OSVer
		// token in a userAgent client parameter (release 4.4.2 stays 4.4.2); with no userAgent the
		// library default stays.
		String ua = android.os.Build.VERSION.RELEASE;
		if (ua != null) {
			try {
				ua = URLEncoder.encode(ua, "UTF-8").replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (clientParams.get("userAgent") != null) {
			String userAgent = clientParams.get("userAgent").replace("OSVer", ua);
			HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
		}
		HttpParams params = httpClient.getParams();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, manager.getSchemeRegistry()), params);
	}

	/**
	 * 要上传的文件列表
	 */
	public abstract ArrayList<UploadFile> getUploadFiles();

	/**
	 * 通过类型去调用方法
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Whatever parseResponse returns, null included for a failed request, becomes the task's
		// result.
		Object resultStr = null;
		switch (requestType) {
		case 0:
			resultStr = parseResponse(requestByGet());
			break;
		case 1:
			resultStr = parseResponse(requestByPost());
			break;
		case 2:
			resultStr = parseResponse(uploadFile());
			break;
		default:
			resultStr = parseResponse(requestByGet());
			break;
		}
		return resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// 取消进度条
		if (context != null && loadingDialog != null && !((Activity) context).isFinishing() && loadingDialog.isShowing()) {
			try {
				loadingDialog.hide();
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Exception e) {

				// Exceptions while dismissing are caught, so the listener below is still notified.
				StringBuilder sb = new StringBuilder();
				sb.append(getClass().toString());
				sb.append("   Exception = ").append(e);
				sb.append("  message = ").append(e.getMessage());
				sb.append("  getLocalizedMessage = ").append(e.getLocalizedMessage());

			}
		}
		// The listener gets the parsed object, or null, after the dialog has been handled.
		if (listener != null) {
			listener.onRequestFinished(this, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示进度条
		if (context != null && loadingDialog != null && !((Activity) context).isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 进度条
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		if (progressListener != null) {
			int percent = (Integer) values[0];

		}
	}

}
