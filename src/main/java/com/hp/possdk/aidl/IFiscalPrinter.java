/*
 * Converts an IBinder into an IFiscalPrinter through Stub.asInterface. A null binder yields null;
 * when queryLocalInterface finds a matching local object under the descriptor string it is cast
 * and returned, otherwise a Proxy is built that stores the binder and returns it from asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IFiscalPrinter extends IInterface
{
	public static abstract class Stub extends Binder implements IFiscalPrinter
	{
		public static IFiscalPrinter asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IFiscalPrinter");
			if ((localIInterface != null) && ((localIInterface instanceof IFiscalPrinter)))
				return (IFiscalPrinter) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IFiscalPrinter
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
