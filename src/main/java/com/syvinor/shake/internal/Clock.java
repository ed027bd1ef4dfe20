package com.syvinor.shake.internal;

/**
 * Gives the timestamp stored with an event.
 */
public interface Clock {
    /**
     * Returns a String, so the stored timestamp format is set by the implementation.
     */
    String now();
}
