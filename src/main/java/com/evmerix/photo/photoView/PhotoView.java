package com.evmerix.photo.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView for the image browser that reports taps.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the listener called on a tap (a click).
	 */
	public void setOnPhotoTapListener(final PhotoTapListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTap();
			}
		});
	}
}
