/*
 * Callback that receives the server's returned profile after a successful change.
 */
package com.evmerix.photo.view;

import com.evmerix.photo.model.ShopDetailResponse;

public interface UserChangeListener
{
    void onUserChanged(ShopDetailResponse user);
}
