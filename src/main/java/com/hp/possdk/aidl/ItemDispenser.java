/*
 * Binder interface with no calls of its own; asInterface maps a raw IBinder to an ItemDispenser,
 * returning the local object when one exists and otherwise a Proxy around the binder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ItemDispenser extends IInterface {

    //------------  Inner class for Stub ------------
    public static abstract class Stub extends Binder implements ItemDispenser {

        private static class Proxy implements ItemDispenser {

            private IBinder remote;

            Proxy(IBinder remote) {

                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {

                return remote;
            }

        }

        public static ItemDispenser asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.hp.android.possdk.IItemDispenser");
            // A local object is returned only when the binder is in this process and registered
            // under this descriptor; any other binder, remote or not, is wrapped in a Proxy.
            if (iin != null && iin instanceof ItemDispenser) {
                return (ItemDispenser) iin;
            }
            return new Proxy(obj);
        }
    }
}
