/*
 * Caches the cash drawer sub-service obtained from a PosControlService and fans connection changes
 * out to registered BaseControl listeners. After connect stores a service, every listener's
 * recover runs in list order; disconnect first nulls the service and cache under the lock, then
 * notifies every listener through onServiceDisconnected. getService is the only path that fills
 * the cache, fetching the drawer on first request.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Process-wide holder for the cash drawer sub-service. The lazy singleton is unsynchronized, so
 * first access should be on one thread.
 */
public class CashDrawerHolder implements PosServiceHub
{
	private static CashDrawerHolder instance = null;
	private ICashDrawer cashDrawer;
	private List<BaseControl> listeners;
	private PosControlService service;

	private CashDrawerHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.cashDrawer = null;
	}

	public static CashDrawerHolder getInstance()
	{
		if (instance == null)
			instance = new CashDrawerHolder();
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
		// Resetting the cache here ties the cached drawer to the service just stored.
		this.cashDrawer = null;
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
			this.cashDrawer = null;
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
			// Null here means not yet fetched or the last fetch failed; either way the service is
			// asked again.
			if (this.cashDrawer == null)
				try
				{
					this.cashDrawer = this.service.getCashDrawer();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.cashDrawer;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
