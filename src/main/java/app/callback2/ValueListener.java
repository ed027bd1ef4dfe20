/*
 * Listener that receives a status either as a text message or as an integer code.
 */
package app.callback2;

public interface ValueListener {

    void onStatusMessage(String message);

    void onStatusCode(int code);
}
