/*
 * Listener that receives a single text message through one method.
 */
package app.callback2;

public interface TextListener {

    void onText(String message);
}
