/*
 * Single-method contract for triggering one haptic vibration.
 */
package com.syvinor.shake.internal;

public interface Haptics {
    void vibrate();
}
