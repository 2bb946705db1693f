/*
 * Base class for a Binder object that is also its own IInterface. The constructor registers the
 * object under the given descriptor. onTransact sends each incoming transaction on to
 * handleTransaction, which subclasses override to do the work.
 */
package app.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    /**
     * The default handles nothing and returns false, so every code counts as unhandled until a
     * subclass overrides this.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to the base Binder first
        if (code > 16777215) {
            // A system code that the base Binder does not handle still falls through to
            // handleTransaction below.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // For user codes, the caller must have written this descriptor into the parcel first;
            // on a mismatch enforceInterface throws a SecurityException before handleTransaction
            // runs.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public BinderStub(String str) {
        attachInterface(this, str);
    }
}
