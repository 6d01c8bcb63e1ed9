/*
 * Reads the Google Play advertising ID by binding to the Play services identifier service and
 * talking to its binder with raw Parcel transactions. The private helper b must run off the main
 * thread: it checks the store package is installed, binds, waits up to two seconds for the binder,
 * asks for the ID (code 1) and the limit-tracking flag (code 2), then unbinds. The public entry
 * turns that into the ID string, or null when tracking is limited or any step throws.
 */
package com.netease.htprotect.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * GMS 广告 ID Provider
 *
 */
public final class a {

    /**
     * 获取 GMS 广告 ID
     */
    public static String a(Context context) {
        // Any exception is collapsed into null, including a timeout: the null binder makes the
        // proxy's transact throw.
        try {
            b advertisingIdInfo = b(context);
            // The ID is only returned when the limit-ad-tracking flag is false.
            if (!advertisingIdInfo.b())
                return advertisingIdInfo.a();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * GMS  广告 ID 信息
     */
    public static final class b {
        /**
         * Advertising ID string as read from the service reply.
         */
        final String a;
        /**
         * Limit-ad-tracking flag; true makes the outer a(Context) return null.
         */
        final boolean b;

        private String a() {
            return this.a;
        }

        private static String b(b info) {
            return info.a;
        }

        private static boolean a(b info) {
            return info.b;
        }

        private boolean b() {
            return b;
        }

        public b(String advertisingId, boolean limitAdTracking) {
            this.a = advertisingId;
            this.b = limitAdTracking;
        }
    }

    /**
     * GMS 广告 ID 服务代理类
     */
    public static final class c implements IInterface {
        private final IBinder a;

        public c(IBinder binder) {
            this.a = binder;
        }

        @Override
        public final IBinder asBinder() {
            return a;
        }

        /**
         * Transaction code 1 carries only the interface token; the reply holds the ID string.
         */
        public final String a() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The remote side checks this token before handling the call, so it must match the
                // service's descriptor exactly.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                a.transact(
                        1,
                        data,
                        reply,
                        0
                );
                // Rethrows any exception the service wrote into the reply before the payload is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels are recycled even when transact or a read throws.
                reply.recycle();
                data.recycle();
            }
        }

        public final boolean b() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                a.transact(
                        2,
                        data,
                        reply,
                        0
                );
                reply.readException();
                // Any nonzero int in the reply counts as true, meaning tracking is limited.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * GMS 广告 ID 服务链接类
     */
    public static final class a_2 implements ServiceConnection {
        /**
         * Set on the first a() call; a second call throws, so each connection hands out its binder
         * at most once.
         */
        boolean b = false;
        /**
         * Capacity one: holds the single binder delivered by onServiceConnected for the waiting
         * thread.
         */
        final LinkedBlockingQueue<IBinder> c = new LinkedBlockingQueue<IBinder>(1);
        /**
         * Wait limit for the binder, in milliseconds.
         */
        long a = 2000;

        private IBinder a() throws InterruptedException {
            if (b) throw new IllegalStateException();
            b = true;
            // poll returns null when no binder arrives within the limit.
            return c.poll(a, TimeUnit.MILLISECONDS);
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the queue is full; an interruption drops the binder silently.
                c.put(service);
            } catch (InterruptedException localInterruptedException) {

            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    }

    private static b b(Context context) throws Exception {
        // The binder wait blocks, and connection callbacks arrive on the main thread, so waiting
        // there could never receive the binder.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Google Play Services info can't be accessed from the main thread");
        }
        PackageManager packageManager = context.getPackageManager();
        // Throws NameNotFoundException when the Play Store package is absent, ending the lookup
        // before any bind.
        packageManager.getPackageInfo("com.android.vending", 0);
        a_2 connection = new a_2();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false result means no connection callback will come, so the method fails instead of
        // waiting.
        boolean connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!connected) {
            throw new IOException("Google Play connection failed");
        }
        a_2 advertisingServiceConnection;
        advertisingServiceConnection = connection;
        try {
            IBinder binder = advertisingServiceConnection.a();
            c advertisingIdServiceProxy = new c(binder);
            String advertisingId = advertisingIdServiceProxy.a();
            boolean limitAdTracking = advertisingIdServiceProxy.b();
            return new b(advertisingId, limitAdTracking);
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Unbinding in finally releases the service on success, timeout or remote failure
            // alike.
            context.unbindService(advertisingServiceConnection);
        }
    }
}
