/*
 * Carries one arbitrary Object across a Parcel behind a leading int tag. Two-dimensional boolean,
 * byte, String, int, long and double arrays get their own tag, then a row count, then each row;
 * any other value goes through Parcel.writeValue, and if that throws, the partial output is
 * rewound and replaced by tag -17 and the value's class name. readFromParcel reads the tag,
 * rebuilds matching arrays, turns a -17 record into a String holding the class name, and rewinds
 * so readValue decodes every other record.
 */
package com.hp.possdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectWrapper implements Parcelable
{
	public static final Parcelable.Creator<ObjectWrapper> CREATOR = new Parcelable.Creator<ObjectWrapper>()
	{
		@Override
		public ObjectWrapper createFromParcel(Parcel paramAnonymousParcel)
		{
			return new ObjectWrapper(paramAnonymousParcel);
		}

		@Override
		public ObjectWrapper[] newArray(int paramAnonymousInt)
		{
			return new ObjectWrapper[paramAnonymousInt];
		}
	};

	/**
	 * PosEvent reads and replaces this field directly.
	 */
	public Object value;

	public ObjectWrapper(Parcel p)
	{
		readFromParcel(p);
	}

	public ObjectWrapper(Object value)
	{
		this.value = value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void readFromParcel(Parcel p)
	{
		// Start of the record, kept so the default case can rewind over the tag already consumed.
		int x = p.dataPosition();
		int type = p.readInt();
		// The result is the class name as a String, not an instance of that class.
		if (type == -17)
			this.value = p.readString();
		else
		{
			// Only the two-dimensional array tags carry a row count. A count of zero or less, or
			// one larger than the remaining bytes divided by 4, leaves value unchanged and reads
			// nothing more. For example, with 40 bytes left at most 10 rows are accepted. Every
			// other tag goes to the default case, which rewinds and lets readValue read it.
			boolean rows = type == -13 || type == -14 || type == -18 || type == -19 || type == -23 || type == -28;
			int size = rows ? p.readInt() : 0;
			if (!rows || size > 0 && size <= p.dataAvail() / 4)
				switch (type)
				{
					// Each array case allocates the outer array from the row count and fills it
					// row by row with the create*Array call matching the write*Array used when
					// writing.
					case -14:
						String[][] strArr = new String[size][];
						this.value = strArr;
						for (int i = 0; i < size; i++)
						{
							strArr[i] = p.createStringArray();
						}
						break;
					case -18:
						int[][] tmpInt = new int[size][];
						this.value = tmpInt;
						for (int i = 0; i < size; i++)
						{
							tmpInt[i] = p.createIntArray();
						}
						break;

					case -13:
						byte[][] bytes = new byte[size][];
						this.value = bytes;
						for (int i = 0; i < size; i++)
						{
							bytes[i] = p.createByteArray();
						}
						break;
					case -19:
						long[][] longArr = new long[size][];
						this.value = longArr;
						for (int i = 0; i < size; i++)
						{
							longArr[i] = p.createLongArray();
						}
						break;
					case -28:
						double[][] doubleArr = new double[size][];
						this.value = doubleArr;
						for (int i = 0; i < size; i++)
						{
							doubleArr[i] = p.createDoubleArray();
						}
						break;
					case -23:
						boolean[][] boolArr = new boolean[size][];
						this.value = boolArr;
						for (int i = 0; i < size; i++)
						{
							boolArr[i] = p.createBooleanArray();
						}
						break;
					default:
						try
						{
							p.setDataPosition(x);
							this.value = p.readValue(null);
						} catch (RuntimeException ex2)
						{
							// A failing readValue leaves value as it was and the position back at
							// the record start.
							p.setDataPosition(x);
						}
				}
		}
	}

	@Override
	public String toString()
	{
		// A null value reads "Object:null".
		return "Object:" + (this.value == null ? null : this.value.getClass().getName());
	}

	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		// Checked in this order; a 3-row int[][] is written as -18, then 3, then three int arrays,
		// each with its own length prefix.
		if ((this.value instanceof boolean[][]))
		{
			p.writeInt(-23);
			int itemCnt = ((boolean[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeBooleanArray(((boolean[][]) this.value)[i]);
		} else if ((this.value instanceof byte[][]))
		{
			p.writeInt(-13);
			int itemCnt = ((byte[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeByteArray(((byte[][]) this.value)[i]);
		} else if ((this.value instanceof String[][]))
		{
			p.writeInt(-14);
			int itemCnt = ((String[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeStringArray(((String[][]) this.value)[i]);
		} else if ((this.value instanceof int[][]))
		{
			p.writeInt(-18);
			int itemCnt = ((int[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeIntArray(((int[][]) this.value)[i]);
		} else if ((this.value instanceof long[][]))
		{
			p.writeInt(-19);
			int itemCnt = ((long[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeLongArray(((long[][]) this.value)[i]);
		} else if ((this.value instanceof double[][]))
		{
			p.writeInt(-28);
			int itemCnt = ((double[][]) this.value).length;
			p.writeInt(itemCnt);
			for (int i = 0; i < itemCnt; i++)
				p.writeDoubleArray(((double[][]) this.value)[i]);
		} else
		{
			int x = p.dataPosition();
			try
			{
				p.writeValue(this.value);
			} catch (RuntimeException ex)
			{
				// Rewinds over whatever writeValue wrote before it failed.
				p.setDataPosition(x);
				p.writeInt(-17);
				// The receiver gets only this name, as a String, through the -17 branch of
				// readFromParcel.
				p.writeString(this.value.getClass().getName());
			}
		}
	}
}
