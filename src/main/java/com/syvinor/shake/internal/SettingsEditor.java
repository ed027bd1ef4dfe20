package com.syvinor.shake.internal;

import java.util.List;

/**
 * Editor for user-entered report settings; it also receives branding updates through
 * BrandingListener.
 */
public interface SettingsEditor extends BrandingListener {

    void setRegion(String region);

    void setEnabled(boolean enabled);

    void setUserId(String userId);

    void setUserName(String userName);

    void setEmail(String email);

    void setPhone(String phone);

    void setLocale(String locale);

    void setTitle(String title);

    void setNote(String note);

    void setCategory(String category);

    void setPriority(String priority);

    void setSource(String source);

    void setCustomKey(String key);

    void setCustomValue(String value);

    void setTags(List<String> tags);

    void resetAll();

    void clear();

    void finish();

}
