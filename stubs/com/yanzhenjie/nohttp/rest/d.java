// Stand-in for NoHttp's request: a url and a method, parameters and headers, and how the reply body
// becomes the result.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class d<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /** The "what" the request is sent with. */
    public int o;

    protected d(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a parameter. */
    public void c(String name, String value) {
        params.put(name, value);
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** Adds every entry of the map as a parameter. */
    public void a(Map<String, String> map) {
        params.putAll(map);
    }

    public String url() {
        return url;
    }

    public RequestMethod method() {
        return method;
    }

    public Map<String, String> params() {
        return params;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /** Turns the reply body into the result. */
    public abstract T parse(byte[] body);
}
