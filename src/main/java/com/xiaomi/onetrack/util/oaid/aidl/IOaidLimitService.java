/*
 * Client for a Binder service that exposes an OAID through transaction code 1 and a tracking flag
 * through code 2. Proxy writes an interface token for each call and turns any failure into null or
 * false instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder2;

public interface IOaidLimitService extends IInterface {
    String getOaid();

    boolean isTrackingEnabled();

    public static final class Proxy implements IOaidLimitService {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService
        public String getOaid() {
            String str;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 53));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                str = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                str = null;
            }
            data.recycle();
            reply.recycle();
            return str;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService
        public boolean isTrackingEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 5));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable e) {
                // failures leave the result false
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
