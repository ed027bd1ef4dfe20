/*
 * Receives a print job's success flag and PrintResult, posted to the main thread.
 */
package app.printer.model;

public interface StatusListener {
    void onResult(boolean status, PrintResult result);
}
