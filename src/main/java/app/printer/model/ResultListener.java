package app.printer.model;

/**
 * Keeps the code and message it is given.
 */
public class ResultListener {
    private int code;
    private String message;

    public void onCode(int code) {
        this.code = code;
    }

    public void onMessage(String message) {
        this.message = message;
    }
}
