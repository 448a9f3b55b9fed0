/*
 * A dialog in the custom_dialog style showing an animated loading image. onCreate inflates the
 * layout and sets the animation resource, show posts a StartAnimationTask 10 ms later through a
 * LoadingHandler to start it, and dismiss stops it. The fields are package-private so that task
 * can reach them.
 */
package com.evmerix.photo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evmerix.photo.R;

public final class LoadingDialog extends Dialog {

  ImageView imageView;
  AnimationDrawable animation;

  public LoadingDialog(Context context) {
    super(context, R.style.custom_dialog);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    animation = (AnimationDrawable) imageView.getDrawable();
    animation.stop();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
    imageView = (ImageView) contentView.findViewById(R.id.img_loading);
    imageView.setImageResource(R.anim.anim_loading);
    setContentView(contentView);
  }

  @Override
  public void show() {
    super.show();
    LoadingHandler handler = new LoadingHandler(this);
    handler.postDelayed(new StartAnimationTask(this), 10);
  }
}
