package d.a.c.b.b.b;

import android.os.Binder;

/**
 * Stand-in for the second-screen service's phone prompt callback, AIDL-shaped: onPhone(number)
 * with the number entered, onCancel() on cancel.
 */
public abstract class PhoneCallback extends Binder {
    public abstract void onPhone(String number);

    public abstract void onCancel();
}
