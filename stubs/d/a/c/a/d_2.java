package d.a.c.a;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Stand-in for the second-screen terminal's service names (the terminal's services are not to be
 * had here): a names the checkout (item list) service, b the second-screen (dialogs) service, and
 * a(name) is the explicit intent that binds one.
 */
public class d_2 {
    public static final String a = "d.a.c.b.a.f_2";
    public static final String b = "d.a.c.b.b.d_2";
    public static final String PACKAGE = "second.screen.services";

    public static Intent a(String service) {
        return new Intent(service).setComponent(new ComponentName(PACKAGE, service));
    }
}
