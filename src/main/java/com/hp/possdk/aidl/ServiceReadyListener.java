package com.hp.possdk.aidl;

/**
 * Told once, when the control service is first connected and every holder has its binder.
 */
public interface ServiceReadyListener {
    /**
     * Has no parameters. The call itself is the only signal.
     */
    void onServiceReady();
}
