/*
 * Stub.asInterface resolves an IBinder to an IScanner: a null binder returns null, a same-process
 * IScanner registered under the descriptor string is cast and returned, and every other binder is
 * wrapped in a Proxy returning it from asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IScanner extends IInterface
{
	public static abstract class Stub extends Binder implements IScanner
	{
		public static IScanner asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IScanner");
			if ((localIInterface != null) && ((localIInterface instanceof IScanner)))
				return (IScanner) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IScanner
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
