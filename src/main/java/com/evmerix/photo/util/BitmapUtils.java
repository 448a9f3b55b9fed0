/*
 * Encodes a bitmap as lossless PNG bytes in memory; Android ignores the quality value 100 for PNG.
 */
package com.evmerix.photo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

	/**
	 * The bitmap as PNG bytes.
	 */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
