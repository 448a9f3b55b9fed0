package com.evmerix.photo;

import android.widget.CompoundButton;

final class AttentionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShopHomeActivity2 activity;

    AttentionCheckListener(ShopHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks are ignored until shopInfo is loaded. Then the label flips and the current
        // iscollect is sent as the operation: "0" follows, anything else unfollows.
        if (activity.shopInfo != null) {
            activity.attentionBox.setText(isChecked ? R.string.cbx_has_attention : R.string.cbx_not_attention);
            activity.collect(activity.shopInfo.iscollect);
        }
    }
}
