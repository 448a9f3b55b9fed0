/*
 * Base layout that switches between a loading indicator, a network error panel and plain content,
 * finding those views by fixed ids in whatever layout the subclass inflates. Each public method
 * toggles the views it found and skips any id the layout lacks. Tapping the unreachable panel
 * calls the subclass's onRetry through RetryClickListener. showLoading and hideAll look the views
 * up first, while showNetworkError uses only views already found, so one of the first two must run
 * before it.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerix.photo.R;

/**
 * 带有网络异常和无网络提示的布局
 * <p>
 * 注意：ID 为 network_loading_layout 的控件用来当作 show loading 时会显示的页面.
 */
public abstract class NetworkStatusLayout extends LinearLayout {

  private LinearLayout networkUnreachableLayout = null;
  private LinearLayout loadingLayout = null;
  private FrameLayout noNetworkLayout = null;
  private ImageView errorImage;
  private TextView errorMessage;
  private Context context;

  public NetworkStatusLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
  }

  public NetworkStatusLayout(Context context) {
    super(context, null);
    this.context = context;
  }

  /**
   * Each view is looked up only while its field is still null, so found views are kept and absent
   * ids are tried again on the next call; the retry listener is therefore attached once, when the
   * unreachable panel is first found.
   */
  private void findViews() {
    if (networkUnreachableLayout == null) {
      networkUnreachableLayout = (LinearLayout) findViewById(R.id.network_unreachable_layout);
      if (networkUnreachableLayout != null) {
        networkUnreachableLayout.setOnClickListener(new RetryClickListener(this));
      }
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

  public abstract void onRetry();

  /**
   * Shows the outer frame and loading layout together and hides the error panel.
   */
  public final void showLoading() {
    findViews();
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

  public final void hideAll() {
    findViews();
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
   * Shows the outer frame with the error panel in place of the loading layout, resetting the error
   * image and clearing the message.
   */
  public final void showNetworkError() {
    if (noNetworkLayout != null) {
      noNetworkLayout.setVisibility(View.VISIBLE);
    }
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (networkUnreachableLayout != null) {
      networkUnreachableLayout.setVisibility(View.VISIBLE);
      errorImage.setImageResource(R.drawable.net_exception);
      errorMessage.setText("");
    }
  }
}
