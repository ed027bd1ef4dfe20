/*
 * Binder entry point for a POS power service. asInterface converts an IBinder into an IPOSPower:
 * the same-process object when one is registered under the descriptor, otherwise a proxy that only
 * stores and returns the binder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract interface IPOSPower extends IInterface
{
  public static abstract class POSPowerStub extends Binder implements IPOSPower
  {
      /**
       * A null binder returns null. A local object that implements IPOSPower is used directly; any
       * other binder gets a fresh proxy on every call.
       */
      public static IPOSPower asInterface(IBinder obj)
      {
          if (obj == null)
          {
              return null;
          }
          IInterface iin = obj.queryLocalInterface("com.hp.android.possdk.IPOSPower");
          if ((iin != null) && (iin instanceof IPOSPower))
          {
              return (IPOSPower)iin;
          }
          return new POSPowerProxy(obj);
      }
      
      /**
       * Its only behaviour is asBinder, which returns the binder passed to the constructor.
       */
      private static class POSPowerProxy implements IPOSPower
      {
          private IBinder remote;
          
          POSPowerProxy(IBinder obj)
          {
              this.remote = obj;
          }
          
          public IBinder asBinder()
          {
              return this.remote;
          }
      }
  }
}
