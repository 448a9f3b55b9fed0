/*
 * Represents a signed-in account: account name, qid, two tokens, an owned flag and a bundle of
 * extra string data. It can be built from values, from JSON with keys qid, q, t, account and
 * accountdata, or from a Parcel, and toJson writes the same keys back. The value and JSON
 * constructors go through init, which rejects empty fields, while the Parcel constructor skips
 * those checks. Equality and hashing rest on qid alone.
 */
package com.evmerix.photo.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息
 */
public class QihooAccount implements Parcelable {

	public boolean owned;
	public String account;
	public String qid;
	public String qToken;
	public String tToken;

	/**
	 * Extra per-account strings such as key_secmobile; init always sets it to a non-null bundle.
	 */
	private Bundle accountBundle;

	/**
	 * Unlike init, this reports rather than throws, so an instance restored from a Parcel can be
	 * tested here.
	 */
	public boolean isValid() {
		return (!TextUtils.isEmpty(qid)
				&& !TextUtils.isEmpty(qToken) && !TextUtils.isEmpty(tToken) && !TextUtils.isEmpty(account));
	}

	/**
	 * Throws IllegalArgumentException if qid, either token or account is empty; owned always
	 * starts false.
	 */
	private void init(String account, String qid, String qToken, String tToken,
			Bundle accountData) {
		this.account = account;
		this.qid = qid;
		this.qToken = qToken;
		this.tToken = tToken;
		this.owned = false;

		if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(qToken)
				|| TextUtils.isEmpty(tToken)) {
			throw new IllegalArgumentException("Invalid parameters!");
		}
		if (TextUtils.isEmpty(account)) {
			throw new IllegalArgumentException(
					"Invalid parameters - account is null!");
		}

		if (accountData != null) {
			accountBundle = accountData;
		} else {
			accountBundle = new Bundle();
		}
	}

	public QihooAccount(String account, String qid, String qToken,
			String tToken) {
		init(account, qid, qToken, tToken, null);
	}

	public QihooAccount(JSONObject accountJson) {
		if (accountJson == null) {
			throw new IllegalArgumentException(
					"Invalid parameters - JSONObject is null!");
		}

		// optString yields empty strings for missing keys, so absent fields fail the checks in
		// init.
		String qid = accountJson.optString("qid");
		String qToken = accountJson.optString("q");
		String tToken = accountJson.optString("t");
		String account = accountJson.optString("account");
		JSONObject accountDataJson = accountJson.optJSONObject("accountdata");
		Bundle accountData = bundleFromJson(accountDataJson);
		init(account, qid, qToken, tToken, accountData);
	}

	/**
	 * Copies every key with its value as text, so numbers or nested objects become strings; null
	 * input gives an empty bundle.
	 */
	private static Bundle bundleFromJson(JSONObject json) {
		Bundle bundle = new Bundle();
		if (json != null) {
			Iterator<String> iter = json.keys();
			if (iter != null) {
				while (iter.hasNext()) {
					String key = iter.next();
					bundle.putString(key, json.optString(key));
				}
			}
		}
		return bundle;
	}

	/**
	 * Reads each key with getString, so a non-string bundle value comes back null and putting null
	 * drops that key from the JSON.
	 */
	private static JSONObject jsonFromBundle(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();
		if (bundle != null) {
			Iterator<String> iter = bundle.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = iter.next();
				json.put(key, bundle.getString(key));
			}
		}

		return json;
	}

	public JSONObject toJson() {
		final JSONObject accountJson = new JSONObject();
		// A failure here leaves a partly filled object instead of throwing.
		try {
			accountJson.put("qid", qid);
			accountJson.put("q", qToken);
			accountJson.put("t", tToken);
			accountJson.put("account", account);
			accountJson.put("accountdata", jsonFromBundle(accountBundle));
		} catch (Throwable t) {
		}
		return accountJson;
	}

	public static final Creator<QihooAccount> CREATOR = new Creator() {
		public QihooAccount createFromParcel(final Parcel in) {
			return new QihooAccount(in);
		}

		public QihooAccount[] newArray(final int size) {
			return new QihooAccount[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor exactly: four strings, owned as an int, then
	 * the bundle.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(account);
		dest.writeString(qid);
		dest.writeString(qToken);
		dest.writeString(tToken);
		dest.writeInt(owned ? 1 : 0);
		dest.writeBundle(accountBundle);
	}

	/**
	 * Bypasses init, so restored values are not validated.
	 */
	public QihooAccount(Parcel in) {
		account = in.readString();
		qid = in.readString();
		qToken = in.readString();
		tToken = in.readString();
		owned = (in.readInt() != 0);
		accountBundle = in.readBundle();
	}

	public String getAccount() {
		return account;
	}

	/**
	 * Returns null if either the bundle or its key_secmobile entry is missing.
	 */
	public String getSecMobile() {
		if (accountBundle != null) {
			return accountBundle.getString("key_secmobile");
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof QihooAccount))
			return false;
		QihooAccount account = (QihooAccount) o;
		// Compares qid only; tokens and other fields may differ.
		return (qid.equals(account.qid));
	}

	@Override
	public int hashCode() {
		// Depends only on qid, consistent with equals.
		return 527 + qid.hashCode();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Account [");
		sb.append("account=").append(account).append(", ");
		sb.append("qid=").append(qid).append(", ");
		sb.append("q=").append(qToken).append(", ");
		sb.append("t=").append(tToken).append(", ");
		// Only three known bundle keys are shown, each skipped when empty.
		if (accountBundle != null) {
			sb.append("accountBundle{");
			String val = accountBundle.getString("key_username");
			if (!TextUtils.isEmpty(val)) {
				sb.append("username=").append(val).append(", ");
			}
			val = accountBundle.getString("key_loginemail");
			if (!TextUtils.isEmpty(val)) {
				sb.append("loginemail=").append(val).append(", ");
			}
			val = accountBundle.getString("key_secmobile");
			if (!TextUtils.isEmpty(val)) {
				sb.append("secmobile=").append(val).append(", ");
			}
			sb.append("},");
		}
		sb.append("owned=").append(owned).append("]");
		return sb.toString();
	}
}
