package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Process-wide holder for the fiscal printer sub-service. The lazy singleton is unsynchronized, so
 * first access should be on one thread.
 */
public class FiscalPrinterServiceHolder implements PosServiceHub
{
	private static FiscalPrinterServiceHolder instance = null;
	private ICashDrawer fiscalPrinter;
	private List<BaseControl> listeners;
	private PosControlService service;

	private FiscalPrinterServiceHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.fiscalPrinter = null;
	}

	public static FiscalPrinterServiceHolder getInstance()
	{
		if (instance == null)
			instance = new FiscalPrinterServiceHolder();
		return instance;
	}

	@Override
	public void addListener(BaseControl paramBaseControl)
	{
		if (paramBaseControl != null)
			this.listeners.add(paramBaseControl);
	}

	/**
	 * Clears the cached sub-service so it is fetched again from the new service, then calls
	 * recover on each listener in the order they were registered.
	 */
	@Override
	public void connect(PosControlService paramPosControlService)
	{
		this.service = paramPosControlService;
		this.fiscalPrinter = null;
		for (int i = 0;; i++)
		{
			if (i >= this.listeners.size())
				return;
			this.listeners.get(i).recover();
		}
	}

	/**
	 * The references are cleared before the listeners are notified, so getService yields null
	 * inside their callbacks.
	 */
	@Override
	public void disconnect()
	{
		synchronized (this)
		{
			this.service = null;
			this.fiscalPrinter = null;
		}
		for (int i = 0;; i++)
		{
			if (i >= this.listeners.size())
				return;
			this.listeners.get(i).onServiceDisconnected();
		}
	}

	/**
	 * Caches the sub-service on the first successful fetch. After a RemoteException it stays null
	 * and the next call tries again.
	 */
	@Override
	public IInterface getService()
	{
		synchronized (this)
		{
			if (this.service == null)
				return null;
			if (this.fiscalPrinter == null)
				try
				{
					this.fiscalPrinter = this.service.getCashDrawer();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.fiscalPrinter;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
