/*
 * Base for Binder client proxies: it holds the remote IBinder, its interface descriptor and a
 * version, and wraps Parcel handling around synchronous transactions. A caller gets a request
 * Parcel stamped with the descriptor, writes its arguments, then passes it to one of the three
 * transact methods, each of which recycles the request. transactVoid also recycles the reply; the
 * other two return the reply, and the caller must recycle it. Exceptions the remote side wrote
 * into the reply are rethrown locally by readException.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface
{
    public final int version;

    public final IBinder remote;

    public final String descriptor;

    public RemoteProxy(
        IBinder remote,
        String descriptor,
        int version
    )
    {
        this.version = version;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder()
    {
        // Every version value, known or not, yields the same remote binder.
        switch (version)
        {
            case 0:
                return remote;
            case 1:
                return remote;
            default:
                return remote;
        }
    }

    public Parcel newInterfaceRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public Parcel newRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Checked exceptions such as RemoteException escape undeclared through rethrowUnchecked, so
     * callers need no throws clause. On a RuntimeException the reply is recycled before
     * rethrowing, so it is not leaked.
     */
    public Parcel transactUnchecked(
        int code,
        Parcel data
    )
    {
        try {
            Parcel parcel = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking two-way call that fills the reply.
                remote.transact(code, data, parcel, 0);
                parcel.readException();
            } catch (RuntimeException e) {
                parcel.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return parcel;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public void transactVoid(
        int code,
        Parcel data
    )
    {
        try {
            Parcel parcel = Parcel.obtain();
            try {
                remote.transact(code, data, parcel, 0);
                parcel.readException();
            } finally {
                data.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Does the same as transactUnchecked but declares RemoteException, so callers must handle it.
     */
    public Parcel transactForReply(
        int code,
        Parcel data
    ) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is erased, so the throwable passes through unchanged. The method never
        // returns; callers put throw in front of it only so the compiler sees the branch end.
        throw (T) thrown;
    }
}
