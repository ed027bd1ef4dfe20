/*
 * Parcelable holding one int output identifier, built only from a Parcel and written back as that
 * same single int.
 */
package com.hp.possdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class OutputId implements Parcelable
{
	public static final Parcelable.Creator<OutputId> CREATOR = new Parcelable.Creator<OutputId>()
	{
		@Override
		public OutputId createFromParcel(Parcel paramAnonymousParcel)
		{
			return new OutputId(paramAnonymousParcel);
		}

		@Override
		public OutputId[] newArray(int paramAnonymousInt)
		{
			return new OutputId[paramAnonymousInt];
		}
	};
	protected int outputId;

	public OutputId(Parcel p)
	{
		readFromParcel(p);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getOutputId()
	{
		return this.outputId;
	}

	public void readFromParcel(Parcel p)
	{
		// Reads exactly the one int writeToParcel writes, so the two must change together.
		this.outputId = p.readInt();
	}

	@Override
	public String toString()
	{
		return "outputID : " + this.outputId;
	}

	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		p.writeInt(this.outputId);
	}
}
