/*
 * Binder contract for an open-ID service, covering both ends of the transport. The service offers
 * open IDs, VAIDs, per-package variants of both, and a support flag. Stub.onTransact sends codes 1
 * to 5 to the abstract methods a subclass implements, and Proxy makes the matching client calls.
 * The codes and the order of arguments must therefore stay the same on both sides. Proxy methods
 * never throw; failures come back as null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOpenIdService extends IInterface {
    String getOpenId();

    String getOpenIdByPackage(String pkgName);

    String getVaid();

    String getVaidByPackage(String pkgName);

    /**
     * Travels as an int on both sides, where any nonzero value means true.
     */
    boolean isSupported();

    public static abstract class Stub extends Binder implements IOpenIdService {
        /**
         * Returns null for a null binder. The local object is used only when it is attached under
         * the descriptor and implements this interface; otherwise a Proxy wraps the binder.
         */
        public static IOpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 206));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenIdService)) ? new Proxy(iBinder) : (IOpenIdService) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result;
            // The same descriptor is used for every enforceInterface check and as the answer to
            // INTERFACE_TRANSACTION.
            String descriptor = StringDecoder2.decode(new byte[]{}, 84);
            // 1598968902 is INTERFACE_TRANSACTION, answered with the descriptor
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(descriptor);
                        result = getOpenId();
                        break;
                    case 2:
                        data.enforceInterface(descriptor);
                        result = getVaid();
                        break;
                    case 3:
                        data.enforceInterface(descriptor);
                        int supported = isSupported() ? 1 : 0;
                        reply.writeNoException();
                        reply.writeInt(supported);
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        // Codes 4 and 5 read one string argument, the package name, which the
                        // proxy writes right after the token.
                        result = getOpenIdByPackage(data.readString());
                        break;
                    case 5:
                        data.enforceInterface(descriptor);
                        result = getVaidByPackage(data.readString());
                        break;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                // The string-result codes share this status write, while the INTERFACE_TRANSACTION
                // branch skips it and writes only the descriptor.
                reply.writeNoException();
            } else {
                result = descriptor;
            }
            reply.writeString(result);
            return true;
        }

        public static class Proxy implements IOpenIdService {
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService
            public String getOpenId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 147));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 125));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService
            public boolean isSupported() {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 122));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService
            public String getOpenIdByPackage(String pkgName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 251));
                    data.writeString(pkgName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService
            public String getVaidByPackage(String pkgName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 251));
                    data.writeString(pkgName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
