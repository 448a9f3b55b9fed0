// Part of the pull-to-refresh library (its rotating loading layout), kept from this app's source beside the stand-ins.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.k;
import com.handmark.pulltorefresh.library.s;

/**
 * Loading layout that rotates its drawable while pulling and spins it
 * continuously while refreshing.
 */
public final class e extends d {

	// Spin animation played while refreshing
	private final Animation f;
	// Matrix used to rotate the drawable while pulling
	private final Matrix g;

	// Whether the pull rotation follows the pull distance linearly
	private final boolean j;
	// Rotation pivot, the centre of the drawable
	private float h, i;

	/**
	 * Index 15 of the styled attributes selects linear pull rotation; it defaults to true when the
	 * attribute is absent.
	 */
	public e(Context context, com.handmark.pulltorefresh.library.e refreshView, k mode, TypedArray attrs) {
		super(context, refreshView, mode, attrs);
		j = attrs.getBoolean(15, true);

		// MATRIX scale type is required for setImageMatrix to take effect; other scale types
		// ignore the image matrix.
		b.setScaleType(ImageView.ScaleType.MATRIX);
		g = new Matrix();
		b.setImageMatrix(g);

		// Two full turns per 1200 ms cycle, pivoting on the view centre, repeated until cleared.
		f = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		f.setInterpolator(a);
		f.setDuration(1200);
		f.setRepeatCount(Animation.INFINITE);
		f.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected void a(float scale) {
		float angle;
		if (j) {
			angle = 90 * scale;
		} else {
			// Rotation starts only halfway through the pull: scale 0.5 gives 0, 0.75 gives 90, 1.0
			// gives 180, and values outside are clamped.
			angle = Math.max(0, Math.min(180, 360 * scale - 180));
		}
		g.setRotate(angle, h, i);
		b.setImageMatrix(g);
	}

	@Override
	public void a(Drawable imageDrawable) {
		// A null drawable keeps the previous pivot. Example: width 45 gives 22.5, rounded to 23.
		if (null != imageDrawable) {
			h = Math.round((float) imageDrawable.getIntrinsicWidth() / 2f);
			i = Math.round((float) imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void a() {
		// NO-OP
	}

	@Override
	protected void b() {
		b.startAnimation(f);
	}

	@Override
	protected void c() {
		// NO-OP
	}

	@Override
	protected void d() {
		b.clearAnimation();
		if (null != g) {
			// Resetting the matrix makes the next pull start from zero rotation.
			g.reset();
			b.setImageMatrix(g);
		}
	}

	@Override
	protected int e() {
		return s.default_ptr_rotate;
	}
}
