/*
 * Stub.asInterface gives an IScale for a binder: null in, null out; a local IScale found under the
 * descriptor string is returned directly; any other binder is held by a Proxy whose asBinder
 * returns it.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IScale extends IInterface
{
	public static abstract class Stub extends Binder implements IScale
	{
		public static IScale asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IScale");
			if ((localIInterface != null) && ((localIInterface instanceof IScale)))
				return (IScale) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IScale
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
