/*
 * Holds the child views of one story row so StoryAdapter looks them up only when the row is
 * inflated.
 */
package com.evmerix.photo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerix.photo.view.RoundImageView;

/**
 * ListView Item的View Holder
 */
final class StoryHolder {
	
	RoundImageView avatar;
	TextView titleText;
	CheckBox praiseBox;
	ImageView picView;
	TextView picCountText;
	TextView contentText;
	LinearLayout tagsLayout;
}
