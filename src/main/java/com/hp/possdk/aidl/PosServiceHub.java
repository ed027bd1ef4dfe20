package com.hp.possdk.aidl;

import android.os.IInterface;

import app.callback.BaseControl;

/**
 * Connects to and disconnects from a PosServiceHub service, exposes it as an IInterface, and keeps
 * a set of BaseControl listeners.
 */
public interface PosServiceHub {
	public void disconnect();

	public void connect(PosControlService service);

	public void addListener(BaseControl listener);

	public IInterface getService();

	public void removeListener(BaseControl listener);
}
