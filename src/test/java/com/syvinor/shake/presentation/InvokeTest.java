/*
 * Checks each trigger that opens the Shake screen without Shake.show(), first with its setting
 * off, as ScreenTestBase leaves it before every test, and then after turning that setting on
 * through Shake.getReportConfiguration. shake feeds accelerometer readings to the registered
 * listeners. Images and newImage act as MediaStore for the screenshot observer: they add a row and
 * send a change notification. drag from the base class swipes across the host's decor view. The
 * bubble test finds the bubble among the window manager's views. awaitShakeScreen(false) returning
 * null is how each test shows that nothing opened.
 */
package com.syvinor.shake.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.Shake;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways to open the report without Shake.show(): shaking the device, a user screenshot, a
 * swipe in from the right edge and the floating bubble, each only while its setting is on.
 */
public class InvokeTest extends ScreenTestBase {

    /**
     * Sends two readings 200 ms apart, at atMs and atMs + 200, with timestamps in nanoseconds. For
     * example, shake(5_000) sends readings stamped 5,000,000,000 and 5,200,000,000 ns. Each
     * reading has 30 on x and gravity on z, and the listeners are reached through the shadow
     * SensorManager.
     */
    private void shake(long atMs) {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (long ms = atMs; ms <= atMs + 200; ms += 200) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(ms * 1_000_000).setValues(new float[]{30f, 5f, 9.8f}).build());
        }
    }

    @Test
    public void shakingTheDeviceOpensTheReport() throws Exception {
        shake(5_000);
        // With the shake setting still off, the first shake must start nothing.
        assertNull(awaitShakeScreen(false));

        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(true);
        shake(10_000);
        // Once the setting is on, a later shake opens the screen on its WrapUpFragment.
        assertNotNull(awaitShakeScreen().get().getFragmentManager().findFragmentByTag("WrapUpFragment"));
    }

    /** MediaStore's images as the screenshot observer reads them: by id, newest first, with a file path or none. */
    public static class Images extends ContentProvider {
        /**
         * This list is static so the provider instance Robolectric creates and the test see the
         * same data. Index i holds image id i + 1, and the list is cleared by the test before use.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Ids are walked from paths.size() down to 1, which gives newest first. With three
            // paths, the rows come out for ids 3, 2, 1.
            for (int id = paths.size(); id > 0; id--) {
                // The full images URI returns every row, and an item URI returns only the row
                // whose id is its last segment. For example, ".../3" matches id 3 alone.
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals("" + id)) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        // The DATA column gets the file path, which may be null, and every other
                        // requested column gets the id.
                        row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? paths.get(id - 1) : id;
                    }
                    rows.addRow(row);
                }
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void newImage(String path) throws Exception {
        Images.paths.add(path);
        // The notification carries the new item's URI, whose last segment is the list size just
        // after the add, which is also the new image's id.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + Images.paths.size()), null);
        // Settling gives the observer's work time to run before the test checks whether anything
        // opened.
        settle();
    }

    @Test
    public void userScreenshotOpensTheReport() throws Exception {
        Images.paths.clear();
        // The provider is registered under the "media" authority, so the content resolver's
        // MediaStore queries reach Images.
        Robolectric.setupContentProvider(Images.class, "media");
        Shake.getReportConfiguration().setInvokeShakeOnScreenshot(true);
        newImage("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        // The setting is on but read permission has not been granted yet, so the first screenshot
        // opens nothing.
        assertNull(awaitShakeScreen(false));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        newImage("/sdcard/DCIM/Camera/IMG_2.jpg");
        // An image with no file path, as other apps' items can be.
        newImage(null);
        // After the grant, a camera photo and an image with no path still open nothing. Only the
        // later image in the Screenshots folder does.
        assertNull(awaitShakeScreen(false));
        newImage("/sdcard/Pictures/Screenshots/Screenshot_3.png");
        assertNotNull(awaitShakeScreen());
        // Opened for a permission granted by then, the permission screen closes at once.
        assertTrue(Robolectric.buildActivity(RequestPermissionActivity.class, RequestPermissionActivity.createPermissionIntent(
                app, Manifest.permission.READ_EXTERNAL_STORAGE)).setup().get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w800dp-h1200dp")
    public void swipeInFromTheRightEdgeOpensTheReport() throws Exception {
        View decor = host.get().getWindow().getDecorView();
        drag(decor, 795, 600, 100, 610);
        assertNull(awaitShakeScreen(false));

        Shake.getReportConfiguration().setInvokeShakeOnRightEdgePan(true);
        // This swipe starts at x = 600, far from the edge, so even with the setting on it must not
        // open the screen.
        drag(decor, 600, 600, 10, 610);
        assertNull(awaitShakeScreen(false));
        drag(decor, 795, 600, 100, 610);
        assertNotNull(awaitShakeScreen());
    }

    @Test
    public void floatingBubbleOpensTheReport() throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(host.get().getWindowManager());
        // Only the host activity's window is present before the bubble is enabled.
        assertEquals(1, windows.getViews().size());

        Shake.getReportConfiguration().setShowFloatingReportButton(true);
        // Turning the setting on adds the bubble window right away, without a resume of the host.
        assertEquals(2, windows.getViews().size());
        View bubble = windows.getViews().get(1);
        assertEquals(View.GONE, bubble.findViewById(R.id.recording_button_container).getVisibility());
        bubble.findViewById(R.id.report_button_container).performClick();
        assertNotNull(awaitShakeScreen());
        // The bubble window is removed once the report screen has been opened from it.
        assertFalse(windows.getViews().contains(bubble));
    }
}
