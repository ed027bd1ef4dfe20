package d.a.c.b.b.a;

import android.os.Binder;

/**
 * Stand-in for the second-screen service's email prompt callback, AIDL-shaped: a(email) with the
 * address entered, a() on cancel.
 */
public abstract class a_2 extends Binder {
    public abstract void a(String email);

    public abstract void a();
}
