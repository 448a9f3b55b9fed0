package com.evmerix.photo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerix.photo.model.QihooAccount;

/**
 * Keeps the signed-in account in preferences of its own, apart from the "key_evmerix" cache that
 * SettingActivity empties; AccountHelper reads it back.
 */
public final class AccountStore {
	private static final String NAME = "key_evmerix_account";
	static final String KEY_ACCOUNT = "key_account";
	static final String KEY_LOGIN_TYPE = "key_login_type";
	private static final String KEY_SHOP_TYPE = "key_shop_type";

	/**
	 * Stored as QihooAccount.toJson, which its JSON constructor reads back. Null removes the account.
	 * A newly saved account is not suspended.
	 */
	public static void saveAccount(Context context, QihooAccount account) {
		preferences(context).edit().putString(KEY_ACCOUNT, account == null ? null : account.toJson().toString())
				.putString(KEY_LOGIN_TYPE, null).commit();
	}

	public static void saveShopType(Context context, String shopType) {
		preferences(context).edit().putString(KEY_SHOP_TYPE, shopType).commit();
	}

	public static void saveLoginType(Context context, String loginType) {
		preferences(context).edit().putString(KEY_LOGIN_TYPE, loginType).commit();
	}

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
