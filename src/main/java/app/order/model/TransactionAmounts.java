/*
 * Carries the amounts of one payment transaction, namely the transaction and order totals, tip,
 * cashback, currency and the no-tip choice. It crosses Parcel boundaries with the same
 * compressed-JSON layout as OrderItem: toJson, compress, then a length int and the bytes on write,
 * and the reverse on read. Three setters fill the order amount, transaction amount and currency;
 * the other fields come from JSON parsing.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.order.util.JsonCodec;

import java.io.IOException;

public class TransactionAmounts implements Parcelable  {
		
		/**
		 * A boxed Boolean, so it stays null when the JSON omits it, as distinct from false.
		 */
		protected Boolean customerOptedNoTip;	
		protected Long transactionAmount;		
		protected Long orderAmount;				
		protected Long tipAmount;				
		protected Long cashbackAmount;			
		protected String currency;				

		public void setOrderAmount(Long orderAmount) {		this.orderAmount = orderAmount;	}
		public void setCurrency(String currency) {	this.currency = currency;	}
		public void setTransactionAmount(Long transactionAmount) {	this.transactionAmount = transactionAmount;	}

		public static final Parcelable.Creator<TransactionAmounts> CREATOR = new Parcelable.Creator<TransactionAmounts>() {

			@Override
			public TransactionAmounts createFromParcel(Parcel in) {
				String json = null;

				long startTime = System.currentTimeMillis();
				// Reads the length written by writeToParcel first, then fills a buffer of exactly
				// that size.
				int compressedSize = in.readInt();
				byte[] compressedString = new byte[compressedSize];
				in.readByteArray(compressedString);

				// Any decompression or parse failure is printed and turned into a null result, so
				// callers must handle null.
				try {
					json = JsonCodec.decompress(compressedString);
					Log.d("TransactionAmounts", " MEASURE_TIME Received bytes " + compressedSize + " json size:" + json.length() );
					TransactionAmounts transactionAmounts = JsonCodec.getInstance().fromJson(json, TransactionAmounts.class);
					Log.d("TransactionAmounts", " Gson Json string size:" + json.length());
					Log.d("TransactionAmounts", " MEASURE_TIME Total read time " + (System.currentTimeMillis() - startTime));
					return transactionAmounts;

				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public TransactionAmounts[] newArray(int size) {
				return new TransactionAmounts[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public String toString() {
			return "TransactionAmounts [customerOptedNoTip=" + customerOptedNoTip +
					", transactionAmount=" + transactionAmount + ", orderAmount=" + orderAmount +
					", tipAmount=" + tipAmount + ", cashbackAmount=" + cashbackAmount +
					", currency=" + currency + "]";
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			long startTime = System.currentTimeMillis();
			try {
				// The field values at this moment are what gets sent; flags is ignored.
				String json = JsonCodec.getInstance().toJson(this);

				byte compressedString[] = JsonCodec.compress(json);
				out.writeInt(compressedString.length);
				out.writeByteArray(compressedString);
				Log.d("TransactionAmounts", " MEASURE_TIME Total write time " + (System.currentTimeMillis() - startTime) + " size:" + json.length() + " compressedSize:" + compressedString.length);

			} catch (IOException e) {
				// On failure no length or bytes are written for this object.
				e.printStackTrace();
			}
		}

	}
