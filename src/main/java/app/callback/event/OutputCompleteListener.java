/*
 * Callback told the id of each output the device finished.
 */
package app.callback.event;

import java.util.EventListener;

public interface OutputCompleteListener extends EventListener {
    void outputCompleted(OutputCompleteEvent event);
}
