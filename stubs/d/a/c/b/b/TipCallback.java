package d.a.c.b.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the second-screen service's tip callback, AIDL-shaped: onSkip() when the customer
 * skips, onTip(amount, percent) with the two values of the chosen tip.
 */
public interface TipCallback extends IInterface {
    void onSkip() throws RemoteException;

    void onTip(long amount, double percent) throws RemoteException;

    abstract class Stub extends Binder implements TipCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
