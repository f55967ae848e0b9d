/*
 * Reads the advertising ID by binding directly to the Google Play services advertising-ID service
 * and making one raw Binder call, with no client library. getAdvertisingId binds an
 * AdServiceConnection and blocks until its callback hands over the IBinder through a one-slot
 * queue. It then wraps the binder in AdvertisingIdProxy to run the call and unbinds in a finally
 * block. Because of the blocking wait it must run off the main thread, and failures are rethrown
 * unchanged through sneakyThrow.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 获取AdvertisingId的工具类
 */

public final class AdvertisingIdUtil {

    /**
     * 必须在非主线程调用
     */
    public static String getAdvertisingId(Context context) {
        try {
            // On the main thread the method returns this message string instead of throwing, so
            // callers receive it as the result.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return "Cannot call in the main thread, You must call in the other thread";
            }
            // Throws PackageManager.NameNotFoundException when the Play Store package is absent,
            // and that checked exception reaches the caller through sneakyThrow.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdServiceConnection adServiceConnection = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // When bindService returns false, no matching service could be bound and the method
            // returns an empty string.
            if (context.bindService(intent, adServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    if (adServiceConnection.connected) {
                        throw new IllegalStateException();
                    }
                    adServiceConnection.connected = true;
                    // take() blocks until onServiceConnected puts the binder into the queue.
                    AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdProxy(adServiceConnection.binderQueue.take());
                    return advertisingIdProxy.fetchAdId();
                } finally {
                    // Unbinding in finally releases the connection whether the call returns or
                    // throws.
                    context.unbindService(adServiceConnection);
                }
            } else {
                return "";
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is while the
        // compiler treats it as unchecked. The RuntimeException return type only lets callers
        // write throw sneakyThrow(t).
        throw (T) t;
    }

    /**
     * ServiceConnection
     */
    final static class AdServiceConnection implements ServiceConnection {

        boolean connected;
        /**
         * Capacity one: it carries the single binder delivered for this connection.
         */
        final LinkedBlockingQueue<IBinder> binderQueue;

        private AdServiceConnection() {
            connected = false;
            binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * AdvertisingIdProxy
     */
    final static class AdvertisingIdProxy implements IInterface {
        private IBinder remote;

        public AdvertisingIdProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }

        public final String fetchAdId() {
            try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token names the remote interface and must come first in the request
                    // parcel. readException rethrows any exception the service reported, before
                    // the ID string is read.
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }


}
