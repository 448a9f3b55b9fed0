/*
 * Handles the MyHomeRequest result for HomeUserView. A nonzero task status shows the network
 * error; a response with errno 0 is shown as the logged-in user, any other errno resets to
 * defaults and the logged-out layout, and a null result changes only the loading state.
 */
package com.evmerix.photo.view;

import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;

final class UserInfoCallback implements RequestListener2 {
  final HomeUserView owner;

  UserInfoCallback(HomeUserView view) {
    owner = view;
  }

  @Override
  public void onRequestFinished(BaseRequestTask task, Object object) {
    if (task.status != 0) {
      owner.showNetworkError();
      return;
    }
    if (object != null) {
      ShopDetailResponse response = (ShopDetailResponse) object;
      boolean isLogin = response.errno == 0;
      if (isLogin) {
        owner.showUser(response);
      } else {
        owner.showDefaultUser();
      }
      owner.updateLoginState(isLogin);
    }
    // Reached only on a zero status, so the loading view is cleared; the error path returns
    // earlier and keeps the error panel visible.
    owner.hideAll();
  }
}
