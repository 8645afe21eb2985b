/*
 * Binder interface with one method, a, returning a string. b_2 registers itself as the local
 * implementation under a descriptor in its constructor. Its a method returns that local object
 * when the binder holds one, or else wraps the binder in the proxy a_2, which sends transaction
 * code 1 carrying only the interface token and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface f extends IInterface {


    public abstract static class b_2 extends Binder implements
            f {

        public b_2() {
            attachInterface(this, StringDecoder2.decode(new byte[]{}, 92));
        }

        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 73));
            if (iInterface instanceof f) {
                return (f) iInterface;
            }
            return (f) new a_2(iBinder);
        }
    }


    public class a_2 implements f {
        private IBinder a;

        public a_2(IBinder iBinder) {
            a = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return a;
        }

        @Override
        public String a() {
            String result = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            // Any throwable is printed and leaves result null; reply and data are recycled
            // afterwards either way.
            try {
                _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 143));
                a.transact(1, _data, _reply, 0);
                _reply.readException();
                result = _reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
            return result;
        }
    }

    String a();
}
