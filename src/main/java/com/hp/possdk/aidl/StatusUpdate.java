/*
 * Parcelable wrapper for one int status code, created directly from an int or from a Parcel, and
 * unmarshalled by IStatusUpdateListener.Stub through CREATOR.
 */
package com.hp.possdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusUpdate implements Parcelable
{
	public static final Parcelable.Creator<StatusUpdate> CREATOR = new Parcelable.Creator<StatusUpdate>()
	{
		@Override
		public StatusUpdate createFromParcel(Parcel paramAnonymousParcel)
		{
			return new StatusUpdate(paramAnonymousParcel);
		}

		@Override
		public StatusUpdate[] newArray(int paramAnonymousInt)
		{
			return new StatusUpdate[paramAnonymousInt];
		}
	};
	protected int status;

	public StatusUpdate(int s)
	{
		this.status = s;
	}

	public StatusUpdate(Parcel p)
	{
		readFromParcel(p);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getStatus()
	{
		return this.status;
	}

	public void readFromParcel(Parcel p)
	{
		// Mirrors writeToParcel, which writes this single int; both sides must keep the same
		// layout.
		this.status = p.readInt();
	}

	@Override
	public String toString()
	{
		return "status : " + this.status;
	}

	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		p.writeInt(this.status);
	}
}
