package com.evmerix.photo.util;

/**
 * Marks a screen that follows the shop registration state; no callback is used yet.
 */
public interface ShopStateListener {
}
