/*
 * Timestamped device orientation sample stored as a raw int under the key value. This class does
 * not map the int to any named orientation.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Orientation extends TimeOccurred implements Serializable {

    @Expose
    @SerializedName("value")
    private int orientation;

    /**
     * Sets the inherited timeOccurred directly, as the other samples do.
     */
    public Orientation(int orientation, String timeOccurred) {
        this.orientation = orientation;
        this.timeOccurred = timeOccurred;
    }

    /**
     * @return  Device orientation state.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Set device orientation state.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
