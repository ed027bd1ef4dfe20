/*
 * Stub.asInterface turns an IBinder into an ISignatureCapture: null gives null, a same-process
 * object of this type found by queryLocalInterface under the descriptor string is returned
 * directly, and any other binder is wrapped in a Proxy whose asBinder hands the binder back.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISignatureCapture extends IInterface
{
	public static abstract class Stub extends Binder implements ISignatureCapture
	{
		public static ISignatureCapture asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.ISignatureCapture");
			if ((localIInterface != null) && ((localIInterface instanceof ISignatureCapture)))
				return (ISignatureCapture) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements ISignatureCapture
		{
			private IBinder remote;

			Proxy(IBinder paramIBinder)
			{
				this.remote = paramIBinder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
		}
	}
}
