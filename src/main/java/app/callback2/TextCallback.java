/*
 * Callback that reports a changed text message through one method.
 */
package app.callback2;

public interface TextCallback {

    void onTextChanged(String message);
}
