/*
 * Stub.asInterface turns an IBinder into an IToneIndicator: a null binder gives null, a
 * same-process IToneIndicator found under the descriptor string is returned as is, and any other
 * binder is wrapped in a Proxy whose asBinder returns that binder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IToneIndicator extends IInterface
{
	public static abstract class Stub extends Binder implements IToneIndicator
	{
		public static IToneIndicator asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IToneIndicator");
			if ((localIInterface != null) && ((localIInterface instanceof IToneIndicator)))
				return (IToneIndicator) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IToneIndicator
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
