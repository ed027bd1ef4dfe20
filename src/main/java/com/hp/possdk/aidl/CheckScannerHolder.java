/*
 * Gives the process one shared route to the check scanner sub-service of a PosControlService.
 * connect records the service, empties the cached scanner and lets every listener recover;
 * disconnect empties both fields inside the lock before calling onServiceDisconnected on every
 * listener, so a listener that calls getService from that callback gets null. getService creates
 * the cached scanner on demand and returns it, or null when no service is set or the fetch throws.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Process-wide holder for the check scanner sub-service. The lazy singleton is not synchronized,
 * so the first getInstance call should come from a single thread.
 */
public class CheckScannerHolder implements PosServiceHub
{
	private static CheckScannerHolder instance = null;
	private ICheckScanner checkScanner;
	private List<BaseControl> listeners;
	private PosControlService service;

	private CheckScannerHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.checkScanner = null;
	}

	public static CheckScannerHolder getInstance()
	{
		if (instance == null)
			instance = new CheckScannerHolder();
		return instance;
	}

	@Override
	public void addListener(BaseControl paramBaseControl)
	{
		if (paramBaseControl != null)
			this.listeners.add(paramBaseControl);
	}

	@Override
	public void connect(PosControlService paramPosControlService)
	{
		this.service = paramPosControlService;
		// Without this reset a scanner from the previous service would still be returned.
		this.checkScanner = null;
		for (int i = 0;; i++)
		{
			if (i >= this.listeners.size())
				return;
			this.listeners.get(i).recover();
		}
	}

	@Override
	public void disconnect()
	{
		synchronized (this)
		{
			this.service = null;
			this.checkScanner = null;
		}
		for (int i = 0;; i++)
		{
			if (i >= this.listeners.size())
				return;
			this.listeners.get(i).onServiceDisconnected();
		}
	}

	@Override
	public IInterface getService()
	{
		synchronized (this)
		{
			if (this.service == null)
				return null;
			if (this.checkScanner == null)
				try
				{
					this.checkScanner = this.service.getCheckScanner();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.checkScanner;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
