/*
 * Builds and shows a new bottom sheet on each call to show and wires its three items to the
 * callback. Each item dismisses the sheet before calling its callback method. Cancelling the sheet
 * calls cancelAddAttachment instead.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.view.BottomSheetDialog;

/**
 * Bottom sheet offering the ways to add an attachment: browse a file, grab a screenshot or record
 * a video. Cancelling the sheet is reported as cancelAddAttachment.
 */
public class AttachmentPickerSheet {

    private final Context context;
    private final Callback callback;

    public AttachmentPickerSheet(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.shake_sdk_add_attachment_bottom_sheet_dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.cancelAddAttachment();
            }
        });

        // These lookups need the content view set above; without it the items are not found.
        dialog.findViewById(R.id.item_browse_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the callback, so the sheet is gone before whatever the chosen
                // action opens or captures.
                dialog.dismiss();
                callback.onBrowsePressed();
            }
        });
        dialog.findViewById(R.id.item_grab_screenshot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.grabScreenshot();
            }
        });
        dialog.findViewById(R.id.item_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.recordVideo();
            }
        });

        dialog.show();
    }

    /**
     * Receives the user's choice from the sheet; cancelAddAttachment means none was chosen.
     */
    public interface Callback {
        void onBrowsePressed();

        void grabScreenshot();

        void recordVideo();

        void cancelAddAttachment();
    }
}
