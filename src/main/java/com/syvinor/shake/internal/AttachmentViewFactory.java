/*
 * Builds the preview tile for a video attachment and appends it to the given container. The tile's
 * image, background and text views are hidden. The video is sized to a 75 dp wide box that keeps
 * the file's aspect ratio, then played in a loop. If playback errors, the video thumbnail is shown
 * instead. Click and long-click listeners go on the whole tile, and a freshly selected attachment
 * fades in once.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.view.ViewUtils;
import com.syvinor.shake.presentation.ViewAnimations;

import lombok.SneakyThrows;

public class AttachmentViewFactory {

    /**
     * Lombok's SneakyThrows lets checked exceptions from the body escape without a throws clause.
     * If the file cannot be opened as a data source, the method logs, releases the retriever and
     * returns before adding anything, so the container gets no tile for it.
     */
    @SneakyThrows
    public static void bindVideoAttachment(final Context context, final Attachment attachment, ViewGroup layoutAttachments, final View.OnClickListener listener, View.OnLongClickListener bottomSheetListener) {
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.shake_sdk_attachment_item, null);
        final VideoView video = item.findViewById(R.id.videoAttachment);
        final ImageView image = item.findViewById(R.id.attachment);
        final ImageView nonImage = item.findViewById(R.id.attachment_background);
        final TextView extension = item.findViewById(R.id.attachment_type);
        final TextView title = item.findViewById(R.id.attachment_name);

        // The thumbnail is loaded now but stays invisible; the error listener reveals it when the
        // video cannot play.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(attachment.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        nonImage.setVisibility(View.INVISIBLE);
        extension.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        image.setImageBitmap(thumb);
        image.setVisibility(View.INVISIBLE);

        float maxWidthDp = ViewUtils.dpToPx(context, 75);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            mediaMetadataRetriever.setDataSource(attachment.getFilePath());
        } catch (IllegalArgumentException exception) {
            Logger.error("Video doesn\'t exist.", exception);
            mediaMetadataRetriever.release();
            return;
        }

        String wStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String hStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // A width or height missing from the metadata counts as 1, so a video with neither is
        // previewed square.
        int width = wStr != null ? Integer.parseInt(wStr) : 1;
        int height = hStr != null ? Integer.parseInt(hStr) : 1;

        int newVideoWidth = (int) maxWidthDp;
        // Height scales by the same factor as width. Example: a 1920x1080 video with maxWidthDp at
        // 150 px gives 1080 * (150 / 1920) = 84.375, cast down to 84.
        int newVideoHeight = (int) (height * (maxWidthDp / width));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newVideoWidth, newVideoHeight);
        // The retriever is released as soon as the dimensions are read, since nothing below uses
        // it.
        mediaMetadataRetriever.release();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        video.setVisibility(View.VISIBLE);
        video.setLayoutParams(params);
        video.invalidate();

        video.setVideoPath(attachment.getFilePath());
        video.start();

        // Restarting on completion makes the preview loop.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                video.start();
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Swaps the failed video for the thumbnail that was loaded but left invisible.
                video.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                return false;
            }
        });

        extension.setText(attachment.getExtension().toUpperCase());
        title.setText(attachment.getBaseName());

        video.setClipToOutline(true);
        image.setClipToOutline(true);
        nonImage.setClipToOutline(true);

        layoutAttachments.addView(item);
        item.setOnClickListener(listener);
        item.setOnLongClickListener(bottomSheetListener);

        // The selected flag is cleared as it is used, so binding the same attachment again adds
        // the tile without fading it in.
        if (attachment.isSelected()) {
            attachment.setSelected(false);
            ViewAnimations.fadeIn(item);
        }
    }
}
