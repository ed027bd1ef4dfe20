/*
 * Carries one device error report to listeners. Code, extended code and locus are fixed when the
 * event is built; the response stays writable so a listener can choose it.
 */
package app.callback.event;

import java.util.EventObject;

/**
 * An error the device reported for pending output; a listener may set the response the service
 * acts on.
 */
public class ErrorEvent extends EventObject {
    private final int errorCode;
    private final int errorCodeExtended;
    private final int errorLocus;
    /**
     * The only mutable field. It keeps the constructor's value unless a listener calls
     * setResponse.
     */
    private int response;

    public ErrorEvent(Object source, int errorCode, int errorCodeExtended, int errorLocus, int response) {
        super(source);
        this.errorCode = errorCode;
        this.errorCodeExtended = errorCodeExtended;
        this.errorLocus = errorLocus;
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeExtended() {
        return errorCodeExtended;
    }

    public int getErrorLocus() {
        return errorLocus;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }
}
