/*
 * Delivers status updates over Binder to a Stub subclass that implements onStatusUpdate. The
 * constructor attaches the Stub under the descriptor string; onTransact answers a descriptor query
 * with that string and, for code 1, checks the descriptor, reads a presence flag, builds a
 * StatusUpdate through its CREATOR when the flag is non-zero or passes null otherwise, and calls
 * onStatusUpdate. Nothing is written to the reply for code 1.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IStatusUpdateListener extends IInterface
{
	public abstract void onStatusUpdate(StatusUpdate paramStatusUpdate);

	public static abstract class Stub extends Binder implements IStatusUpdateListener
	{
		public Stub()
		{
			attachInterface(this, "com.hp.android.possdk.IStatusUpdateListener");
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
			throws RemoteException
		{
			switch (paramInt1)
			{
				default:
					return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
				case 1598968902:
					paramParcel2.writeString("com.hp.android.possdk.IStatusUpdateListener");
					return true;
				case 1:
			}
			paramParcel1.enforceInterface("com.hp.android.possdk.IStatusUpdateListener");
			StatusUpdate localStatusUpdate;
			if (paramParcel1.readInt() != 0)
			{
				localStatusUpdate = StatusUpdate.CREATOR.createFromParcel(paramParcel1);
			} else
			{
				localStatusUpdate = null;
			}
			onStatusUpdate(localStatusUpdate);
			return true;
		}
	}
}
