package d.a.c.b.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import d.a.c.a.ReceiptFieldType;

/**
 * Stand-in for the second-screen service's receipt-choice callback, AIDL-shaped: the choice, and
 * a destination and country code where the choice has them.
 */
public interface ReceiptChoiceCallback extends IInterface {
    void onReceiptChoice(ReceiptFieldType type, String destination, String countryCode) throws RemoteException;

    abstract class Stub extends Binder implements ReceiptChoiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
