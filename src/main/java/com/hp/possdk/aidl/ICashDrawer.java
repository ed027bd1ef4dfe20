/*
 * Client-side binder plumbing for a cash drawer service. ICashDrawer declares the remote calls,
 * and CashDrawerStub.asInterface turns an IBinder into either the same-process object or a
 * CashDrawerProxy. Each proxy method writes the interface descriptor and its arguments into a
 * Parcel, makes a blocking transact under a fixed code, rethrows any exception the remote side
 * wrote back, and then reads a result if the method has one. Every call sends the int id first.
 * open also hands over callback binders that the remote side can later call into.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException because the proxy carries it out with IBinder.transact,
 * which can fail when the remote process is gone.
 */
public interface ICashDrawer extends IInterface
{
  
  /**
   * Any of the six callback arguments may be null; the proxy then writes a null binder in that
   * slot. The return value is the int the remote side writes into its reply.
   */
  public abstract int open(int id, String logicalName, ResponseCallback responseCallback, IDirectIOListener eventCallback, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, OutputCompleteListener outputCompleteListener, Callback callback)
    throws RemoteException;
  
  public abstract void close(int id)
    throws RemoteException;
  
  public abstract void claim(int id, int value)
    throws RemoteException;
  
  public abstract void setDirectIOListener(int id, IDirectIOListener eventCallback)
    throws RemoteException;
  
  public abstract void setStatusUpdateListener(int id, IStatusUpdateListener statusUpdateListener)
    throws RemoteException;
  
  public abstract void setDeviceEnabled(int id, boolean enabled)
    throws RemoteException;
  
  public abstract void release(int id)
    throws RemoteException;
  
  public abstract void setPowerNotify(int id, int value)
    throws RemoteException;
  
  public abstract boolean getDrawerOpened(int id)
    throws RemoteException;
  
  public abstract void openDrawer(int id)
    throws RemoteException;
  
  /**
   * Only the static asInterface conversion is defined here. Because the class is abstract, a
   * concrete subclass has to implement the ICashDrawer methods.
   */
  public static abstract class CashDrawerStub
    extends Binder
    implements ICashDrawer
  {
    /**
     * Returns null for a null binder. queryLocalInterface yields an object only when the binder
     * lives in this process under the same descriptor; that object is returned directly, and calls
     * on it skip Parcel marshalling. In every other case a new proxy wraps the binder, one per
     * call of this method.
     */
    public static ICashDrawer asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.hp.android.possdk.ICashDrawer");
      // The instanceof test means a local object registered under this descriptor that does not
      // implement ICashDrawer falls through to the proxy path instead of causing a
      // ClassCastException.
      if ((iin != null) && ((iin instanceof ICashDrawer))) {
        return (ICashDrawer)iin;
      }
      return new CashDrawerProxy(binder);
    }
    
    /**
     * Holds nothing but the remote binder and implements every interface method by marshalling.
     * Several proxies can therefore wrap the same binder without sharing any other state.
     */
    private static class CashDrawerProxy
      implements ICashDrawer
    {
      /**
       * Target of every transact and the value asBinder returns; it is set once in the
       * constructor.
       */
      private IBinder remote;
      
      CashDrawerProxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      public int open(int id, String logicalName, ResponseCallback responseCallback, IDirectIOListener eventCallback, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, OutputCompleteListener outputCompleteListener, Callback callback)
        throws RemoteException
      {
        // Both Parcels come from Android's pool and are recycled in the finally block, whether
        // transact returns or throws, so a failed call does not leak them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The descriptor token has to be written first, because the receiving side checks it
          // before reading anything else. The arguments after it must keep this order (id,
          // logicalName, then the six binders), since the receiver reads them positionally.
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          data.writeString(logicalName);
          // A null callback is written as a null binder rather than skipped, so each later binder
          // stays in its expected slot.
          data.writeStrongBinder(responseCallback != null ? responseCallback.asBinder() : null);
          data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
          data.writeStrongBinder(errorListener != null ? errorListener.asBinder() : null);
          data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
          data.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener.asBinder() : null);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flags 0 make this a two-way call: the thread blocks until the remote side has written
          // its reply.
          this.remote.transact(1, data, reply, 0);
          // If the remote side wrote an exception, it is rethrown here, before any result is read,
          // and the int below is never consumed.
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
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          // Code 2; only the id is sent, and no result is read after the exception check.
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
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          data.writeInt(value);
          // Code 3; value follows id as a second int.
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
      
      public void setDirectIOListener(int id, IDirectIOListener eventCallback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
          // Uses code 21, not the next number after claim.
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
      
      public void setStatusUpdateListener(int id, IStatusUpdateListener statusUpdateListener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
          // Code 20, lower than setDirectIOListener's code though it is declared after it.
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
      
      public void setDeviceEnabled(int id, boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          // The boolean travels as an int, true as 1 and false as 0, under code 12.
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
       * Returns the wrapped binder, so writing this proxy into another Parcel passes along the
       * original remote object.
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
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          // Code 6 with only the id.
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
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          data.writeInt(value);
          // Code 38; value follows id as a second int.
          this.remote.transact(38, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean getDrawerOpened(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          // Code 30; this call, like open, reads a value back after the exception check.
          this.remote.transact(30, data, reply, 0);
          reply.readException();
          int i = reply.readInt();
          // Any nonzero reply counts as true. For example, a reply of 1 (or 2) yields true, and
          // only 0 yields false.
          return i != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void openDrawer(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.ICashDrawer");
          data.writeInt(id);
          // Code 35; the call still blocks until the reply arrives, even though no value is read
          // from it.
          this.remote.transact(35, data, reply, 0);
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
