package d.a.c.b.b;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import app.order.model.TransactionAmounts;
import d.a.c.a.k_2;

/**
 * Stand-in for the second-screen terminal's dialog service interface, AIDL-shaped (the service is
 * not to be had here): a message page, the tip dialog, the receipt choice and the email and phone
 * prompts, each answering through its callback. A service extends the stub a; a(IBinder) gives
 * the interface of a bound binder.
 */
public interface d_2 extends IInterface {
    String DESCRIPTOR = "d.a.c.b.b.d_2";

    void a(String content, Bundle options) throws RemoteException;

    void a(long amount, String currency, Bundle options, e_2 callback) throws RemoteException;

    void a(TransactionAmounts amounts, List<k_2> options, Bundle extras, c_2 callback) throws RemoteException;

    void a(Bundle options, d.a.c.b.b.a.a_2 callback) throws RemoteException;

    void a(Bundle options, d.a.c.b.b.b.a callback) throws RemoteException;

    abstract class a extends Binder implements d_2 {
        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        public static d_2 a(IBinder binder) {
            return binder == null ? null : (d_2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
