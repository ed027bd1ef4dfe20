package com.syvinor.shake.internal;

/**
 * Exposes a string value for an item.
 */
public interface Identifiable {
    String getValue();
}
