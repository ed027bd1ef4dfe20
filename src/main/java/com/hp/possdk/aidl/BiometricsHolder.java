package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lazily created singleton holder whose fetch returns the service's biometrics binder; getService
 * calls it only while connected and holding the holder's lock.
 */
public class BiometricsHolder extends DeviceServiceHolder {
    private static BiometricsHolder instance;

    public static BiometricsHolder getInstance() {
        if (instance == null) {
            instance = new BiometricsHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getBiometrics();
    }
}
