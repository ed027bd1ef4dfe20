/*
 * Keeps a PosControlService and the JposEntryPopulator got from it with getJposEntryPopulator,
 * fetched lazily and cached. connect logs and stores a new service, and disconnect clears both
 * fields; each then calls every listener in registration order. getService and disconnect read and
 * write the shared fields under the instance lock.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Holds one shared connection to the JPOS entry populator sub-service and tells registered
 * controls when it comes and goes.
 */
public class JposEntryPopulatorClient implements PosServiceHub {

    private List<BaseControl> listeners = new ArrayList<BaseControl>();
    private static JposEntryPopulatorClient instance;

    private JposEntryPopulatorClient() {

    }

    public static JposEntryPopulatorClient getInstance() {

        if (instance == null) {
            instance = new JposEntryPopulatorClient();
        }
        return instance;
    }

    private PosControlService service = null;
    private JposEntryPopulator serviceInterface = null;

    @Override
    public void disconnect() {

        synchronized (this) {
            service = null;
            serviceInterface = null;
        }
        // The fields are cleared first, so a listener calling getService during
        // onServiceDisconnected gets null.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    /**
     * Drops any cached interface so the next getService asks the new service, then lets each
     * listener recover.
     */
    @Override
    public void connect(PosControlService service) {
        Log.i("POSSDK_JposEntryPopulatorClient", "service connected");
        this.service = service;
        this.serviceInterface = null;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).recover();
        }
    }

    @Override
    public void addListener(BaseControl listener) {

        // Null is skipped but duplicates are kept, so a control added twice is notified twice per
        // event.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public IInterface getService() {

        synchronized (this) {
            if (service == null) {
                return null;
            }
            // A RemoteException leaves the cache null and null is returned, so the next call
            // retries the fetch.
            if (serviceInterface == null) {
                try {
                    serviceInterface = service.getJposEntryPopulator();
                } catch (RemoteException e) {
                    // do nothing
                }
            }
            return serviceInterface;
        }
    }

    @Override
    public void removeListener(BaseControl listener) {
        // List.remove drops only the first matching entry and does nothing if the control was
        // never added.
        listeners.remove(listener);
    }

}
