/*
 * Bottom-anchored dialog that shares a web link, with title, description and thumbnail, to Weibo
 * or to a WeChat chat or timeline. Callers set the url, title, description and image path, then
 * show the dialog. Each share icon checks the network, records shareType and starts its flow. The
 * Weibo path reuses a token kept in shared preferences or runs SSO authorization, whose result
 * comes back through onActivityResult. Both paths load the image asynchronously and send the post
 * from the load callback.
 */
package com.evmerix.photo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.util.BitmapUtils;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.util.NetworkHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lib.image.loader.ImageLoader;
import lib.image.loader.core.listener.ImageLoadCallback;

public final class ShareDialog extends Dialog {
	/**
	 * Set by the last clicked icon; onActivityResult uses it to decide whether an activity result
	 * belongs to the Weibo authorization.
	 */
	public ShareType shareType = ShareType.TYPE_SINA;
	/**
	 * Must be an Activity, because the constructor and the SSO handler both cast it.
	 */
	Context context;
	private LinearLayout contentView;
	
	/**
	 * Read only when the image-load callback runs, so the setters must be called before an icon is
	 * clicked.
	 */
	String url;
	String title;
	String description;
	String imagePath;
	
	WeiboAuth weiboAuth;
	/**
	 * Token for the Weibo upload, taken from shared preferences or from a fresh authorization
	 * before shareToWeibo runs.
	 */
	Oauth2AccessToken accessToken;
	/**
	 * Kept so onActivityResult can hand the SSO result back to it; it stays null until Weibo
	 * authorization is first needed.
	 */
	SsoHandler ssoHandler;
	public ShareDialog(Context context) {
		super(context,R.style.share_dialog);
		contentView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_share, null);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		this.context=context;
		
		Window window=this.getWindow();
		// With top-left gravity, x and y are offsets from the top-left corner, so a y equal to the
		// screen height pushes the full-width dialog down to the bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		window.setWindowAnimations(R.style.share_anim);
		LayoutParams lp=window.getAttributes();
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight=dm.heightPixels;
		lp.x=0;
		lp.y=screenHeight;
		lp.width=LayoutParams.FILL_PARENT;
		lp.height=LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		ImageView imgSina=(ImageView)contentView.findViewById(R.id.layout_share_sina);
		imgSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An offline click returns before shareType changes, so the previous type stays in
				// place.
				if(!NetworkHelper.isNetworkAvailable(ShareDialog.this.context)){
					Toast.makeText(ShareDialog.this.context, "抱歉！网络连接异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				shareType=ShareType.TYPE_SINA;
				authorizeWeibo();
			}
		});
		ImageView imgWx=(ImageView)contentView.findViewById(R.id.layout_share_wx);
		imgWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetworkHelper.isNetworkAvailable(ShareDialog.this.context)){
					Toast.makeText(ShareDialog.this.context, "抱歉！网络连接异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				shareType=ShareType.TYPE_WX;
				// The session scene sends to a single WeChat chat; the next icon uses the timeline
				// scene instead.
				shareToWx(SendMessageToWX.Req.WXSceneSession);
			}
		});
		ImageView imgWxPy=(ImageView)contentView.findViewById(R.id.layout_share_wx_py);
		imgWxPy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetworkHelper.isNetworkAvailable(ShareDialog.this.context)){
					Toast.makeText(ShareDialog.this.context, "抱歉！网络连接异常，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				shareType=ShareType.TYPE_PY;
				shareToWx(SendMessageToWX.Req.WXSceneTimeline);
			}
		});
		((Button)contentView.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	/**
	 * The dialog cannot receive activity results itself, so the host activity must forward them
	 * here. Only a Weibo share with an existing SSO handler consumes them, which lets the
	 * authorize listener fire.
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (shareType) {
		case TYPE_SINA:
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
	}
	public final void setUrl(String url) {
		this.url=url;
	}
	public final void setTitle(String title) {
		this.title=title;
	}
	public final void setDescription(String description) {
		this.description=description;
	}
	public final void setImagePath(String imagePath) {
		this.imagePath=imagePath;
	}
	/**
	 * Loads the image, then uploads it as one status under accessToken. The status text is the
	 * description and the url joined with no separator. The outcome is shown in a toast.
	 */
	final void shareToWeibo() {
		String imageUri=CommonUtils.getImageUri(imagePath, 90);
		final ImageLoader imageLoader=ImageLoader.getInstance();
		imageLoader.loadImage(imageUri, new ImageLoadCallback() {
				@Override
				public final void onLoaded(Bitmap bitmap) {
					StatusesAPI weiboAPI=new StatusesAPI(accessToken);
					weiboAPI.upload(description+url,bitmap,"0","0",new RequestListener() {
						@Override
						public void onWeiboException(WeiboException error) {
							String weiboErrorMsg="分享失败，请重试";
							// A message that is not JSON makes the parse throw, and the generic
							// failure text stays.
							try {
								// The shown message becomes the error code unless it is the duplicate-content code
								weiboErrorMsg=new JSONObject(error.getMessage()).optString("error_code");
								if(weiboErrorMsg.equals("20019"))
									weiboErrorMsg="同样内容，重复操作";
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(context, weiboErrorMsg, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onComplete(String response) {
							Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						}
					});
				}
		});
	}
	/**
	 * A saved token whose session is still valid skips authorization and shares at once. Otherwise
	 * SSO runs, and a valid result is saved under the same three keys before sharing. Missing
	 * entries read as an empty uid and token and an expiry of 0.
	 */
	private void authorizeWeibo() {
		Oauth2AccessToken storedToken;
		if (context == null) {
			storedToken = null;
		} else {
			storedToken = new Oauth2AccessToken();
			SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
			storedToken.setUid(prefs.getString("uid", ""));
			storedToken.setToken(prefs.getString("access_token", ""));
			storedToken.setExpiresTime(prefs.getLong("expires_in", 0L));
		}
		accessToken=storedToken;
        if (accessToken.isSessionValid()) {
        	shareToWeibo();
        } else {
        	weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
        			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        	ssoHandler  = new SsoHandler((Activity) context, weiboAuth);
        	ssoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException e) {
                	Toast.makeText(context, "异常"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onComplete(Bundle values) {
                    // An invalid parsed token falls to the else branch, which shows the failure
                    // toast with any returned code and does not share.
                    accessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (accessToken.isSessionValid()) {
                    	if (context != null && accessToken != null) {
                    		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
                    		editor.putString("uid", accessToken.getUid());
                    		editor.putString("access_token", accessToken.getToken());
                    		editor.putLong("expires_in", accessToken.getExpiresTime());
                    		editor.commit();
                    	}
                        Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                        shareToWeibo();
                    } else {
                        String code = values.getString("code");
                        String message = "授权失败";
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\nObtained the code: " + code;
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onCancel() {
                	Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
                }
            });
        }
	}
	
	/**
	 * Builds the names of all installed packages and stops with a toast if the WeChat package is
	 * absent. Otherwise it loads the image and sends a webpage message, with a thumbnail made from
	 * the bitmap, to the scene given by flag.
	 */
	private void shareToWx(final int flag) {
		//先查看有没微信
		List<PackageInfo> packages=context.getPackageManager().getInstalledPackages(0);
		List<String> packageList=new ArrayList<String>();
		if(packages!=null){
			for(int i=0;i<packages.size();i++){
				packageList.add(packages.get(i).packageName);
			}
		}
		if(!packageList.contains("com.tencent.mm")){
			Toast.makeText(context, "您的设备没有安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		String imageUri=CommonUtils.getImageUri(imagePath, 90);
		final ImageLoader imageLoader=ImageLoader.getInstance();
		imageLoader.loadImage(imageUri, new ImageLoadCallback() {
				@Override
				public final void onLoaded(Bitmap bitmap) {
					IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
	        		// The API object is created and registered on every load, not kept between
	        		// shares.
	        		api.registerApp("YOUR_WX_APP_ID");
	        		WXWebpageObject webpage = new WXWebpageObject();
	        		webpage.webpageUrl = url;
	        		WXMediaMessage msg = new WXMediaMessage(webpage);
	        		msg.title = title;
	        		msg.description = description;
	        		msg.thumbData = BitmapUtils.toByteArray(bitmap);
	        		SendMessageToWX.Req req = new SendMessageToWX.Req();
	        		// Tags the request with the current time; at millisecond 12345 this yields
	        		// webpage12345.
	        		req.transaction = createTransactionId("webpage");
	        		req.message = msg;
	        		req.scene = flag;
	        		api.sendReq(req);
				}
		});
	}
	/**
	 * Appends the current time in milliseconds to type, or returns the bare time when type is
	 * null.
	 */
	private static String createTransactionId(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
