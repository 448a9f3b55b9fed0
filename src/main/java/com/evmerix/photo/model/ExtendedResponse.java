/*
 * Adds tag and detail text to the base reply; neither is parsed.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

public final class ExtendedResponse extends BaseResponse implements Serializable {
	public String tag;
	public String detail;
}
