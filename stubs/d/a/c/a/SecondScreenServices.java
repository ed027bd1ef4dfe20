package d.a.c.a;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Stand-in for the second-screen terminal's service names (the terminal's services are not to be
 * had here): CHECKOUT names the checkout (item list) service, DIALOGS the second-screen (dialogs)
 * service, and intent(name) is the explicit intent that binds one.
 */
public class SecondScreenServices {
    public static final String CHECKOUT = "d.a.c.b.a.f_2";
    public static final String DIALOGS = "d.a.c.b.b.d_2";
    public static final String PACKAGE = "second.screen.services";

    public static Intent intent(String service) {
        return new Intent(service).setComponent(new ComponentName(PACKAGE, service));
    }
}
