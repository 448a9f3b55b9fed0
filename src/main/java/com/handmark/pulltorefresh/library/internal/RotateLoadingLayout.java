package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

/**
 * Loading layout that rotates its drawable while pulling and spins it
 * continuously while refreshing. It takes the place of the library's class of the same name.
 */
public final class RotateLoadingLayout extends LoadingLayout {

	// Spin animation played while refreshing
	private final Animation mRotateAnimation;
	// Matrix used to rotate the drawable while pulling
	private final Matrix mHeaderImageMatrix;

	// Whether the pull rotation follows the pull distance linearly
	private final boolean mRotateDrawableWhilePulling;
	// Rotation pivot, the centre of the drawable
	private float mRotationPivotX, mRotationPivotY;

	/**
	 * ptrRotateDrawableWhilePulling selects linear pull rotation; it defaults to true when the
	 * attribute is absent.
	 */
	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mRotateDrawableWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// MATRIX scale type is required for setImageMatrix to take effect; other scale types
		// ignore the image matrix.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		// Two full turns per 1200 ms cycle, pivoting on the view centre, repeated until cleared.
		mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected void onPullImpl(float scale) {
		float angle;
		if (mRotateDrawableWhilePulling) {
			angle = 90 * scale;
		} else {
			// Rotation starts only halfway through the pull: scale 0.5 gives 0, 0.75 gives 90, 1.0
			// gives 180, and values outside are clamped.
			angle = Math.max(0, Math.min(180, 360 * scale - 180));
		}
		mHeaderImageMatrix.setRotate(angle, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		// A null drawable keeps the previous pivot. Example: width 45 gives 22.5, rounded to 23.
		if (null != imageDrawable) {
			mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void refreshingImpl() {
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		if (null != mHeaderImageMatrix) {
			// Resetting the matrix makes the next pull start from zero rotation.
			mHeaderImageMatrix.reset();
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}
}
