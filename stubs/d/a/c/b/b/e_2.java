package d.a.c.b.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the second-screen service's tip callback, AIDL-shaped: N() when the customer skips,
 * a(first, second) with the two values of the chosen tip.
 */
public interface e_2 extends IInterface {
    void N() throws RemoteException;

    void a(long first, double second) throws RemoteException;

    abstract class a extends Binder implements e_2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
