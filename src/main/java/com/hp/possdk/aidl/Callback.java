/*
 * Binder-based interface with no calls of its own; Stub is both the Binder and the interface, so
 * asBinder returns the object itself.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Callback extends IInterface {

    //------------  Inner class for Stub ------------
    public static abstract class Stub extends Binder implements Callback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
