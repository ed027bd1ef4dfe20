package d.a.c.b.b.a;

import android.os.Binder;

/**
 * Stand-in for the second-screen service's email prompt callback, AIDL-shaped: onEmail(email) with
 * the address entered, onCancel() on cancel.
 */
public abstract class EmailCallback extends Binder {
    public abstract void onEmail(String email);

    public abstract void onCancel();
}
