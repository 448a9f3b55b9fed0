/*
 * Handles every click on the user home panel by switching on the clicked view's id, reading the
 * owning HomeUserView's context and userInfo directly. Rows that need a login ask AccountHelper
 * first and start its login flow when logged out. Otherwise they open the target activity only
 * once userInfo is loaded, and show a short toast while it is still null. The logout row opens a
 * confirmation dialog whose two buttons are handled by LogoutCancelListener and
 * LogoutConfirmListener, each given this listener so it can reach the view.
 */
package com.evmerix.photo.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evmerix.photo.FavoritesActivity;
import com.evmerix.photo.PraiseAlbumActivity;
import com.evmerix.photo.R;
import com.evmerix.photo.RegShopActivity;
import com.evmerix.photo.SettingActivity;
import com.evmerix.photo.ShopHomeActivity2;
import com.evmerix.photo.UserInfoMyActivity;
import com.evmerix.photo.util.AccountHelper;

final class ClickListener implements View.OnClickListener {
  /**
   * The panel whose context and userInfo every branch reads; userInfo stays null until showUser
   * stores a response, hence the null checks below.
   */
  final HomeUserView owner;

  ClickListener(HomeUserView view) {
    owner = view;
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.btn_login:
        AccountHelper.getInstance().login(owner.context);
        break;
      // Unlike the favorite, praise and apply rows, a logged-out tap here starts no login flow and
      // does nothing.
      case R.id.rlt_profile:{
        boolean logined = AccountHelper.getInstance().isLogin(owner.context);
        if (logined) {
          if (owner.userInfo == null) {
            Toast.makeText(owner.context, "服务器网络异常", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = new Intent(owner.context, UserInfoMyActivity.class);
            intent.putExtra("user_info", owner.userInfo);
            owner.context.startActivity(intent);
          }
        }
        break;
      }
      // No login check: in this code only showUser makes the shop row visible, but the null check
      // still guards the qid read.
      case R.id.llt_shop: {
        if (owner.userInfo == null) {
          Toast.makeText(owner.context, "服务器网络异常", Toast.LENGTH_SHORT).show();
        } else {
          Intent intent = new Intent(owner.context, ShopHomeActivity2.class);
          intent.putExtra("qid", owner.userInfo.qid);
          owner.context.startActivity(intent);
        }
        break;
      }
      case R.id.rlt_favorite: {
        boolean logined = AccountHelper.getInstance().isLogin(owner.context);
        if (!logined) {
          AccountHelper.getInstance().login(owner.context);
        } else {
          if (owner.userInfo == null) {
            Toast.makeText(owner.context, "服务器网络异常", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = new Intent(owner.context, FavoritesActivity.class);
            intent.putExtra("qid", owner.userInfo.qid);
            owner.context.startActivity(intent);
          }
        }
        break;
      }
      case R.id.rlt_praise_album: {
        boolean logined = AccountHelper.getInstance().isLogin(owner.context);
        if (!logined) {
          AccountHelper.getInstance().login(owner.context);
        } else {
          if (owner.userInfo == null) {
            Toast.makeText(owner.context, "服务器网络异常", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = new Intent(owner.context, PraiseAlbumActivity.class);
            intent.putExtra("qid", owner.userInfo.qid);
            owner.context.startActivity(intent);
          }
        }
        break;
      }
      // Earlier cases are braced so their logined and intent locals stay scoped; this case and the
      // ones after share the switch's scope, so the names declared here cannot be declared again
      // below.
      case R.id.llt_apply:
        boolean logined = AccountHelper.getInstance().isLogin(owner.context);
        if (!logined) {
          AccountHelper.getInstance().login(owner.context);
        } else {
          if (owner.userInfo == null) {
            Toast.makeText(owner.context, "服务器网络异常", Toast.LENGTH_SHORT).show();
          } else {
            // No qid is passed here; userInfo only has to be loaded.
            Intent intent = new Intent(owner.context, RegShopActivity.class);
            owner.context.startActivity(intent);
          }
        }
        break;
      case R.id.llt_setting:
        Intent intent = new Intent(owner.context, SettingActivity.class);
        owner.context.startActivity(intent);
        break;
      // The positive button carries the cancel label and only dismisses, while the negative button
      // carries the ok label and logs out.
      case R.id.llt_logout:
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setMessage(R.string.logout_alert_msg);
        builder.setPositiveButton(R.string.cancel, new LogoutCancelListener(this));
        builder.setNegativeButton(R.string.ok, new LogoutConfirmListener(this));
        builder.show();
        break;
    }
  }
}
