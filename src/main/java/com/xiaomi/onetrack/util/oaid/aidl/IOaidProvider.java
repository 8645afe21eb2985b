/*
 * Client for a Binder OAID provider. Its Proxy sends transaction code 3 carrying only an interface
 * token and returns the reply string, or null if the call or the parsing throws.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder2;

public interface IOaidProvider extends IInterface {
    String getOaid();

    public static final class Proxy implements IOaidProvider {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider
        public String getOaid() {
            String str;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 207));
                // Flags 0 blocks until the reply arrives. The parcels are recycled after the try
                // on both the success and failure paths.
                this.remote.transact(3, data, reply, 0);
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
    }
}
