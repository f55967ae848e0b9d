// Stand-in for NoHttp's request queue: a worker thread runs the requests one by one and hands every
// listener call to the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.n;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class g {
    private static final AtomicInteger PENDING = new AtomicInteger();
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();

    /** Starts the worker thread (a daemon, so it never keeps the process alive). */
    public void a() {
        Thread worker = new Thread("NoHttp-queue") {
            @Override
            public void run() {
                while (true) {
                    try {
                        jobs.take().run();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    /** Queues the request; the listener hears start, result and finish on the main thread. */
    public <T> void a(final int what, final d<T> request, final c<T> listener) {
        PENDING.incrementAndGet();
        jobs.add(() -> {
            post(() -> listener.a(what));
            final h<T> response = execute(request);
            post(() -> {
                if (response.exception() == null) {
                    listener.a(what, response);
                } else {
                    listener.b(what, response);
                }
            });
            post(() -> listener.b(what));
            PENDING.decrementAndGet();
        });
    }

    /** Requests queued or running whose finish has not been posted to the main thread yet. */
    public static int pending() {
        return PENDING.get();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs the exchange with the start-up settings, trying again on IOException. */
    private static <T> h<T> execute(d<T> request) {
        com.yanzhenjie.nohttp.j settings = n.a != null ? n.a
                : new com.yanzhenjie.nohttp.j(new com.yanzhenjie.nohttp.j.a(null, (byte) 0), (byte) 0);
        for (int attempt = 0; ; attempt++) {
            try {
                return settings.executor.a(request, settings);
            } catch (Exception e) {
                if (!(e instanceof IOException) || attempt >= settings.retryCount) {
                    return new h<T>(0, null, e);
                }
            }
        }
    }
}
