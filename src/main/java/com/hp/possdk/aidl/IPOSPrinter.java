/*
 * Client-side binder plumbing for a printer service, built the same way as the cash drawer
 * interface. PrinterStub.asInterface returns either the same-process IPOSPrinter or a PrinterProxy
 * around the binder. Each proxy method writes the descriptor, the int id and its arguments into a
 * Parcel, makes a blocking transact under a fixed code, rethrows any remote exception and recycles
 * both Parcels. Listeners can be passed all at once to open or replaced one at a time through the
 * four setters, each setter under its own code.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IPOSPrinter extends IInterface
{
  
  /**
   * Callback arguments may be null; each is then sent as a null binder. The int result comes
   * straight from the reply.
   */
  public abstract int open(int id, String logicalName, ResponseCallback responseCallback, IDirectIOListener eventCallback, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, OutputCompleteListener outputCompleteListener, Callback callback)
    throws RemoteException;
  
  public abstract void close(int id)
    throws RemoteException;
  
  public abstract void claim(int id, int value)
    throws RemoteException;
  
  /**
   * value and text are sent after id in that order.
   */
  public abstract void printNormal(int id, int value, String text)
    throws RemoteException;
  
  public abstract void setDirectIOListener(int id, IDirectIOListener eventCallback)
    throws RemoteException;
  
  public abstract void setErrorListener(int id, IErrorListener errorListener)
    throws RemoteException;
  
  public abstract void setStatusUpdateListener(int id, IStatusUpdateListener statusUpdateListener)
    throws RemoteException;
  
  public abstract void setOutputCompleteListener(int id, OutputCompleteListener outputCompleteListener)
    throws RemoteException;
  
  public abstract void setDeviceEnabled(int id, boolean enabled)
    throws RemoteException;
  
  public abstract void release(int id)
    throws RemoteException;
  
  public abstract void setPowerNotify(int id, int value)
    throws RemoteException;
  
  /**
   * Defines only asInterface here; a concrete subclass has to supply the IPOSPrinter methods.
   */
  public static abstract class PrinterStub
    extends Binder
    implements IPOSPrinter
  {
    /**
     * Returns null for a null binder. It returns the local object when queryLocalInterface finds
     * one that implements IPOSPrinter, and otherwise wraps the binder in a new PrinterProxy.
     */
    public static IPOSPrinter asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.hp.android.possdk.IPOSPrinter");
      if ((iin != null) && ((iin instanceof IPOSPrinter))) {
        return (IPOSPrinter)iin;
      }
      return new PrinterProxy(binder);
    }
    
    /**
     * Stateless apart from the remote binder; every method marshals its arguments and blocks on
     * transact.
     */
    private static class PrinterProxy
      implements IPOSPrinter
    {
      private IBinder remote;
      
      PrinterProxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      public int open(int id, String logicalName, ResponseCallback responseCallback, IDirectIOListener eventCallback, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, OutputCompleteListener outputCompleteListener, Callback callback)
        throws RemoteException
      {
        // Both Parcels are pooled and go back to the pool in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The descriptor goes first and is checked by the receiver. The order that follows (id,
          // logicalName, six binders) must match the order in which the receiver reads them.
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeString(logicalName);
          // Null callbacks are written as null binders, so the slot positions never shift.
          data.writeStrongBinder(responseCallback != null ? responseCallback.asBinder() : null);
          data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
          data.writeStrongBinder(errorListener != null ? errorListener.asBinder() : null);
          data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
          data.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener.asBinder() : null);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Code 1, flags 0: a two-way call that waits for the reply.
          this.remote.transact(1, data, reply, 0);
          // A remote exception is rethrown here before the result int is read.
          reply.readException();
          int i = reply.readInt();
          return i;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void close(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          // Code 2 with only the id.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void claim(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeInt(value);
          // Code 3; value is sent as a second int.
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void printNormal(int id, int value, String text)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeInt(value);
          // A null text is allowed by writeString and arrives as null on the receiving side. The
          // call uses code 177.
          data.writeString(text);
          this.remote.transact(177, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setDirectIOListener(int id, IDirectIOListener eventCallback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
          // Code 21; a null listener is sent as a null binder.
          this.remote.transact(21, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setErrorListener(int id, IErrorListener errorListener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeStrongBinder(errorListener != null ? errorListener.asBinder() : null);
          // Code 22; a null listener is sent as a null binder.
          this.remote.transact(22, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setStatusUpdateListener(int id, IStatusUpdateListener statusUpdateListener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
          // Code 20; the same code the cash drawer uses for this setter.
          this.remote.transact(20, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setOutputCompleteListener(int id, OutputCompleteListener outputCompleteListener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener.asBinder() : null);
          // Code 23; a null listener is sent as a null binder.
          this.remote.transact(23, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setDeviceEnabled(int id, boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          // true is sent as 1 and false as 0, under code 12.
          data.writeInt(enabled ? 1 : 0);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the wrapped binder, so passing this proxy along sends the original remote object.
       */
      @Override
	public IBinder asBinder()
      {
        return this.remote;
      }
      
      public void release(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          // Code 6; only the id is sent.
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setPowerNotify(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IPOSPrinter");
          data.writeInt(id);
          data.writeInt(value);
          // Code 200. This differs from the cash drawer's setPowerNotify, which uses 38.
          this.remote.transact(200, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
