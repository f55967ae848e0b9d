// Stand-in for NoHttp's response listener; the queue calls it on the main thread, in the order
// start, result, finish.
package com.yanzhenjie.nohttp.rest;

public interface c<T> {

    /** The request starts. */
    void a(int what);

    /** An HTTP response came, whatever its code. */
    void a(int what, h<T> response);

    /** No HTTP response came (connection error etc.): the response holds the exception, no body. */
    void b(int what, h<T> response);

    /** The request is over. */
    void b(int what);
}
