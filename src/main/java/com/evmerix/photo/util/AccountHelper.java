package com.evmerix.photo.util;

import android.content.Context;
import android.content.Intent;

import com.evmerix.photo.LoginActivity;
import com.evmerix.photo.application.EvmerixApplication;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Login state of the saved account. A login left without a nickname is suspended: the account
 * stays saved but does not count as logged in until clearSuspendLogin.
 */
public final class AccountHelper {
	private static AccountHelper instance = new AccountHelper();

	private ArrayList<LoginStateListener> listeners = new ArrayList<LoginStateListener>();

	public static AccountHelper getInstance() {
		return instance;
	}

	/**
	 * Null when no account is saved or the saved one cannot be read.
	 */
	public static QihooAccount getAccount(Context context) {
		try {
			return new QihooAccount(new JSONObject(AccountStore.preferences(context).getString(AccountStore.KEY_ACCOUNT, null)));
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean hasSavedAccount(Context context) {
		return getAccount(context) != null;
	}

	public static boolean isLoggedIn(Context context) {
		return hasSavedAccount(context) && !String.valueOf(LoginType.SUSPEND_LOGIN.ordinal())
				.equals(AccountStore.preferences(context).getString(AccountStore.KEY_LOGIN_TYPE, null));
	}

	public boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	/**
	 * Opens the login screen.
	 */
	public void login(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * Logs in again with the saved account: its qid and tokens go back into the request params.
	 * Listeners are not told, since their reload could meet errno 100 again.
	 */
	public void login(Context context, LoginType type) {
		DeviceInfo.getInstance().loadAccount(context);
	}

	public void logout(Context context, LoginType type) {
		AccountStore.saveAccount(context, null);
		AccountStore.saveLoginType(context, String.valueOf(type.ordinal()));
		DeviceInfo.getInstance().clearParams();
		notifyLoginStateChanged();
	}

	public void suspendLogin(Context context, LoginType type) {
		AccountStore.saveLoginType(context, String.valueOf(type.ordinal()));
	}

	/**
	 * The suspended login is complete now, so listeners are told.
	 */
	public void clearSuspendLogin() {
		AccountStore.saveLoginType(EvmerixApplication.getContext(), String.valueOf(LoginType.ACTIVE.ordinal()));
		notifyLoginStateChanged();
	}

	public void addListener(LoginStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LoginStateListener listener) {
		listeners.remove(listener);
	}

	public void notifyLoginStateChanged() {
		for (LoginStateListener listener : listeners) {
			listener.onLoginStateChanged();
		}
	}
}
