/*
 * Shows the user's avatar, nickname and shop entry, or a login prompt, and keeps that in step with
 * the account state. The constructor inflates the layout, wires every row to one shared
 * ClickListener and calls loadUserInfo. That method checks AccountHelper and, when logged in,
 * sends a MyHomeRequest whose UserInfoCallback later calls showUser or showDefaultUser and
 * updateLoginState. initViews registers this view with ChangeUserDialog and AccountHelper so user
 * switches and login changes reload it, and onDestroy removes both registrations, so the two calls
 * belong together.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.image.loader.ImageLoader;

import com.evmerix.photo.R;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.LoginStateListener;
import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.request.MyHomeRequest;

public final class HomeUserView extends ListViewBase implements LoginStateListener, UserChangeListener {

  /**
   * Field initializers run after super() and before the constructor body, so this listener exists
   * when the constructor assigns it to the rows.
   */
  private View.OnClickListener clickListener = new ClickListener(this);

  private LinearLayout	guideLoginLayout;
  private Button		loginButton;
  private RelativeLayout profileLayout;
  private RoundImageView	   avatarView;
  private TextView		   nicknameView;
  private RelativeLayout   favoriteLayout;
  private RelativeLayout   praiseAlbumLayout;
  private LinearLayout 	   shopLayout;
  private LinearLayout 	   applyLayout;
  private LinearLayout	   settingLayout;
  /**
   * Package-private, like userInfo and context, because ClickListener and LogoutConfirmListener
   * read them directly.
   */
  LinearLayout logoutLayout;
  /**
   * Last response passed to showUser; showUser ignores null, so once set this never returns to
   * null.
   */
  ShopDetailResponse userInfo;
  Context context;

  public HomeUserView(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.view_home_user, this);
    guideLoginLayout = (LinearLayout)findViewById(R.id.layout_guide_login);
    loginButton = (Button)guideLoginLayout.findViewById(R.id.btn_login);
    profileLayout = (RelativeLayout) findViewById(R.id.rlt_profile);
    avatarView = (RoundImageView) findViewById(R.id.img_avatar);
    nicknameView = (TextView) findViewById(R.id.txt_nickname);
    favoriteLayout = (RelativeLayout) findViewById(R.id.rlt_favorite);
    praiseAlbumLayout = (RelativeLayout) findViewById(R.id.rlt_praise_album);
    shopLayout = (LinearLayout) findViewById(R.id.llt_shop);
    applyLayout = (LinearLayout) findViewById(R.id.llt_apply);
    settingLayout = (LinearLayout) findViewById(R.id.llt_setting);
    logoutLayout = (LinearLayout) findViewById(R.id.llt_logout);

    profileLayout.setOnClickListener(clickListener);
    favoriteLayout.setOnClickListener(clickListener);
    praiseAlbumLayout.setOnClickListener(clickListener);
    shopLayout.setOnClickListener(clickListener);
    applyLayout.setOnClickListener(clickListener);
    settingLayout.setOnClickListener(clickListener);
    logoutLayout.setOnClickListener(clickListener);
    loginButton.setOnClickListener(clickListener);

    loadUserInfo();
  }

  /**
   * A null response keeps the current display. Resetting to defaults first leaves the shop row
   * hidden unless the status check below shows it; the avatar is loaded at the view's current size
   * with a fallback drawable.
   */
  void showUser(ShopDetailResponse info) {
    if (info == null) {
      return;
    }
    this.userInfo = info;
    showDefaultUser();
    ImageLoader.getInstance().displayImage(avatarView, info.headpic, null,
        R.drawable.default_home_my_avatar, avatarView.getWidth(), avatarView.getHeight());
    nicknameView.setText(info.nickname);
    String shopStatus = info.shopStatus;
    boolean isShopOwner = false;
    // The shop row shows only when shopStatus equals "2"; the isEmpty test keeps a null status
    // from reaching equals, and null, empty or any other value hides it.
    if (!TextUtils.isEmpty(shopStatus) && shopStatus.equals("2")) {
      isShopOwner = true;
    }
    shopLayout.setVisibility(isShopOwner ? View.VISIBLE : View.GONE);
  }

  void showDefaultUser() {
    ImageLoader.getInstance().displayImage(avatarView, null, null,
        R.drawable.icon_user_head_big, avatarView.getWidth(), avatarView.getHeight());
    nicknameView.setText("");
    shopLayout.setVisibility(View.GONE);
  }

  /**
   * Sets the login and logout rows from the stored state before any request; a logged-out user
   * gets defaults and no request is sent.
   */
  private void loadUserInfo() {
    boolean logined = AccountHelper.getInstance().isLogin(context);
    updateLoginState(logined);
    if (!logined) {
      showDefaultUser();
      return;
    }
    showLoading();
    MyHomeRequest request = new MyHomeRequest();
    request.setListener(new UserInfoCallback(this));
    request.execute();
  }

  /**
   * Exactly one of the guide-login layout and the logout row is visible after each call.
   */
  void updateLoginState(boolean logined) {
    if (!logined) {
      guideLoginLayout.setVisibility(View.VISIBLE);
      logoutLayout.setVisibility(View.GONE);
    } else {
      guideLoginLayout.setVisibility(View.GONE);
      logoutLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDestroy() {
    ChangeUserDialog.removeListener(this);
    AccountHelper.getInstance().removeListener(this);
  }

  @Override
  public void onUserChanged(ShopDetailResponse response) {
    if (response != null) {
      showUser(response);
    }
  }

  /**
   * A retry tap reruns the whole load, including the login check.
   */
  @Override
  public void onRetry() {
    loadUserInfo();
  }

  @Override
  public void onRefresh() {
  }

  /**
   * Listener registration happens here, not in the constructor; until this runs, user and login
   * changes are not reported to the view.
   */
  @Override
  public void initViews() {
    ChangeUserDialog.addListener(this);
    AccountHelper.getInstance().addListener(this);
  }

  /**
   * Any login change reloads from scratch, so logging out resets the panel to defaults.
   */
  @Override
  public void onLoginStateChanged() {
    loadUserInfo();
  }
}
