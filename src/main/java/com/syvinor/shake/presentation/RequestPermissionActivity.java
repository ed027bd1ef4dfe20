/*
 * Asks for one permission and then closes. The request is either the screen capture consent, whose
 * outcome is written into the RecordingController's primary or fallback state, or one runtime
 * permission, whose answer is flagged through PermissionUtils. Callers build the intent with one
 * of the two factory methods, which set the type extra that onCreate branches on. The request is
 * made only on a fresh start, and every result callback ends in finish with transitions turned
 * off.
 */
package com.syvinor.shake.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.syvinor.shake.internal.ServiceRegistry;
import com.syvinor.shake.internal.shake.recording.RecordingController;
import com.syvinor.shake.internal.shake.recording.RecordingState;
import com.syvinor.shake.internal.utils.PermissionUtils;

/**
 * Requests either the screen capture permission or a single runtime permission
 * and finishes once the answer is received.
 */

public class RequestPermissionActivity extends Activity {

    /**
     * Intent extra keys; PERMISSION_TYPE holds one of the two type values below and decides which
     * request onCreate makes.
     */
    private static final String PERMISSION_TYPE = "PERMISSION_TYPE";

    private static final String PERMISSION_TYPE_SCREEN_RECORDING = "PERMISSION_TYPE_SCREEN_RECORDING";
    private static final String PERMISSION_TYPE_OTHER = "PERMISSION_TYPE_OTHER";
    private static final String PERMISSION_NAME = "PERMISSION_NAME";

    private static final String RECORDING_TYPE = "RECORDING_TYPE";

    /**
     * Separate request codes let the two result callbacks tell their own requests apart.
     */
    private static final int SCREEN_RECORDING_REQUEST_CODE = 300;
    private static final int PERMISSION_REQUEST_CODE = 301;

    /**
     * Stays empty until read from the intent; onRequestPermissionsResult passes it to
     * PermissionUtils.setFlag.
     */
    private String permissionName = "";

    /**
     * 0 selects the primary recording state; any other value selects the fallback state.
     */
    private int recordingType;

    public static Intent createScreenRecordingIntent(Context context, int recordingType) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra(PERMISSION_TYPE, PERMISSION_TYPE_SCREEN_RECORDING);
        intent.putExtra(RECORDING_TYPE, recordingType);
        return intent;
    }

    public static Intent createPermissionIntent(Context context, String permissionName) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra(PERMISSION_TYPE, PERMISSION_TYPE_OTHER);
        intent.putExtra(PERMISSION_NAME, permissionName);
        return intent;
    }

    /**
     * Shows the system consent dialog; the user's answer comes back in onActivityResult under
     * SCREEN_RECORDING_REQUEST_CODE.
     */
    private void requestScreenCapture() {
        MediaProjectionManager projectionManager =
            (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        Intent intent = projectionManager.createScreenCaptureIntent();

        startActivityForResult(intent, SCREEN_RECORDING_REQUEST_CODE);
    }

    private void requestRuntimePermission(String permissionName) {
        if (!PermissionUtils.isPermissionGranted(permissionName)) {
            requestPermissions(new String[] { permissionName }, PERMISSION_REQUEST_CODE);
        } else {
            // When the permission is already granted nothing is requested and no result callback
            // arrives, so the activity closes at once.
            finish();
        }
    }

    /**
     * Every exit path goes through here, so closing never plays a transition, matching the call at
     * the top of onCreate.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes skip the recording update but still finish.
        if (requestCode == SCREEN_RECORDING_REQUEST_CODE) {
            RecordingController recordingController = ServiceRegistry.getScreenRecorder();

            RecordingState recordingState;
            if (recordingType == 0) {
                recordingState = recordingController.getPrimaryState();
            } else {
                recordingState = recordingController.getFallbackState();
            }

            // On RESULT_OK the result code and intent are kept, the pair MediaProjectionManager
            // needs to create a MediaProjection. On cancel the state is marked enabled but not
            // granted, and its data is cleared. Any other result code leaves the state as it was.
            switch (resultCode) {
                case RESULT_OK:
                    recordingState.setEnabled(true);
                    recordingState.setGranted(true);
                    recordingState.setData(data);
                    recordingState.setResultCode(resultCode);
                    break;
                case RESULT_CANCELED:
                    recordingState.setEnabled(true);
                    recordingState.setGranted(false);
                    recordingState.setData(null);
                    recordingState.setResultCode(RESULT_CANCELED);
                    break;
                default:
                    break;
            }

            // A granted primary state refreshes the controller with false; a granted fallback
            // state starts recording with true.
            if (recordingState.isGranted()) {
                if (recordingType == 0) {
                    recordingController.refresh(false);
                } else {
                    recordingController.startRecording(true);
                }
            }
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the opening transition is suppressed as well.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Requests only on a fresh start; after recreation the pending answer is already on its
        // way, and what was asked for is read again from the intent.
        if (intent != null && savedInstanceState == null) {
            String permissionType = intent.getStringExtra(PERMISSION_TYPE);

            // The two type checks run independently; only one can match because the extra holds a
            // single value.
            if (permissionType != null && permissionType.equals(PERMISSION_TYPE_SCREEN_RECORDING)) {

                recordingType = intent.getIntExtra(RECORDING_TYPE, 0);
                requestScreenCapture();
            }

            if (permissionType != null && permissionType.equals(PERMISSION_TYPE_OTHER)) {
                permissionName = intent.getStringExtra(PERMISSION_NAME);
                if (permissionName != null) {
                    requestRuntimePermission(permissionName);
                }
            }
        } else if (intent != null) {
            recordingType = intent.getIntExtra(RECORDING_TYPE, 0);
            if (intent.getStringExtra(PERMISSION_NAME) != null) {
                permissionName = intent.getStringExtra(PERMISSION_NAME);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The flag is set whatever grantResults contains, so it records that the question was
            // answered, not that access was given.
            PermissionUtils.setFlag(permissionName, "PERMISSION_REQUESTED_ANSWERED");
        }

        finish();
    }
}
