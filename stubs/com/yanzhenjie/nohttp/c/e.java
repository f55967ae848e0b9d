// Stand-in for NoHttp's default cookie store: keeps the cookies in memory while the app runs.
package com.yanzhenjie.nohttp.c;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

public class e extends a {
    private final CookieManager manager = new CookieManager();

    public e(Context context) {
    }

    @Override
    public CookieHandler b() {
        return manager;
    }
}
