package d.a.c.b.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import d.a.c.a.l_2;

/**
 * Stand-in for the second-screen service's receipt-choice callback, AIDL-shaped: the choice, and
 * a destination and country code where the choice has them.
 */
public interface c_2 extends IInterface {
    void a(l_2 type, String destination, String countryCode) throws RemoteException;

    abstract class a extends Binder implements c_2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
