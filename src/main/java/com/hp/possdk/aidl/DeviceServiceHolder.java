package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.callback.BaseControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of one device binder for the slots that have no control of their own: it fetches the
 * binder lazily and tells registered controls when the connection changes.
 */
abstract class DeviceServiceHolder implements PosServiceHub {
    private final List<BaseControl> listeners = new ArrayList<BaseControl>();
    private PosControlService service;
    private IInterface cachedInterface;

    /**
     * Returns the sub-service for this slot. A RemoteException, or a null result, leaves the cache
     * empty and the next getService call fetches again.
     */
    abstract IInterface fetch(PosControlService service) throws RemoteException;

    @Override
    public void disconnect() {
        synchronized (this) {
            service = null;
            cachedInterface = null;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void connect(PosControlService service) {
        this.service = service;
        cachedInterface = null;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).recover();
        }
    }

    @Override
    public void addListener(BaseControl listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first equal entry, so a doubly added listener remains once.
     */
    @Override
    public void removeListener(BaseControl listener) {
        listeners.remove(listener);
    }

    /**
     * Holds the same lock as the block in disconnect, so a fetch never stores an interface after
     * disconnect has cleared the service.
     */
    @Override
    public synchronized IInterface getService() {
        if (service == null) {
            return null;
        }
        if (cachedInterface == null) {
            try {
                cachedInterface = fetch(service);
            } catch (RemoteException e) {
                // stays null and is fetched again on the next call
            }
        }
        return cachedInterface;
    }
}
