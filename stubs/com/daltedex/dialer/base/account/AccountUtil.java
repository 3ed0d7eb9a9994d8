package com.daltedex.dialer.base.account;

/**
 * Stand-in for the host app's sign-in: there is no account here, so the token is empty.
 */
public class AccountUtil {
    public static String getAuthToken() {
        return "";
    }
}
