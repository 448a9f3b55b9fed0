/*
 * Runnable posted by LoadingDialog.show that takes the AnimationDrawable from the dialog's image,
 * stores it in the dialog's animation field and starts it, after the 10 ms delay set in show.
 */
package com.evmerix.photo.view;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationTask implements Runnable {

  final LoadingDialog owner;

  StartAnimationTask(LoadingDialog dialog) {
    owner = dialog;
  }

  @Override
  public void run() {
    owner.animation = (AnimationDrawable)owner.imageView.getDrawable();
    owner.animation.start();
  }
}
