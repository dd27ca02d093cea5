package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the proxies that call an interface on a binder: each call starts with the interface
 * token and waits for the reply.
 */
public class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * A failed transaction, or an exception the remote side wrote, is thrown as a
     * WrappedException.
     */
    final void sendTransaction(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new WrappedException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
