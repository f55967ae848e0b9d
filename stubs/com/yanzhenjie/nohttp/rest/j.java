// Stand-in for NoHttp's simple response listener: every call does nothing unless overridden.
package com.yanzhenjie.nohttp.rest;

public class j<T> implements c<T> {

    @Override
    public void a(int what) {
    }

    @Override
    public void a(int what, h<T> response) {
    }

    @Override
    public void b(int what, h<T> response) {
    }

    @Override
    public void b(int what) {
    }
}
