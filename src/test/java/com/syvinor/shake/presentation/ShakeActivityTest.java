package com.syvinor.shake.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.internal.AppState;
import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.utils.PreferenceStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shake.show() through the SDK's own wiring: the report is built and the Shake screen opens on
 * the wrap-up fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void showOpensWrapUpWithTheReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage.putBoolean(app, "app_is_registered", true);
        Shake.start(app, "client-id-1", "client-secret");
        Robolectric.buildActivity(Activity.class).setup();

        Shake.show();
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(intent);
        assertEquals(ShakeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(ServiceRegistry.getReportStorage().getReport());

        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getFragmentManager().findFragmentByTag(WrapUpFragment.class.getSimpleName()));
        assertTrue(AppState.isPreviewEnabled());
        ViewGroup attachments = activity.findViewById(R.id.attachments_container);
        assertEquals(1, attachments.getChildCount());
    }
}
