/*
 * A File that also carries the form field name it is uploaded under and a content type fixed at
 * image/jpeg, which has no setter.
 */
package com.evmerix.photo.request;

import java.io.File;

/**
 * 上传文件类
 *
 */
public final class UploadFile extends File {

	/**
	 * 上传文件的表单名
	 */
	private String formName;

	private String contentType = "image/jpeg";

	public UploadFile(String filename) {
		super(filename);
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getContentType() {
		return contentType;
	}
}
