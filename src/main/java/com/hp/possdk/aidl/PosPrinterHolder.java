/*
 * Keeps one shared printer connection. connect stores a PosControlService and clears the cached
 * IPOSPrinter so that getService fetches a fresh one. disconnect clears both fields. Each of these
 * two calls walks the listener list, calling recover after connect and onServiceDisconnected after
 * disconnect.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.callback.BaseControl;

import java.util.ArrayList;
import java.util.List;

public class PosPrinterHolder implements PosServiceHub {

	private static PosPrinterHolder instance = null;

	private List<BaseControl> list = new ArrayList<BaseControl>();
	private PosControlService service = null;
	private IPOSPrinter printer = null;

	private PosPrinterHolder() {
	}

	public static PosPrinterHolder getInstance() {
		if (instance == null)
			instance = new PosPrinterHolder();
		return instance;
	}

	@Override
	public void disconnect() {
		synchronized (this) {
			service = null;
			printer = null;
		}
		// Notification happens outside the lock, in the order the listeners were added.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).onServiceDisconnected();
		}
	}

	@Override
	public void connect(PosControlService service) {
		this.service = service;
		printer = null;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).recover();
		}
	}

	@Override
	public void addListener(BaseControl listener) {
		if (null != listener)
			list.add(listener);
	}

	@Override
	public IInterface getService() {
		synchronized (this) {
			// A null result here means connect has not been called, or disconnect has been called
			// since.
			if (service == null)
				return null;
			if (printer == null) {
				try {
					printer = service.getPosPrinter();
				} catch (RemoteException e) {
					// printer stays null and is fetched again on the next call
				}
			}
			return printer;
		}
	}

	@Override
	public void removeListener(BaseControl listener) {
		list.remove(listener);
	}

}
