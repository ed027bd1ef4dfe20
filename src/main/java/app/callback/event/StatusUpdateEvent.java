package app.callback.event;

import java.util.EventObject;

/**
 * A status the device reported, such as 2005 when the service disconnected.
 */
public class StatusUpdateEvent extends EventObject {
    private final int status;

    /**
     * The status is stored as reported and never changes afterwards.
     */
    public StatusUpdateEvent(Object source, int status) {
        super(source);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
