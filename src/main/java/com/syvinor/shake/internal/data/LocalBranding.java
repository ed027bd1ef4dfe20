/*
 * Locally held branding: colour strings, a slogan and a logo bitmap. It has two persistence paths
 * that differ. Java serialization uses writeObject and readObject, which add the logo as PNG bytes
 * after the default fields, because the field is transient. Parceling writes only the five
 * strings, so the logo is lost when the object crosses a Parcel.
 */
package com.syvinor.shake.internal.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LocalBranding implements Serializable, Parcelable {

    /**
     * Parcelable requires this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LocalBranding> CREATOR = new Creator<LocalBranding>() {
        @Override
        public LocalBranding createFromParcel(Parcel in) {
            return new LocalBranding(in);
        }

        @Override
        public LocalBranding[] newArray(int size) {
            return new LocalBranding[size];
        }
    };

    @Expose
    @SerializedName("text_color")
    private String textColor;

    /**
     * Uses the key background rather than background_color as in Branding.
     */
    @Expose
    @SerializedName("background")
    private String backgroundColor;

    @Expose
    @SerializedName("placeholder_color")
    private String placeholderColor;

    @Expose
    @SerializedName("slogan")
    private String slogan;

    @Expose
    @SerializedName("highlighted_text_color")
    private String highlightedTextColor;

    @Expose
    @SerializedName("logo")
    private transient Bitmap logo;

    public LocalBranding() {}

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Reordering either side
     * would silently swap values, for example textColor with backgroundColor.
     */
    protected LocalBranding(Parcel in) {
        textColor = in.readString();
        backgroundColor = in.readString();
        placeholderColor = in.readString();
        slogan = in.readString();
        highlightedTextColor = in.readString();
    }

    /**
     * Deserialize instance of class.
     */
    private void readObject(ObjectInputStream steam) throws IOException, ClassNotFoundException {
        // Must mirror writeObject: the default fields first, then one object holding the logo
        // bytes or null.
        steam.defaultReadObject();

        byte[] byteArray = (byte[]) steam.readObject();
        // A null or empty array leaves logo null. If the bytes cannot be decoded, decodeByteArray
        // returns null as well.
        if (byteArray != null && byteArray.length > 0) {
            logo = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
    }

    /**
     * Serialize instance of class.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();

        if (logo != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            if (logo.compress(Bitmap.CompressFormat.PNG, 100, byteStream)) {
                stream.writeObject(byteStream.toByteArray());
            }
        } else {
            // Writes an explicit null so that readObject always has an object to read after the
            // default fields.
            stream.writeObject(null);
        }
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getHighlightedTextColor() {
        return highlightedTextColor;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getPlaceholderColor() {
        return placeholderColor;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHighlightedTextColor(String highlightedTextColor) {
        this.highlightedTextColor = highlightedTextColor;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setPlaceholderColor(String placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textColor);
        dest.writeString(backgroundColor);
        dest.writeString(placeholderColor);
        dest.writeString(slogan);
        dest.writeString(highlightedTextColor);
    }
}
