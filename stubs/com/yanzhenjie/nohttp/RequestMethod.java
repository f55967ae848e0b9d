// Stand-in for NoHttp's request method: how the parameters are sent (query string or form body).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
