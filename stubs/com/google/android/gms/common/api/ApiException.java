// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException (sign-in is not rebuilt here).
package com.google.android.gms.common.api;

/** The status-code constructor is the stand-in's own (the library builds it from a Status). */
public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
