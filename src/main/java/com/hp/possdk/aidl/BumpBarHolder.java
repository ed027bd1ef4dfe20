/*
 * Keeps one process-wide link to the bump bar sub-service of a PosControlService together with the
 * BaseControl listeners that follow it. connect stores the new service and calls recover on every
 * listener; disconnect clears the service and cached sub-service under the lock, then calls
 * onServiceDisconnected on every listener. getService asks the service for the bump bar on first
 * use and caches it until the next connect or disconnect.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

public class BumpBarHolder implements PosServiceHub
{
	private static BumpBarHolder instance = null;
	private List<BaseControl> listeners;
	private BumpBar bumpBar;
	private PosControlService service;

	private BumpBarHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.bumpBar = null;
	}

	public static BumpBarHolder getInstance()
	{
		if (instance == null)
			instance = new BumpBarHolder();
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
		// Clearing the cache makes getService fetch the bump bar from the new service instead of
		// returning one obtained from the old.
		this.bumpBar = null;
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
			this.bumpBar = null;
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
			if (this.bumpBar == null)
				try
				{
					this.bumpBar = this.service.getBumpBar();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.bumpBar;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
