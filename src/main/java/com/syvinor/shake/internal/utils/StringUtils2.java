package com.syvinor.shake.internal.utils;

import android.util.Patterns;

public class StringUtils2 {

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
