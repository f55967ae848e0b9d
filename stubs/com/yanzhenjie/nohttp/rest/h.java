// Stand-in for NoHttp's response: the HTTP code and the parsed body, or why the exchange failed.
package com.yanzhenjie.nohttp.rest;

public class h<T> {
    private final Headers headers;
    private final T body;
    private final Exception exception;

    /** code is 0 and body null when the exchange failed with the exception. */
    public h(int code, T body, Exception exception) {
        this.headers = new Headers(code);
        this.body = body;
        this.exception = exception;
    }

    public Headers b() {
        return headers;
    }

    /** The parsed body; null on failure. */
    public T c() {
        return body;
    }

    /** Why no HTTP response came; null when one came. */
    public Exception exception() {
        return exception;
    }

    /** What the reply's status line and headers tell. */
    public static class Headers {
        private final int code;

        Headers(int code) {
            this.code = code;
        }

        /** The HTTP response code. */
        public int f() {
            return code;
        }
    }
}
