/*
 * A Handler holding the LoadingDialog it belongs to; LoadingDialog.show uses it only to post the
 * delayed animation start.
 */
package com.evmerix.photo.view;

import android.os.Handler;

final class LoadingHandler extends Handler {
  final LoadingDialog owner;

  LoadingHandler(LoadingDialog dialog) {
    owner = dialog;
  }
}
