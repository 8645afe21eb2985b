/*
 * Proxy for a binder interface with four methods, each of which sends a transaction carrying only
 * an interface token. b sends code 3 and returns the reply string, d sends code 6 and reads
 * nothing back, and a sends code 2 and reads an int. c makes no remote call.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface g extends IInterface {

    public abstract static class a_2 extends Binder implements g {

        public static class a_3 implements g {
            private IBinder a;

            public a_3(IBinder remote) {
                this.a = remote;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String b() {
                String idValue = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Every throwable is caught inside the try, so the recycle calls after it always
                // run.
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 143));
                    a.transact(3, data, reply, 0);
                    reply.readException();
                    idValue = reply.readString();
                } catch (Throwable e) {
                    // a failed call leaves the value null
                }
                reply.recycle();
                data.recycle();
                return idValue;
            }

            @Override
            public void d() {
                // Sends code 6 and reads the reply only so that a remote exception surfaces; no
                // value is returned.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 41));
                    a.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    // failures are ignored
                }
                reply.recycle();
                data.recycle();
            }

            @Override
            public boolean a() {
                boolean isSupported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 164));
                    a.transact(2, data, reply, 0);
                    reply.readException();
                    // Reports true only when the reply int is 0; any other value, or a failed
                    // call, yields false.
                    if (0 == reply.readInt()) {
                        isSupported = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                reply.recycle();
                data.recycle();
                return isSupported;
            }

            @Override
            public boolean c() {
                // Constant false, with no transaction sent.
                return false;
            }
        }
    }


    boolean a();

    boolean c();

    String b();

    void d();
}
