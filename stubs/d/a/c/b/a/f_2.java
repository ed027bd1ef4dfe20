package d.a.c.b.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import app.order.model.OrderItem;

/**
 * Stand-in for the second-screen terminal's checkout service interface, AIDL-shaped (the service
 * is not to be had here): shows the items and total in cents, or clears the screen when all are
 * null. A service extends the stub a; a(IBinder) gives the interface of a bound binder.
 */
public interface f_2 extends IInterface {
    String DESCRIPTOR = "d.a.c.b.a.f_2";

    void a(List<OrderItem> items, Long total, String currency) throws RemoteException;

    abstract class a extends Binder implements f_2 {
        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        public static f_2 a(IBinder binder) {
            return binder == null ? null : (f_2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
