/*
 * Keeps one lazily created holder whose fetch step obtains the order display interface from the
 * control service.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public class RemoteOrderDisplayHolder extends DeviceServiceHolder {
    private static RemoteOrderDisplayHolder instance;

    public static RemoteOrderDisplayHolder getInstance() {
        // The first call creates the instance, and later calls reuse it.
        if (instance == null) {
            instance = new RemoteOrderDisplayHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getRemoteOrderDisplay();
    }
}
