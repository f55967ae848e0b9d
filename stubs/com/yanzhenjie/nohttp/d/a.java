// Stand-in for NoHttp's disk cache store: the app hands one to the settings; nothing is cached.
package com.yanzhenjie.nohttp.d;

public class a {

    /** Returns a cache store. */
    public static a a() {
        return new a();
    }
}
