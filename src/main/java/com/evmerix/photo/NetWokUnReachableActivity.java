/*
 * Base class for screens with a shared status overlay. The overlay holds a container, a loading
 * view and a network-error view. Each setContentView override binds these views by id once the
 * layout is set. showLoading, hideStatusViews and showNetworkError switch between the three
 * states. Subclasses supply loadContent, which also runs when the error view is tapped. The state
 * methods do nothing for views not yet bound, so they only take effect after setContentView.
 */
package com.evmerix.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class NetWokUnReachableActivity extends BaseActivity {
	

	/**
	 * All five stay null until setContentView binds them.
	 */
	private LinearLayout networkUnreachableLayout = null;		// 网络不可用
	private LinearLayout loadingLayout = null;		// 加载中
	private FrameLayout noNetworkLayout = null;		// 是否有网络
	private ImageView errorImage;		// 错误图片
	private TextView errorMessage;		// 错误文案
	
	/**************************************** 抽象方法 *************************************/
	
	public abstract void loadContent();
	
	/**************************************** 接口供外部调用 *************************************/
	
	
	/**
	 * 点击重试后直接显示正在加载状态
	 */
	public final void showLoading() {
		// Container and spinner are visible; the error view is hidden.
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (networkUnreachableLayout != null) {
			networkUnreachableLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 无数据或有数据
	 */
	public final void hideStatusViews() {
		// Used once content or an empty result is ready; all three views are hidden.
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (networkUnreachableLayout != null) {
			networkUnreachableLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 无网络状态
	 */
	public final void showNetworkError() {
		// Container and error view are visible; the spinner is hidden.
		if (noNetworkLayout != null) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (networkUnreachableLayout != null) {
			networkUnreachableLayout.setVisibility(View.VISIBLE);
			// errorImage and errorMessage are used without checks, so any layout that has the
			// error view must also contain error_image and error_msg.
			errorImage.setImageResource(R.drawable.net_exception);
			errorMessage.setText("");
		}
	}
	
	/**************************************** 私有方法 *************************************/
	
	private void bindViews() {
		// Each lookup runs only while its field is null, so a later setContentView keeps the views
		// bound the first time. The click listener is set without a check, so every layout used
		// must contain network_unreachable_layout.
		if (networkUnreachableLayout == null) {
			networkUnreachableLayout = (LinearLayout) findViewById(R.id.network_unreachable_layout);
			networkUnreachableLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the error layout reruns loadContent, which subclasses use as their
					// retry entry.
					loadContent();
				}
			});
		}
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) findViewById(R.id.network_loading_layout);
		}
		if (noNetworkLayout == null) {
			noNetworkLayout = (FrameLayout) findViewById(R.id.channelNoNetworkLayout);
		}
		if (errorImage == null) {
			errorImage = (ImageView) findViewById(R.id.error_image);
    	}
		if (errorMessage == null) {
			errorMessage = (TextView) findViewById(R.id.error_msg);
    	}

	}
	
	/**************************************** 此方法中调用bindViews *************************************/
	
	@Override
	public void setContentView(View view) {
		// Binding runs after super, once the new layout is attached and findViewById can see it.
		super.setContentView(view);
		bindViews();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
	}
}
