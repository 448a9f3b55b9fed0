package com.evmerix.photo.util;

import android.content.Context;

import com.evmerix.photo.model.QihooAccount;

/**
 * Keeps the signed-in account in the preferences; AccountHelper reads it back.
 */
public final class AccountStore {
	static final String KEY_ACCOUNT = "key_account";
	static final String KEY_LOGIN_TYPE = "key_login_type";
	private static final String KEY_SHOP_TYPE = "key_shop_type";

	/**
	 * Stored as QihooAccount.toJson, which its JSON constructor reads back. Null removes the account.
	 * A newly saved account is not suspended.
	 */
	public static void saveAccount(Context context, QihooAccount account) {
		PreferenceUtil.putString(context, KEY_ACCOUNT, account == null ? null : account.toJson().toString());
		PreferenceUtil.putString(context, KEY_LOGIN_TYPE, null);
	}

	public static void saveShopType(Context context, String shopType) {
		PreferenceUtil.putString(context, KEY_SHOP_TYPE, shopType);
	}

	public static void saveLoginType(Context context, String loginType) {
		PreferenceUtil.putString(context, KEY_LOGIN_TYPE, loginType);
	}
}
