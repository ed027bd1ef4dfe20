/*
 * Builds one attachment tile and adds it to a given container. It inflates the item layout and
 * picks a preview bitmap. It fills the type and name labels but keeps them and the shadow hidden,
 * attaches the caller's click and long-click listeners, and fades the tile in once when the
 * attachment is marked selected.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.view.ShakeTextView;
import com.syvinor.shake.presentation.ViewAnimations;

public class AttachmentViewBinder {

    public static void addAttachmentView(Context context,
                                         Attachment attachment,
                                         ViewGroup attachmentContainer,
                                         View.OnClickListener onClickListener,
                                         View.OnLongClickListener onLongClickListener) {

        // Inflated without a parent, so the tile gets default layout parameters from addView
        // below.
        RelativeLayout container = (RelativeLayout) LayoutInflater.
                from(context).
                inflate(R.layout.shake_sdk_attachment_item, null);

        ImageView preview = container.findViewById(R.id.attachment);
        ImageView shadow = container.findViewById(R.id.attachment_background);
        ShakeTextView type = container.findViewById(R.id.attachment_type);
        ShakeTextView name = container.findViewById(R.id.attachment_name);

        int thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.shake_sdk_image_attachment_thumbnail_width);
        int thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.shake_sdk_image_attachment_thumbnail_height);

        Bitmap content;
        // A kept original, or an image with a non-empty path, is decoded from its file. Anything
        // else gets a thumbnail built from its label at the thumbnail dimensions. For example, a
        // "video/mp4" attachment without keepOriginal, or an "image/png" one with an empty path,
        // takes the thumbnail branch.
        if (attachment.isKeepOriginal() || (attachment.getMimeType().startsWith("image") && !attachment.getFilePath().equals(""))) {
            content = FileUtils.decodeFile(attachment.getFilePath());
        } else {
            content = FileUtils.getThumbnail(context, attachment.getLabel(), thumbnailWidth, thumbnailHeight);
        }

        preview.setImageBitmap(content);
        shadow.setVisibility(View.INVISIBLE);
        type.setVisibility(View.INVISIBLE);
        name.setVisibility(View.INVISIBLE);

        type.setText(attachment.getExtension().toUpperCase());
        name.setText(attachment.getBaseName());

        preview.setClipToOutline(true);
        shadow.setClipToOutline(true);

        attachmentContainer.addView(container);

        container.setOnClickListener(onClickListener);
        container.setOnLongClickListener(onLongClickListener);

        // The selected flag is cleared here, so only this bind plays the fade-in.
        if (attachment.isSelected()) {
            attachment.setSelected(false);
            ViewAnimations.fadeIn(container);
        }
    }

}
