/*
 * Keeps one shared power-device connection. connect stores the PosControlService, clears the
 * cached IPOSPower and calls recover on each registered BaseControl. disconnect clears both fields
 * and then calls onServiceDisconnected on each listener. getService fetches the device on its
 * first call after connect, under the same lock that disconnect uses, and returns the cached
 * object after that.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

public class PosPowerHolder implements PosServiceHub {

    private static PosPowerHolder instance;
    private List<BaseControl> listeners;
    private PosControlService service;

    private PosPowerHolder() {
        listeners = new ArrayList<BaseControl>();
        service = null;
        device = null;
    }

    private IPOSPower device;

    public static PosPowerHolder getInstance() {
        if (instance == null) {
            instance = new PosPowerHolder();
        }

        return instance;
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            service = null;
            device = null;
        }
        // The loop runs after the lock is released, so listeners see service already null.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void connect(PosControlService service) {
        this.service = service;
        // Dropping the old device means getService will ask the new service for it instead of
        // returning a stale object.
        device = null;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).recover();
        }
    }

    @Override
    public void addListener(BaseControl listener) {
        // Null listeners are skipped, but the same listener can be added more than once.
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

            // 判断设备模型是否已经初始化,如果没有初始化,则先进行初始化.
            if (device == null) {
                try {
                    // On RemoteException the device stays null and getService returns null, so
                    // callers must handle null even while connected.
                    device = service.getPosPower();
                } catch (RemoteException ex) {

                }
            }

            return device;
        }
    }

    @Override
    public void removeListener(BaseControl listener) {
        // Removes one occurrence per call.
        listeners.remove(listener);
    }

}
