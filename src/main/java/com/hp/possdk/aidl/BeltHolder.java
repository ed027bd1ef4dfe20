/*
 * Supplies the belt binder through the shared holder logic, which fetches it via getBelt on the
 * first getService call and again after each connect or failed fetch.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public class BeltHolder extends DeviceServiceHolder {
    private static BeltHolder instance;

    public static BeltHolder getInstance() {
        if (instance == null) {
            instance = new BeltHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getBelt();
    }
}
