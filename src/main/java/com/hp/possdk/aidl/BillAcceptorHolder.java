package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Single holder, made on the first getInstance call, whose fetch asks the service for the bill
 * acceptor; the base class caches that until the connection changes.
 */
public class BillAcceptorHolder extends DeviceServiceHolder {
    private static BillAcceptorHolder instance;

    public static BillAcceptorHolder getInstance() {
        if (instance == null) {
            instance = new BillAcceptorHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getBillAcceptor();
    }
}
