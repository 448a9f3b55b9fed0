/*
 * Handles the logout dialog's positive button, labeled cancel: it only dismisses the dialog and
 * leaves the login state unchanged.
 */
package com.evmerix.photo.view;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
  final ClickListener owner;

  LogoutCancelListener(ClickListener listener) {
    this.owner = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
