/*
 * Callback that reports a changed boolean status through one method.
 */
package app.callback2;

public interface FlagCallback {

    void onFlagChanged(boolean status);
}
