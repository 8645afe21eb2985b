/*
 * Client side of a binder interface with one call. The static a wraps an IBinder, returning a
 * local implementation when queryLocalInterface finds one and otherwise a proxy. The proxy's a
 * writes an interface token and three strings, sends them as the first call transaction, and
 * returns the string read from the reply.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;

public interface e extends IInterface {

    public abstract static class a_2 extends Binder implements e {
        public static e a(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A null binder yields null; a local object of type e is used directly, which skips
            // parceling.
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 0));
            if (iInterface != null && iInterface instanceof e) {
                return (e) iInterface;
            } else {
                return new a_3(binder);
            }
        }

        public static class a_3 implements e {
            public IBinder a;

            public a_3(IBinder remote) {
                this.a = remote;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            /**
             * Any exception, including one rethrown by readException from the remote side, is
             * printed and turns into a null result; both parcels are recycled in every case.
             */
            public String a(String packageName, String serviceName, String actionName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 135));
                    _data.writeString(packageName);
                    _data.writeString(serviceName);
                    _data.writeString(actionName);
                    a.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return null;
            }
        }
    }
}
