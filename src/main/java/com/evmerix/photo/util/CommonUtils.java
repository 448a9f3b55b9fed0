/*
 * Stateless static helpers that the screens call directly; no method keeps anything between calls.
 * The one chain inside is loadImage, which asks getImageUri for a width-specific address and
 * resizes the view when the loader hands back the bitmap.
 */
package com.evmerix.photo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import lib.image.loader.ImageLoader;
import lib.image.loader.core.listener.ImageLoadListener;

public final class CommonUtils {

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/**
	 * MD5 of the UTF-8 text as lowercase hex; signs the requests.
	 */
	public static String checksum(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff turns a negative byte into 0..255, so each byte prints as
				// exactly two hex digits; the byte -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Java requires every platform to support MD5 and UTF-8, so a failure here is rethrown
			// unchecked and callers need not catch anything.
			throw new RuntimeException(e);
		}
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5 is
		// 5.0, so the result is 5 rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The picture's address at the given width, e.g. "http://a/b.jpg" and 90 give
	 * "http://a/b.jpg?w=90".
	 */
	public static String getImageUri(String url, int width) {
		return url + (url.contains("?") ? "&" : "?") + "w=" + width;
	}

	/**
	 * Shows the picture fetched at the given width, and sizes the view to that width with the
	 * picture's aspect ratio.
	 */
	public static void loadImage(Context context, final ImageView view, String url, final int width) {
		ImageLoader.getInstance().displayImage(view, getImageUri(url, width), new ImageLoadListener() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				view.getLayoutParams().width = width;
				// Integer arithmetic keeps the bitmap's aspect ratio: width 90 and a 200x300
				// bitmap give 90*300/200 = 135.
				view.getLayoutParams().height = width * bitmap.getHeight() / bitmap.getWidth();
				view.requestLayout();
			}
		}, -1, width, view.getHeight());
	}

	public static void callPhone(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	public static void copyText(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * Writes the bitmap as PNG to dir/name.
	 */
	public static void saveBitmap(Bitmap bitmap, String dir, String name) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void scrollListToTop(ListView listView) {
		listView.setSelection(0);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
