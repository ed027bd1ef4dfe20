package com.hp.possdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error the service reports while output is pending. The listener may set the response, which
 * travels back to the service. Wire order: code, extended code, locus, response.
 */
public class ErrorEvent implements Parcelable {
    public static final Parcelable.Creator<ErrorEvent> CREATOR = new Parcelable.Creator<ErrorEvent>() {
        @Override
        public ErrorEvent createFromParcel(Parcel p) {
            return new ErrorEvent(p);
        }

        @Override
        public ErrorEvent[] newArray(int size) {
            return new ErrorEvent[size];
        }
    };

    private int code;
    private int extendedCode;
    private int locus;
    private int response;

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    public ErrorEvent(Parcel p) {
        code = p.readInt();
        extendedCode = p.readInt();
        locus = p.readInt();
        response = p.readInt();
    }

    public int getCode() {
        return code;
    }

    public int getExtendedCode() {
        return extendedCode;
    }

    public int getLocus() {
        return locus;
    }

    public int getResponse() {
        return response;
    }

    /**
     * Response is the only field that can change; writeToParcel sends whatever value was set last.
     */
    public void setResponse(int response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(code);
        p.writeInt(extendedCode);
        p.writeInt(locus);
        p.writeInt(response);
    }
}
