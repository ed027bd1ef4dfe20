/*
 * Listener that receives a single boolean flag through one method.
 */
package app.callback2;

public interface FlagListener {

    void onFlag(boolean flag);
}
