package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder the service may answer an open command through; it carries no calls of its own.
 */
public interface ResponseCallback extends IInterface {

    public static abstract class Stub extends Binder implements ResponseCallback {
        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so handing it to the service passes this very object.
            return this;
        }
    }
}
