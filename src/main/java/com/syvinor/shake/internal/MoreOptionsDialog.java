/*
 * Shows a bottom sheet with read-more, upload-logs and suggestion buttons plus a pending-reports
 * count, and passes each button press to the AttachmentActions. show builds a fresh dialog each
 * time and wires the click handlers. It then keeps the three button labels at one common text size
 * and subscribes to the ReportUploader so the count follows the report sync. Cancelling, by the
 * user or through dismiss, clears the dialog and the uploader listener before reporting the close.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.AutoResizeTextView;
import com.syvinor.shake.internal.view.BottomSheetDialog;
import com.syvinor.shake.presentation.MoreOptionsPendingReportsView;

public class MoreOptionsDialog implements SheetActionListener {

    private final Context context;
    private final AttachmentActions<?> actions;
    private final ReportUploader reportUploader;

    private BottomSheetDialog dialog;
    /**
     * Starts at Float.MAX_VALUE so the first resize sets it; after that it can only shrink.
     */
    private float maxTextSize = Float.MAX_VALUE;

    private AutoResizeTextView readMoreText;
    private AutoResizeTextView uploadLogsText;
    private AutoResizeTextView suggestionText;

    private MoreOptionsPendingReportsView pendingReportsView;

    public MoreOptionsDialog(
            Context context,
            AttachmentActions<?> actions,
            ReportUploader reportUploader) {
        this.context = context;
        this.actions = actions;
        this.reportUploader = reportUploader;

    }

    private void updateMaxTextSize(float newMaxTextSize) {
        // Taking the minimum keeps all three labels at the smallest size any of them needed: if
        // one shrinks to 14 and another later reports 16, all stay capped at 14.
        maxTextSize = Math.min(newMaxTextSize, maxTextSize);
        readMoreText.setMaxTextSize(maxTextSize);
        uploadLogsText.setMaxTextSize(maxTextSize);
        suggestionText.setMaxTextSize(maxTextSize);
    }

    @Override
    public void show() {
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.shake_sdk_more_options_bottom_sheet_dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                actions.onSheetCancel();
                // Clearing the field makes a later dismiss do nothing, and dropping the uploader
                // listener stops count updates from reaching a closed sheet.
                MoreOptionsDialog.this.dialog = null;
                reportUploader.setListener(null);
                actions.onSheetClosed();
            }
        });

        // Read more button.
        View readMoreButton = dialog.findViewById(R.id.read_more);
        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.onReadMoreClick();
            }
        });

        View uploadLogsButton = dialog.findViewById(R.id.upload_logs);
        uploadLogsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.onUploadLogsClick();
            }
        });

        View suggestionButton = dialog.findViewById(R.id.suggestion);
        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.onSuggestionClick();
            }
        });

        pendingReportsView = dialog.findViewById(R.id.pending_reports);

        dialog.show();

        // Each label is found inside its own button, since all three use the same text id.
        readMoreText = dialog.findViewById(R.id.read_more).findViewById(R.id.text);
        uploadLogsText = dialog.findViewById(R.id.upload_logs).findViewById(R.id.text);
        suggestionText = dialog.findViewById(R.id.suggestion).findViewById(R.id.text);

        AutoResizeTextView.OnTextResizeListener listener = new AutoResizeTextView.OnTextResizeListener() {
            @Override
     
            public void onTextResize(TextView textView, float oldSize, float newSize) {
                updateMaxTextSize(newSize);
            }
        };
        readMoreText.setListener(listener);
        uploadLogsText.setListener(listener);
        suggestionText.setListener(listener);

        // The listener is set before syncReports so counts reported during the sync reach the
        // view.
        reportUploader.setListener(new PendingCountListener() {
            @Override
         
            public void onPendingCountChanged(int count) {
                pendingReportsView.setPendingReportsCount(count);
            }
        });
        reportUploader.syncReports(context);
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            // cancel runs the cancel listener set in show, so dismissing also clears state and
            // notifies actions.
            dialog.cancel();
        }
    }

}
