/*
 * Callback interface that receives a loaded LocalBranding through onBrandingLoaded.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.LocalBranding;

public interface BrandingListener {
    void onBrandingLoaded(LocalBranding localBranding);
}
