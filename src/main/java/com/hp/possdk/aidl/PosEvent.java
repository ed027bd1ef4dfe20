/*
 * Parcelable event record made of an event number, an int data value and an ObjectWrapper payload,
 * written and read in that order. getObject and setObject reach through the wrapper, so callers
 * handle the raw Object, and getObject returns null while no wrapper exists.
 */
package com.hp.possdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PosEvent implements Parcelable
{
	public static final Parcelable.Creator<PosEvent> CREATOR = new Parcelable.Creator<PosEvent>()
	{
		@Override
		public PosEvent createFromParcel(Parcel paramAnonymousParcel)
		{
			return new PosEvent(paramAnonymousParcel);
		}

		@Override
		public PosEvent[] newArray(int paramAnonymousInt)
		{
			return new PosEvent[paramAnonymousInt];
		}
	};
	protected int data;
	protected int eventNumber;
	protected ObjectWrapper object;

	public PosEvent(Parcel p)
	{
		readFromParcel(p);
	}

	public int getData()
	{
		return this.data;
	}

	public int getEventNumber()
	{
		return this.eventNumber;
	}

	public Object getObject()
	{
		return this.object == null ? null : this.object.value;
	}

	public void setData(int d)
	{
		this.data = d;
	}

	public void setObject(Object o)
	{
		if (this.object == null)
			this.object = new ObjectWrapper(o);
		// Needed when the wrapper already existed; for a new wrapper the constructor has already
		// set the same value.
		this.object.value = o;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void readFromParcel(Parcel p)
	{
		this.eventNumber = p.readInt();
		this.data = p.readInt();
		// Reusing the wrapper lets a second readFromParcel refill this event in place.
		if (this.object == null)
			this.object = new ObjectWrapper(p);
		else
			this.object.readFromParcel(p);
	}

	@Override
	public String toString()
	{
		return "eventNumber : " + this.eventNumber + ", data : " + this.data + ", object : " + this.object;
	}

	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		p.writeInt(this.eventNumber);
		p.writeInt(this.data);
		this.object.writeToParcel(p, flags);
	}
}
