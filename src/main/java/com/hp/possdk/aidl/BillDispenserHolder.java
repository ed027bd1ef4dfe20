package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Ties the bill dispenser to the shared holder logic: fetch calls getBillDispenser, and a null
 * result or a RemoteException leaves the cache empty for a retry.
 */
public class BillDispenserHolder extends DeviceServiceHolder {
    private static BillDispenserHolder instance;

    public static BillDispenserHolder getInstance() {
        if (instance == null) {
            instance = new BillDispenserHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getBillDispenser();
    }
}
