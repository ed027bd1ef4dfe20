/*
 * Stub.asInterface produces an ISmartCardRW from a binder: null for null, the local object when
 * queryLocalInterface finds one of this type under the descriptor string, and otherwise a Proxy
 * that stores the binder and returns it from asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISmartCardRW extends IInterface
{
	public static abstract class Stub extends Binder implements ISmartCardRW
	{
		public static ISmartCardRW asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.ISmartCardRW");
			if ((localIInterface != null) && ((localIInterface instanceof ISmartCardRW)))
				return (ISmartCardRW) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements ISmartCardRW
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
