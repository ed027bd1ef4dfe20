/*
 * Lazily created single instance that holds the video capture interface, which fetch asks the
 * connected PosControlService for.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public class VideoCaptureHolder extends DeviceServiceHolder {
    private static VideoCaptureHolder instance;

    public static VideoCaptureHolder getInstance() {
        if (instance == null) {
            instance = new VideoCaptureHolder();
        }
        return instance;
    }

    @Override
    IInterface fetch(PosControlService service) throws RemoteException {
        return service.getVideoCapture();
    }
}
