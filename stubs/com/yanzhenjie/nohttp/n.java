// Stand-in for NoHttp's holder of the start-up settings.
package com.yanzhenjie.nohttp;

public class n {
    /** The settings set at start-up; null means the defaults. */
    public static j a;
}
