/*
 * Describes one report attachment: its file, type, names, a random uuid used to find it again, and
 * two lists of drawing elements. Creating an image attachment, or any attachment asked to keep its
 * original, copies the file beside itself right away, so an unchanged copy is kept at
 * originalPath. The element setters copy contents into lists owned by the attachment, while the
 * getters hand out those live lists.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.view.CanvasElement;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class Attachment {

    private String filePath;
    private String mimeType;
    private String baseName;
    private String uuid;
    private String originalPath;
    private String extension;
    private String label;


    private boolean keepOriginal;
    private boolean selected;
    private boolean editable;

    /**
     * CanvasPresenter saves its preview elements here; canvasElements below holds the ones it
     * saves as original elements.
     */
    private ArrayList<CanvasElement> elements = new ArrayList<CanvasElement>();
    private ArrayList<CanvasElement> canvasElements = new ArrayList<CanvasElement>();

    public Attachment(String filePath, String mimeType, String baseName, String extension,
                      String label, boolean keepOriginal, boolean editable) {
        this(filePath, mimeType, baseName, extension, label, keepOriginal, editable, false);
    }

    public Attachment(String filePath, String mimeType, String baseName, String extension,
                      String label, boolean keepOriginal, boolean editable, boolean selected) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.baseName = baseName;
        this.extension = extension;
        this.label = label;
        this.keepOriginal = keepOriginal;
        this.editable = editable;
        this.selected = selected;

        // A new random id per instance, so two attachments for the same file still differ when
        // CanvasPresenter matches by uuid.
        this.uuid = UUID.randomUUID().toString();
        // Example: filePath /a/shot.png with baseName shot and extension png gives originalPath
        // /a/shot_original.png. For other attachments originalPath stays null, and a null mimeType
        // throws here.
        if (this.mimeType.contains("image") || keepOriginal) {
            // saving image attachment in original file
            this.originalPath = this.filePath.replace(this.baseName + "." + this.extension,
                    this.baseName + "_original" + "." + this.extension);
            FileUtils.copyFile(new File(this.filePath), new File(this.originalPath), false);
        }
    }

    public int getSizeKb() {
        // Integer division rounds down, so a 1500-byte file reports 1 and anything under 1024
        // bytes reports 0.
        return (int) (new File(filePath).length() / 1024);
    }

    /**
     * Clears and refills the existing list rather than storing the argument, here and in
     * setElements, so later changes to the caller's list do not reach this attachment.
     */
    public void setCanvasElements(ArrayList<CanvasElement> canvasElements) {
        this.canvasElements.clear();
        this.canvasElements.addAll(canvasElements);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<CanvasElement> getCanvasElements() {
        return canvasElements;
    }

    public void setElements(ArrayList<CanvasElement> elements) {
        this.elements.clear();
        this.elements.addAll(elements);
    }

    public ArrayList<CanvasElement> getElements() {
        return elements;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getLabel() {
        return label;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEditable() {
        return editable;
    }
}
