package app.printer.model;

/**
 * Base listener whose methods do nothing; subclasses override the ones they need.
 */
public class ResultListener {

    public void onCode(int code) {
    }

    public void onMessage(String message) {
    }
}
