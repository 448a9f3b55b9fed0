/*
 * Gives activities a custom window title bar with a left back button, a middle title and a right
 * button held in a layout that starts hidden. A subclass calls setContentView, which requests the
 * custom title feature, sets the content, installs the title bar layout and looks up its views.
 * Only after that do the setters take effect: before it the view fields are null, so the
 * null-checked setters do nothing and hideLeftButton cannot be used.
 */
package com.evmerix.photo;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带有标题栏的Activity
 */
public abstract class BaseActivity extends Activity {
	private TextView titleLeftView;
	private TextView titleMidView;
	private TextView titleRightView;
	private LinearLayout titleRightLayout;
	/**
	 * Layout installed as the custom title by both setContentView overloads.
	 */
	private int titleBarLayoutId = R.layout.titlebar_default;

	public final void setRightButtonBackground() {
		if (titleRightView != null) {
			// The parent layout is made visible along with the button because initTitleBar hides
			// the whole right area. Showing only the button would leave it inside a gone parent.
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			titleRightView.setBackgroundResource(R.drawable.titlebar_btn_selector);
		}
	}

	public final void setRightButtonText(String text) {
		if (titleRightView != null) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			titleRightView.setText(text);
		}
	}

	public final void showRightButton() {
		if (titleRightView != null) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			// Shows the right button with the commit string as its label.
			titleRightView.setText(R.string.commit);
		}
	}

	public final void showRightShareIcon() {
		if (titleRightView != null) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			// The third argument places the share icon to the right of the text, and the zeros
			// leave the other sides without a drawable.
			titleRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_share_new, 0);
		}
	}

	public final void hideLeftButton() {
		titleLeftView.setVisibility(View.GONE);
	}

	public final void setTitleResource(int resId) {
		if (titleMidView != null) {
			titleMidView.setVisibility(View.VISIBLE);
			titleMidView.setText(resId);
		}
	}

	public final void setTitleText(String text) {
		if (titleMidView != null) {
			titleMidView.setVisibility(View.VISIBLE);
			titleMidView.setText(text);
		}
	}

	public final void setRightClickListener(OnClickListener listener) {
		if (titleRightView != null) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightView.setVisibility(View.VISIBLE);
			titleRightView.setOnClickListener(listener);
		}
	}

	private void initTitleBar() {
		titleRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
		titleLeftView = (TextView) findViewById(R.id.title_bar_left);
		titleMidView = (TextView) findViewById(R.id.title_bar_mid);
		titleRightView = (TextView) findViewById(R.id.title_bar_right);
		// The right area starts hidden, and each right-button setter shows it again.
		titleRightLayout.setVisibility(View.GONE);
		titleLeftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	public void setContentView(int layoutResID) {
		// The feature request has to come before super.setContentView, because Android rejects
		// feature requests once content is set. The title layout is then installed after the
		// content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleBarLayoutId);
		// Views are found only after the title layout is installed, since the title bar views live
		// in that layout rather than in the content layout.
		initTitleBar();
	}

	@Override
	public void setContentView(View view) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleBarLayoutId);
		initTitleBar();
	}
}
