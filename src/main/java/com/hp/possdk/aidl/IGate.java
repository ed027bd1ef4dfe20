/*
 * Stub.asInterface maps an IBinder to an IGate: null stays null, a local object registered under
 * the descriptor string and implementing IGate is returned as is, and any other binder gets a
 * Proxy wrapper whose asBinder returns it.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGate extends IInterface
{
	public static abstract class Stub extends Binder implements IGate
	{
		public static IGate asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IGate");
			if ((localIInterface != null) && ((localIInterface instanceof IGate)))
				return (IGate) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IGate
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
