/*
 * Forwards taps on a NetworkStatusLayout's unreachable panel to that layout's onRetry, so each
 * subclass decides how to reload.
 */
package com.evmerix.photo.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  final NetworkStatusLayout owner;

  RetryClickListener(NetworkStatusLayout layout) {
    owner = layout;
  } 

  @Override
  public void onClick(View view) {
    owner.onRetry();
  }
}
