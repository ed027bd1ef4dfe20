/*
 * Shows a bottom sheet dialog that titles an attachment and offers a remove button, passing remove
 * presses and cancellation to the supplied actions. The dialog lives in a field from show until it
 * is cancelled.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.view.BottomSheetDialog;
import com.syvinor.shake.internal.view.ShakeTextView;

public class AttachmentBottomSheet implements AttachmentSheet {

    private final Context context;
    private final AttachmentActions<?> actions;

    private BottomSheetDialog dialog;

    public AttachmentBottomSheet(Context context, AttachmentActions<?> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            // Cancelling goes through the cancel listener, so actions.onDismissed runs and the
            // field clears here as well.
            dialog.cancel();
        }
    }

    @Override
    public void show(String attachmentType) {
        // Each show builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed.
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.shake_sdk_attachment_bottom_sheet_dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                actions.onDismissed();
                dialog = null;
            }
        });

        ShakeTextView title = dialog.findViewById(R.id.attachment_title);
        title.setText(attachmentType);

        View removeButton = dialog.findViewById(R.id.remove);
        removeButton.setOnClickListener(view -> actions.onRemovePressed());

        dialog.show();
    }

}
