/*
 * Inflates one attachment tile and switches it from an image preview to a file tile. It then fills
 * in the extension and name, adds the tile to the container and attaches the listeners. A selected
 * attachment fades in, and its flag is cleared so that binding the same attachment again does not
 * animate.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.view.ShakeTextView;
import com.syvinor.shake.presentation.ViewAnimations;

/**
 * Adds a file tile (background, upper-cased extension and name) for a non-media attachment.
 */
public class FileAttachmentViewFactory {

    public static void bindFileAttachment(Context context,
                                          Attachment attachment,
                                          ViewGroup attachmentContainer,
                                          View.OnClickListener onClickListener,
                                          View.OnLongClickListener onLongClickListener) {
        // Inflated with a null parent, so the root's layout attributes from XML are ignored and
        // the container's defaults apply when the tile is added.
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.shake_sdk_attachment_item, null);

        ImageView preview = item.findViewById(R.id.attachment);
        ImageView background = item.findViewById(R.id.attachment_background);
        ShakeTextView type = item.findViewById(R.id.attachment_type);
        ShakeTextView name = item.findViewById(R.id.attachment_name);

        // INVISIBLE rather than GONE, so the preview still takes up its space in the layout.
        preview.setVisibility(View.INVISIBLE);
        background.setVisibility(View.VISIBLE);
        type.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);

        // The attachment must have a non-null extension, or this throws.
        type.setText(attachment.getExtension().toUpperCase());
        name.setText(attachment.getBaseName());

        // Clips the background to its outline so the drawing follows the view's shape.
        background.setClipToOutline(true);

        attachmentContainer.addView(item);
        item.setOnClickListener(onClickListener);
        item.setOnLongClickListener(onLongClickListener);

        if (attachment.isSelected()) {
            attachment.setSelected(false);
            ViewAnimations.fadeIn(item);
        }
    }
}
