/*
 * Listener pair for showing and dismissing a sheet.
 */
package com.syvinor.shake.internal;

public interface SheetActionListener {
    void show();

    void dismiss();
}
