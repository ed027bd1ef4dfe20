/*
 * Receives DirectIO callbacks over binder: onTransact unpacks an optional PosEvent, passes it to
 * onDirectIO, and writes that same object back in the reply so the caller sees what the listener
 * changed.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * DirectIO events from the service. Code 1 carries a flagged PosEvent; the event is written back
 * in the reply, so edits made by the listener reach the service.
 */
public interface IDirectIOListener extends IInterface {

    public abstract void onDirectIO(PosEvent event);

    public static abstract class Stub extends Binder implements IDirectIOListener {
        static final String DESCRIPTOR = "com.hp.android.possdk.IDirectIOListener";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it when
            // caller and listener share a process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only code 1, which equals FIRST_CALL_TRANSACTION, is handled here; other codes get
            // Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A leading 0 means no event: onDirectIO then receives null and the reply ends with 0.
            PosEvent event = data.readInt() != 0 ? PosEvent.CREATOR.createFromParcel(data) : null;
            onDirectIO(event);
            reply.writeNoException();
            if (event != null) {
                reply.writeInt(1);
                event.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
