package com.syvinor.shake.internal;

/**
 * Base for components that tell a listener once branding has loaded. The component holds at most
 * one listener.
 */
public abstract class BrandingAwareComponent {

    protected BrandingListener brandingListener;

    public void setBrandingListener(BrandingListener brandingListener) {
        this.brandingListener = brandingListener;
    }

    public void clearBrandingListener() {
        brandingListener = null;
    }
}
