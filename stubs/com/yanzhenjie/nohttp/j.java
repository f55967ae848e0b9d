// Stand-in for NoHttp's start-up settings (timeouts, retries, cookies, network executor) and their
// builder.
package com.yanzhenjie.nohttp;

import android.content.Context;

public class j {
    public final int connectTimeout;
    public final int readTimeout;
    /** How many times a failed exchange is tried again. */
    public final int retryCount;
    /** Null when no cookie store was set. */
    public final com.yanzhenjie.nohttp.c.a cookieStore;
    public final s executor;

    public j(a builder, byte unused) {
        connectTimeout = builder.b;
        readTimeout = builder.c;
        retryCount = builder.d;
        cookieStore = builder.i;
        executor = builder.k != null ? builder.k : new s();
    }

    /** The builder; its fields start at the defaults. */
    public static class a {
        /** Connect timeout, ms. */
        public int b = 10000;
        /** Read timeout, ms. */
        public int c = 10000;
        /** Retry count. */
        public int d;
        /** Cache store (nothing is cached). */
        public com.yanzhenjie.nohttp.d.a e;
        /** Cookie store. */
        public com.yanzhenjie.nohttp.c.a i;
        /** Network executor. */
        public s k;

        public a(Context context, byte unused) {
        }
    }
}
