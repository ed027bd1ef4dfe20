package d.a.c.b.b;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import app.order.model.TransactionAmounts;
import d.a.c.a.ReceiptField;
import d.a.c.b.b.a.EmailCallback;
import d.a.c.b.b.b.PhoneCallback;

/**
 * Stand-in for the second-screen terminal's dialog service interface, AIDL-shaped (the service is
 * not to be had here): a message page, the tip dialog, the receipt choice and the email and phone
 * prompts, each answering through its callback. A service extends Stub; Stub.asInterface(IBinder)
 * gives the interface of a bound binder.
 */
public interface DialogService extends IInterface {
    String DESCRIPTOR = "d.a.c.b.b.d_2";

    void showMessage(String content, Bundle options) throws RemoteException;

    void showTipDialog(long amount, String currency, Bundle options, TipCallback callback) throws RemoteException;

    void showReceiptDialog(TransactionAmounts amounts, List<ReceiptField> options, Bundle extras,
                           ReceiptChoiceCallback callback) throws RemoteException;

    void askEmail(Bundle options, EmailCallback callback) throws RemoteException;

    void askPhone(Bundle options, PhoneCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements DialogService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DialogService asInterface(IBinder binder) {
            return binder == null ? null : (DialogService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
