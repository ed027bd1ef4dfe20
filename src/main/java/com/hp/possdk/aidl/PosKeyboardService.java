/*
 * Defines the Binder interface for the POS keyboard service. Stub.asInterface returns the
 * same-process implementation registered under DESCRIPTOR when there is one, and otherwise a Proxy
 * that only returns the wrapped binder. KeyboardProvider obtains objects of this type through
 * PosControlService.
 */
package com.hp.possdk.aidl;

import android.os.IBinder;

public interface PosKeyboardService extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements PosKeyboardService {
        private static class Proxy implements PosKeyboardService {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.hp.android.possdk.IPOSKeyboard";

        /**
         * A null binder gives null rather than a Proxy around nothing.
         */
        public static PosKeyboardService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PosKeyboardService))) {
                return ((PosKeyboardService) iin);
            }
            return new Proxy(obj);
        }

    }
}
