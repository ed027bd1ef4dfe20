/*
 * Callback told of device errors; it may set the event's response.
 */
package app.callback.event;

import java.util.EventListener;

public interface ErrorListener extends EventListener {
    void errorOccurred(ErrorEvent event);
}
