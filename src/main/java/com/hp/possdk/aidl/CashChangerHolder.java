/*
 * Links a PosControlService to its cash changer sub-service and to the BaseControl listeners
 * registered with this holder. connect swaps in the new service and calls recover on every
 * listener; disconnect nulls both references under the lock and then calls onServiceDisconnected
 * on every listener. getService fetches the cash changer lazily and caches it, returning null
 * while no service is connected.
 */
package com.hp.possdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import app.callback.BaseControl;

/**
 * Process-wide holder for the cash changer sub-service. Its first getInstance call should
 * come from one thread, since the singleton is not synchronized.
 */
public class CashChangerHolder implements PosServiceHub
{
	private static CashChangerHolder instance = null;
	private List<BaseControl> listeners;
	private PosControlService service;
	private CashChangerService cashChanger;

	private CashChangerHolder()
	{
		this.listeners = new ArrayList<>();
		this.service = null;
		this.cashChanger = null;
	}

	public static CashChangerHolder getInstance()
	{
		if (instance == null)
			instance = new CashChangerHolder();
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
		// Without this reset getService would keep returning the cash changer obtained from the
		// previous service.
		this.cashChanger = null;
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
			this.cashChanger = null;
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
			// A failed fetch leaves the field null, so the next getService call asks the service
			// again.
			if (this.cashChanger == null)
				try
				{
					this.cashChanger = this.service.getCashChanger();
				} catch (RemoteException localRemoteException)
				{
					// the sub-service stays unset and null is returned
				}
			return this.cashChanger;
		}
	}

	@Override
	public void removeListener(BaseControl paramBaseControl)
	{
		this.listeners.remove(paramBaseControl);
	}
}
