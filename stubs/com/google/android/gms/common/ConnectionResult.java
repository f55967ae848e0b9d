// Stand-in for Google Play services' ConnectionResult: the status codes, with the public API's values.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
}
