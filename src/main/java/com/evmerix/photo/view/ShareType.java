/*
 * Share targets used by ShareDialog: Weibo, WeChat chat and WeChat timeline.
 */
package com.evmerix.photo.view;

public enum ShareType {
	TYPE_SINA,
	TYPE_WX,
	TYPE_PY
}
