/*
 * readContent copies the whole entity stream into memory before decoding it, and the finally block
 * closes the stream even when reading fails.
 */
package com.evmerix.photo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Reads a response body as UTF-8 text, unzipping it when the server sent it gzip-encoded.
 */
public final class ResponseParser {

	public static String readContent(HttpResponse response) throws IOException {
		InputStream in = response.getEntity().getContent();
		Header encoding = response.getFirstHeader("Content-Encoding");
		// Only a header that is exactly "gzip", in any letter case, turns on unzipping; any other
		// value is read as plain bytes.
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			in = new GZIPInputStream(in);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded only after all reads finish, so a multi-byte character split
			// across two 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
