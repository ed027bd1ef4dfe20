package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Holder for the PointCardRW binder: fetch calls getPointCardRW, and controls added as listeners
 * hear onServiceDisconnected and recover when the connection changes.
 */
public class PointCardRWHolder extends DeviceServiceHolder {
    private static PointCardRWHolder instance;

    public static PointCardRWHolder getInstance() {
        if (instance == null) {
            instance = new PointCardRWHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getPointCardRW();
    }
}
