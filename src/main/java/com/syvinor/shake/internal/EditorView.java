/*
 * Editor screen contract: CanvasPresenter sends it the picked attachment's bitmap, both element
 * lists and the restored color index.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;

import com.syvinor.shake.internal.view.CanvasElement;

import java.util.ArrayList;

public interface EditorView extends BrandingListener {

    void showAttachment(String name, Bitmap resource, ArrayList<CanvasElement> canvasElements);

    void setPreviewElements(ArrayList<CanvasElement> elements);

    void setColorIndex(int colorIndex);

}
