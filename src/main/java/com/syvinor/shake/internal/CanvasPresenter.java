/*
 * Moves drawing data between the draft's attachments and the editor view. selectAttachment must
 * come first: it records the uuid, loads the attachment's original bitmap and pushes it, with both
 * element lists, to the EditorView listener. saveElements later writes the edited lists back to
 * the attachment with that uuid and redisplays the draft. The chosen drawing color is kept in
 * preferences under one key.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.PreferenceStorage;
import com.syvinor.shake.internal.view.CanvasElement;
import com.syvinor.shake.presentation.DraftView;
import com.syvinor.shake.presentation.WrapUpDraft;

import java.util.ArrayList;

public class CanvasPresenter extends BrandingAwareComponent<EditorView> {

    private final DraftView session;
    private final Context context;
    private String selectedId;

    public CanvasPresenter(Context context, DraftView session) {
        this.context = context;
        this.session = session;
    }

    /**
     * Always returns null. When no attachment matches selectedId, including when selectAttachment
     * was never called, nothing is saved and the draft is not shown again.
     */
    public String saveElements(ArrayList<CanvasElement> previewElements, ArrayList<CanvasElement> originalElements) {
        WrapUpDraft draft = session.getDraft();

        if (!draft.getAttachments().isEmpty()) {
            for (Attachment attachment : draft.getAttachments()) {
                if (attachment.getUuid().equals(selectedId)) {
                    attachment.setElements(previewElements);
                    attachment.setCanvasElements(originalElements);
                    session.showDraft(draft);

                    return null;
                }
            }
        }

        return null;
    }

    public void saveColorIndex(int colorIndex) {
        PreferenceStorage.saveInt(context, "selected_color_index", colorIndex);
    }

    public void saveBitmap(final Bitmap bitmap, final String path) {
        FileUtils.saveBitmap(bitmap, path);
    }

    public void selectAttachment(String selectedId) {
        this.selectedId = selectedId;
        WrapUpDraft draft = session.getDraft();
        if (!draft.getAttachments().isEmpty()) {
            for (Attachment attachment : draft.getAttachments()) {
                if (attachment.getUuid().equals(selectedId)) {
                    // Loads the copy made when the attachment was built, at originalPath, rather
                    // than filePath; the saved elements are passed alongside it.
                    Bitmap bitmap = FileUtils.loadBitmap(attachment.getOriginalPath());
                    if (brandingListener != null) {
                        brandingListener.showAttachment(attachment.getFilePath(), bitmap,
                                attachment.getCanvasElements());
                        brandingListener.setPreviewElements(attachment.getElements());
                    }
                    break;
                }
            }
        }
    }

    public void restoreColorIndex() {
        int selectedColorIndex = PreferenceStorage.getInt(context, "selected_color_index");
        // Any negative stored index becomes 0, so -1 gives 0 and 3 stays 3. The view is only
        // updated while a listener is attached.
        if (brandingListener != null) {
            brandingListener.setColorIndex(selectedColorIndex > -1 ? selectedColorIndex : 0);
        }

    }
}
