/*
 * Holds one order line's product, pricing, status and timing fields and passes it between Android
 * components as a Parcelable. Writing turns the whole object into JSON through JsonCodec,
 * compresses that text, and puts the byte count and then the bytes into the parcel. CREATOR reads
 * them back in the same order, decompresses, and parses the JSON into a fresh instance. Only
 * quantity, unit price and name have setters here, so the other fields reach an instance through
 * JSON parsing or subclasses. Each read and write logs its elapsed milliseconds and data sizes.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.order.util.JsonCodec;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OrderItem implements Parcelable {

	protected Boolean taxExempted;			
	protected Calendar serviceStartAt;		
	protected Calendar serviceEndAt;		
	protected Calendar createdAt;			
	protected Calendar updatedAt;			
	protected Float quantity;
	protected FulfillmentInstruction fulfillmentInstruction;	
	protected Integer id;					
	protected List<Object> discounts;
	protected List<Object> fees;
	protected List<Object> taxes;
	protected List<Object> selectedVariants;
	protected Long rowId;
	protected Long unitPrice;
	protected Long discount;
	protected Long fee;
	protected Long tax;
	protected OrderStatus status;
	protected String name;
	protected String productId; 			
	protected String sku;
	protected String clientNotes;
	protected String details;
	protected String categoryId;			
	protected UnitOfMeasure unitOfMeasure;
	
	/**
	 * Rebuilds an item from the compressed JSON that writeToParcel produced, so the two must keep
	 * the same layout: an int length followed by a byte array.
	 */
	public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {

		@Override
		public OrderItem createFromParcel(Parcel in) {
			String json = null;

			long startTime = System.currentTimeMillis();
			// The leading int sizes the buffer; readByteArray then fills it and expects the same
			// length that writeByteArray recorded on the writing side.
			int compressedSize = in.readInt();
			byte[] compressedString = new byte[compressedSize];
			in.readByteArray(compressedString);

			// Any failure, whether in decompression or in JSON parsing, is caught below and yields
			// null instead of an item, so code that unparcels these must allow for null entries.
			try {
				json = JsonCodec.decompress(compressedString);
				Log.d("OrderItem", " MEASURE_TIME Received bytes " + compressedSize + " json size:" + json.length() );
				OrderItem orderItem = JsonCodec.getInstance().fromJson(json, OrderItem.class);
				Log.d("OrderItem", " Gson Json string size:" + json.length());
				Log.d("OrderItem", " MEASURE_TIME Total read time " + (System.currentTimeMillis() - startTime));
				return orderItem;

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}
	};
	
	
	public void setQuantity(Float quantity) {		this.quantity = quantity;	}
	public void setUnitPrice(Long unitPrice) {		  this.unitPrice = unitPrice;	}
	public void setName(String name) {	this.name = name;	}
	
	/**
	 * Returns 0 because the parcel holds only an int and a byte array, with no file descriptors.
	 */
	@Override	public int describeContents() {		return 0;	}
	
	@Override
	public String toString() {
		// Uses a 12-hour clock with an AM/PM marker; each null date prints as the word null rather
		// than being formatted.
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a");
		
		return "OrderItem [taxExempted=" + taxExempted + ", " +
		"serviceStartAt="	+ (serviceStartAt == null ? "null" : df.format(serviceStartAt.getTime())) + ", " +
	    "serviceEndAt="		+ (serviceEndAt == null ? "null" : df.format(serviceEndAt.getTime())) + ", " +
	    "createdAt="		+ (createdAt == null ? "null" : df.format(createdAt.getTime())) + ", " +
	    "updatedAt="		+ (updatedAt == null ? "null" : df.format(updatedAt.getTime())) + ", " +
 	    "quantity="			+quantity + ", " +
	    "fulfillmentInstruction=" + fulfillmentInstruction + ", " +
	    "id=" + id + ", " +
	    "discounts=" + discounts + ", " +
	    "fees=" + fees + ", " +
	    "taxes=" + taxes + ", " +
	    "selectedVariants=" + selectedVariants + ", " +
	    "_id=" + rowId + ", " +
	    "unitPrice=" + unitPrice + ", " +
	    "discount=" + discount + ", " +
	    "fee=" + fee + ", " +
	    "tax=" + tax + ", " +
	    "status=" + status + ", " +
	    "name=" + name + ", " +
	    "productId=" + productId + ", " +
	    "sku=" + sku + ", " +
	    "clientNotes=" + clientNotes + ", " +
	    "details=" + details + ", " +
	    "categoryId=" + categoryId + ", " +
	    "unitOfMeasure=" + unitOfMeasure + "]";

	}
	      
	@Override
	public void writeToParcel(Parcel out, int flags) {
		long startTime = System.currentTimeMillis();
		try {
			// Serializes the current field values, so setters called after this point do not reach
			// the parcel; flags is not consulted.
			String json = JsonCodec.getInstance().toJson(this);

			byte compressedString[] = JsonCodec.compress(json);

			// The length goes first because createFromParcel reads it to size its buffer;
			// writeByteArray also writes its own length, so the size appears twice in the stream.
			out.writeInt(compressedString.length);
			out.writeByteArray(compressedString);
			Log.d("OrderItem", " MEASURE_TIME Total write time " + (System.currentTimeMillis() - startTime)  + " size:" + json.length() + " compressedSize:" + compressedString.length);

		} catch (IOException e) {
			// If compression throws, the exception is only printed and no length or bytes are
			// written for this item.
			e.printStackTrace();
		}
	}

}
