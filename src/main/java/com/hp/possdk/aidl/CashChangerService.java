/*
 * Defines the Binder interface for the cash changer service. Stub.asInterface turns a raw IBinder
 * into a CashChangerService: it returns the same-process implementation when one is registered
 * under DESCRIPTOR, and otherwise wraps the binder in a Proxy whose only method hands that binder
 * back.
 */
package com.hp.possdk.aidl;

import android.os.IBinder;

public interface CashChangerService extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements CashChangerService {
        private static class Proxy implements CashChangerService {

            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

        }

        private static final java.lang.String DESCRIPTOR = "com.hp.android.possdk.ICashChanger";

        /**
         * A null binder gives null, so callers must check the result before using it.
         */
        public static CashChangerService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only if it was attached with exactly this
            // DESCRIPTOR string.
            if (((iin != null) && (iin instanceof CashChangerService))) {
                return ((CashChangerService) iin);
            }
            return new Proxy(obj);
        }

    }
}
