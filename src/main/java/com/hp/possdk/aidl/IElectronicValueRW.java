/*
 * Stub.asInterface turns an IBinder into an IElectronicValueRW: null gives null, a same-process
 * object found by queryLocalInterface under the descriptor string is returned directly, and any
 * other binder is wrapped in a Proxy whose asBinder hands the same binder back.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IElectronicValueRW extends IInterface
{
	public static abstract class Stub extends Binder implements IElectronicValueRW
	{
		public static IElectronicValueRW asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IElectronicValueRW");
			if ((localIInterface != null) && ((localIInterface instanceof IElectronicValueRW)))
				return (IElectronicValueRW) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IElectronicValueRW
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
