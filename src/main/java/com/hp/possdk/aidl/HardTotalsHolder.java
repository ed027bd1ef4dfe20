/*
 * Shared single hub that hands out the interface returned by PosControlService.getHardTotals and
 * tells registered BaseControl listeners when the service arrives or is lost. connect and
 * disconnect are called from outside. getService fetches lazily and keeps the result until either
 * of them clears it.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.callback.BaseControl;

import java.util.ArrayList;
import java.util.List;

public class HardTotalsHolder implements PosServiceHub {

	public static HardTotalsHolder getInstance() {
		if (instance == null) {
			instance = new HardTotalsHolder();
		}
		return instance;
	}

	@Override
	public void disconnect() {
		synchronized (this) {
			service = null;
			cachedInterface = null;
		}
		// Listeners run after the lock is released and see the service already cleared, so a
		// getService call from them returns null.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceDisconnected();
		}
	}

	@Override
	public void connect(PosControlService service) {
		this.service = service;
		cachedInterface = null;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).recover();
		}
	}

	@Override
	public void addListener(BaseControl listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(BaseControl listener) {
		listeners.remove(listener);
	}

	@Override
	public IInterface getService() {
		synchronized (this) {
			if (null == this.service) {
				return null;
			}
			if (cachedInterface == null) {
				// On RemoteException the cache stays null and null is returned; the next call
				// tries the fetch again.
				try {
					cachedInterface = service.getHardTotals();
				} catch (RemoteException e) {
				}
			}
			return cachedInterface;
		}
	}

	private List<BaseControl> listeners;
	private PosControlService service;
	private IHardTotals cachedInterface;
	private static HardTotalsHolder instance;

	private HardTotalsHolder() {
		listeners = new ArrayList<BaseControl>();
		service = null;
		cachedInterface = null;
	}
}
