package com.epson.epos2;

/**
 * Stand-in for the Epson printer SDK's exception (the SDK is not to be had here). Status 6 means
 * the SDK is still busy and the call may be tried again.
 */
public class Epos2Exception extends Exception {
    public static final int ERR_CONNECT = 2;
    public static final int ERR_TIMEOUT = 3;
    public static final int ERR_ILLEGAL = 5;
    public static final int ERR_PROCESSING = 6;
    private final int status;

    public Epos2Exception(int status) {
        super("Epos2 error " + status);
        this.status = status;
    }

    public int getErrorStatus() {
        return status;
    }
}
