/*
 * Holds a listener of type V from attachView until detachView sets it to null.
 */
package com.syvinor.shake.internal;

public abstract class BrandingAwareComponent<V> {

    protected V brandingListener;

    public void attachView(V brandingListener) {
        this.brandingListener = brandingListener;
    }

    public void detachView() {
        brandingListener = null;
    }
}
