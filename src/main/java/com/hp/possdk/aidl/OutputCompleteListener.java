/*
 * Server side of a one-method callback. onTransact reads the incoming parcel and turns a
 * transaction into a call to onOutputComplete in this process.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OutputCompleteListener extends IInterface {

	public abstract void onOutputComplete(OutputId outputId);

	public static abstract class Stub extends Binder implements
			OutputCompleteListener {
		public Stub() {
			attachInterface(this,
					"com.hp.android.possdk.IOutputCompleteListener");
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			// Code 1 leaves the switch and runs the dispatch below it. Codes other than 1 and the
			// descriptor query go to Binder's default handling.
			switch (code) {
			default:
				return super.onTransact(code, data, reply,
						flags);

			// interface descriptor query
			case 1598968902:

				reply
						.writeString("com.hp.android.possdk.IOutputCompleteListener");
				return true;

			case 1:
			}
			data
					.enforceInterface("com.hp.android.possdk.IOutputCompleteListener");
			// A leading int of 0 means no OutputId follows, and the callback receives null.
			onOutputComplete(data.readInt() != 0 ? OutputId.CREATOR
					.createFromParcel(data) : null);
			return true;
		}
	}
}
