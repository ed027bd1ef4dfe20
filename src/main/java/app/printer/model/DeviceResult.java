package app.printer.model;

/**
 * One device found, as a code and a message.
 */
public class DeviceResult {
    /**
     * Only setters exist. Unset fields keep 0 and null.
     */
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
