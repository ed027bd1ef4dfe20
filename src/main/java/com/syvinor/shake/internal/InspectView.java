/*
 * Declares the setters that fill in device, app, network, memory, storage, display, metadata and
 * permission details, plus title shadow and subtitle updates.
 */
package com.syvinor.shake.internal;

import java.util.List;

/**
 * View of the inspect screen, driven by InspectPresenter; it also receives branding updates through
 * BrandingListener.
 */
public interface InspectView extends BrandingListener {

    void setOsText(String text);

    void setKeyboardVisible(boolean visible);

    void setAppVersionText(String text);

    void setShakeVersionText(String text);

    void setNetworkText(String text);

    void setCurrentViewText(String text);

    void setLocaleText(String text);

    void setAvailableMemoryText(String text);

    void setMemoryUsedByAppText(String text);

    void setAvailableStorageText(String text);

    void setResolutionText(String text);

    void setDensityText(String text);

    void setMetadataText(String text);

    void setGrantedPermissionsText(String text);

    /**
     * Receives permission names as a list, whereas setGrantedPermissionsText takes one
     * preformatted string.
     */
    void setPermissions(List<String> permissions);

    void addTitleShadow();

    void removeTitleShadow();

    void updateSubtitle();

}
