// Stand-in for NoHttp's String request: the reply body read as UTF-8 text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.StandardCharsets;

public class k extends d<String> {

    public k(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
