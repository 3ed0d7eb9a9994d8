package com.daltedex.android.http.exception;

/**
 * Stand-in for the host HTTP library's failure: the request failed, the server answered an error
 * status, or the answer was not the expected JSON.
 */
public class CooHttpException extends Exception {
    public CooHttpException(Throwable cause) {
        super(cause);
    }
}
