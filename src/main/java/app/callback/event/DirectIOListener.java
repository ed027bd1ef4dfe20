/*
 * Callback that receives DirectIO events and may change their data and object.
 */
package app.callback.event;

import java.util.EventListener;

public interface DirectIOListener extends EventListener {
    void directIOReceived(DirectIOEvent event);
}
