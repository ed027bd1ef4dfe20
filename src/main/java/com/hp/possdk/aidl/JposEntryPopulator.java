/*
 * Binder interface with no calls of its own; asInterface returns null for a null binder, the local
 * JposEntryPopulator when the binder has one, and otherwise a Proxy whose asBinder gives back the
 * binder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface JposEntryPopulator extends IInterface {

    public static abstract class Stub extends Binder implements JposEntryPopulator {

        private static class Proxy implements JposEntryPopulator {

            private IBinder remote;

            Proxy(IBinder remote) {

                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {

                return remote;
            }

        }

        public static JposEntryPopulator asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.hp.android.possdk.IJposEntryPopulator");
            // queryLocalInterface finds an object only for a binder in this process registered
            // under this descriptor; the instanceof check guards the cast.
            if ((iin != null) && (iin instanceof JposEntryPopulator)) {
                return (JposEntryPopulator) iin;
            }
            return new Proxy(obj);
        }

    }
}
