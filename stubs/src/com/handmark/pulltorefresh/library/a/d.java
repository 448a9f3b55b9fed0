// Stand-in for the pull-to-refresh library's loading layout base; written for this app from its callers.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.k;

/**
 * Holds the loading picture, hidden (zero height) until a pull starts.
 */
public abstract class d extends FrameLayout {
	protected final Interpolator a = new LinearInterpolator();
	protected final ImageView b;

	public d(Context context, com.handmark.pulltorefresh.library.e refreshView, k mode, TypedArray attrs) {
		super(context);
		b = new ImageView(context);
		b.setImageResource(e());
		a(b.getDrawable());
		b.setVisibility(View.GONE);
		addView(b, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * scale is the pulled distance over the refresh threshold: 1 or more means releasing refreshes.
	 */
	public final void onPull(float scale) {
		b.setVisibility(View.VISIBLE);
		a(scale);
		if (scale >= 1) {
			c();
		} else {
			a();
		}
	}

	public final void refreshing() {
		b.setVisibility(View.VISIBLE);
		b();
	}

	public final void reset() {
		d();
		b.setVisibility(View.GONE);
	}

	protected abstract void a(float scale);

	public abstract void a(Drawable imageDrawable);

	// pulled, not far enough to refresh
	protected abstract void a();

	// refreshing
	protected abstract void b();

	// pulled far enough to refresh on release
	protected abstract void c();

	// back at rest
	protected abstract void d();

	// default loading drawable
	protected abstract int e();
}
