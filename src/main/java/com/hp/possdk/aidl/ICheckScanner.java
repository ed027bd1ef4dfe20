/*
 * Binder entry point for a check-scanner service. asInterface maps an IBinder either to a
 * same-process ICheckScanner or to a proxy; the proxy only stores the binder and hands it back
 * through asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ICheckScanner extends IInterface
{
  public static abstract class CheckScannerStub extends Binder implements ICheckScanner
  {
      /**
       * A null binder gives null. A same-process object registered under this descriptor that
       * implements ICheckScanner is returned as is; any other binder is wrapped in a new proxy.
       */
      public static ICheckScanner asInterface(IBinder obj)
      {
          if (obj == null)
          {
              return null;
          }
          IInterface iin = obj.queryLocalInterface("com.hp.android.possdk.ICheckScanner");
          if ((iin != null) && (iin instanceof ICheckScanner))
          {
              return (ICheckScanner)iin;
          }
          return new CheckScannerProxy(obj);
      }
      
      /**
       * Keeps the binder passed at construction and declares no calls of its own beyond asBinder.
       */
      private static class CheckScannerProxy implements ICheckScanner
      {
          private IBinder remote;
          
          CheckScannerProxy(IBinder obj)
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
