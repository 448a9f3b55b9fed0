/*
 * Handles the logout dialog's negative button, labeled ok, reaching the HomeUserView through the
 * ClickListener's owner field.
 */
package com.evmerix.photo.view;

import android.content.DialogInterface;
import android.view.View;

import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.LoginType;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
  final ClickListener owner;

  LogoutConfirmListener(ClickListener listener) {
    this.owner = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The logout row is hidden before AccountHelper.logout runs with LoginType.ACTIVE, and the
    // dialog is dismissed last.
    owner.owner.logoutLayout.setVisibility(View.GONE);
    AccountHelper.getInstance().logout(owner.owner.context, LoginType.ACTIVE);
    dialog.dismiss();
  }
}
