/*
 * A named permission whose state is stored as the State string "on" or "off" rather than as the
 * enum, so the JSON carries that string directly. The constructors and setters convert from a
 * boolean or a State.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Permission implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Leaves state null, so getState returns null and isGranted returns false.
     */
    public Permission(String name) {
        this.name = name;
    }

    public Permission(String name, boolean isGranted) {
        this.name = name;
        setGranted(isGranted);
    }

    public Permission(String name, State state) {
        this.name = name;
        // A null State throws NullPointerException here, and the same holds in setState.
        this.state = state.getValue();
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    /**
     * @return  True if permission is granted, false otherwise.
     */
    public boolean isGranted() {
        // Calls equals on the constant, so a null state returns false instead of throwing. Any
        // string other than "on" counts as not granted.
        return State.GRANTED.getValue().equals(getState());
    }

    /**
     * Set permission state.
     */
    public void setGranted(boolean isGranted) {
        State state = isGranted ? State.GRANTED : State.NOT_GRANTED ;
        this.state = state.getValue();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set permission state.
     */
    public void setState(State state) {
        this.state = state.getValue();
    }

    public enum State {
        GRANTED("on"), NOT_GRANTED("off");

        private final String value;

        State(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
