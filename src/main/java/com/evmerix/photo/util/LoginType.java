package com.evmerix.photo.util;

/**
 * How the login state changes. AccountStore keeps the ordinal as the login type, so "1" is ACTIVE.
 */
public enum LoginType {
	AUTOMATIC, ACTIVE, SUSPEND_LOGIN
}
