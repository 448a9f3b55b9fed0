/*
 * Caches one status row's time and message text views.
 */
package com.evmerix.photo.adapter;

import android.widget.TextView;

final class StatusHolder {
    TextView timeText;
    TextView msgText;

}
