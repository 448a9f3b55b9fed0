/*
 * Screens a touch on the favorite control. On finger-down it consumes the gesture with a toast in
 * two cases: when no account is logged in, and when the shop's id equals the logged-in account's
 * qid. Every other touch is passed on.
 */
package com.evmerix.photo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.util.AccountHelper;

final class FavoriteTouchListener implements View.OnTouchListener {
    final ShopHomeActivity2 activity;

    FavoriteTouchListener(ShopHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!AccountHelper.getInstance().isLogin(activity)) {
                Toast.makeText(activity, R.string.toast_not_login, Toast.LENGTH_SHORT).show();
                return true;
            }
            QihooAccount account = AccountHelper.getInstance().getAccount(activity.getBaseContext());
            // shopId must be non-null here. An equal qid means the shop belongs to the current
            // user, so favoriting it is refused.
            if (this.activity.shopId.equals(account.qid)) {
                Toast.makeText(activity, R.string.favorit_no_myself, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        // Returning false hands the event to the view itself. The earlier true returns consume it,
        // so a blocked press never reaches the view.
        return false;
    }
}
