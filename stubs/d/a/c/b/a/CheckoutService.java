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
 * null. A service extends Stub; Stub.asInterface(IBinder) gives the interface of a bound binder.
 */
public interface CheckoutService extends IInterface {
    String DESCRIPTOR = "d.a.c.b.a.f_2";

    void showItems(List<OrderItem> items, Long total, String currency) throws RemoteException;

    abstract class Stub extends Binder implements CheckoutService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CheckoutService asInterface(IBinder binder) {
            return binder == null ? null : (CheckoutService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
