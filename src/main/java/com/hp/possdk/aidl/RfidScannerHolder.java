/*
 * Keeps one lazily created holder whose fetch step obtains the RFID scanner interface from the
 * control service.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public class RfidScannerHolder extends DeviceServiceHolder {
    private static RfidScannerHolder instance;

    public static RfidScannerHolder getInstance() {
        if (instance == null) {
            instance = new RfidScannerHolder();
        }
        return instance;
    }

    /**
     * Any RemoteException from the service call passes to the caller.
     */
    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getRfidScanner();
    }
}
