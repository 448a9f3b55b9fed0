/*
 * Holds the child views of one home feed row so HomeAdapter looks them up only when the row is
 * inflated, not on every bind.
 */
package com.evmerix.photo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerix.photo.view.RoundImageView;

/**
 * ListView Item的View Holder
 */
final class HomeHolder {
	
	RelativeLayout topPart;
	RoundImageView avatar;
	TextView nickname;
	CheckBox praiseBox;
	TextView skillText;
	LinearLayout middleBottomLayout;
	ImageView picView;
	TextView picCountText;
	LinearLayout bottomLayout;
	TextView titleText;
	TextView contentText;
	LinearLayout tagsLayout;
}
