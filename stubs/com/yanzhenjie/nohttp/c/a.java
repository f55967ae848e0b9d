// Stand-in for NoHttp's cookie store: whether cookies are kept, and the handler that keeps them.
package com.yanzhenjie.nohttp.c;

import java.net.CookieHandler;

public abstract class a {
    /** Whether cookies are kept between requests. */
    public boolean a;

    /** The handler asked for the cookies to send and given the ones received. */
    public abstract CookieHandler b();
}
