package d.a.c.b.b.b;

import android.os.Binder;

/**
 * Stand-in for the second-screen service's phone prompt callback, AIDL-shaped: b(number) with the
 * number entered, a() on cancel.
 */
public abstract class a extends Binder {
    public abstract void b(String number);

    public abstract void a();
}
