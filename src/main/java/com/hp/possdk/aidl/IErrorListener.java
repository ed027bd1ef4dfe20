/*
 * Receives error events over Binder: a remote caller transacts code 1 and the Stub subclass in
 * this process gets onError. The constructor attaches the Stub under the descriptor string so
 * same-process lookups find it. After the call the event is written back to the reply behind a
 * presence flag, so any change onError makes to it travels back to the caller.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IErrorListener extends IInterface
{
	public abstract void onError(ErrorEvent paramErrorEvent);

	public static abstract class Stub extends Binder implements IErrorListener
	{
		public Stub()
		{
			attachInterface(this, "com.hp.android.possdk.IErrorListener");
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
				// Replies to a descriptor query with the descriptor string.
				case 1598968902:
					paramParcel2.writeString("com.hp.android.possdk.IErrorListener");
					return true;
				case 1:
			}
			paramParcel1.enforceInterface("com.hp.android.possdk.IErrorListener");
			ErrorEvent localErrorEvent;
			if (paramParcel1.readInt() != 0)
			{
				localErrorEvent = ErrorEvent.CREATOR.createFromParcel(paramParcel1);
			} else
			{
				localErrorEvent = null;
			}
			onError(localErrorEvent);
			paramParcel2.writeNoException();
			if (localErrorEvent != null)
			{
				paramParcel2.writeInt(1);
				localErrorEvent.writeToParcel(paramParcel2, 1);
				return true;
			}
			paramParcel2.writeInt(0);
			return true;
		}
	}
}
