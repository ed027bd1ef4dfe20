/*
 * Callback told each status value the device reports to the app.
 */
package app.callback.event;

import java.util.EventListener;

public interface StatusListener extends EventListener {
    void statusUpdated(StatusUpdateEvent event);
}
