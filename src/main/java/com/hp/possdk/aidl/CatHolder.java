/*
 * Holds the process-wide connection to the CAT sub-service of a PosControlService plus the
 * BaseControl listeners told about connection changes. Listeners are added only when non-null and
 * removed by equality; connect and disconnect walk the list in insertion order, calling recover or
 * onServiceDisconnected. getService returns null while disconnected, otherwise the cached Cat,
 * fetched on first request.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Process-wide holder for the CAT sub-service. The lazy singleton is unsynchronized, so first
 * access should happen on one thread.
 */
public class CatHolder implements PosServiceHub
{
	private static CatHolder instance = null;
	private List<BaseControl> listeners;
	private PosControlService service;
	private Cat cat;

	private CatHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.cat = null;
	}

	public static CatHolder getInstance()
	{
		if (instance == null)
			instance = new CatHolder();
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
		// The previous service's Cat must not survive a reconnect, so the cache is emptied for
		// getService to refill.
		this.cat = null;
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
			this.cat = null;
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
			// Checked under the same lock disconnect uses, so disconnect cannot clear the service
			// partway through a fetch.
			if (this.service == null)
				return null;
			if (this.cat == null)
				try
				{
					this.cat = this.service.getCat();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.cat;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
