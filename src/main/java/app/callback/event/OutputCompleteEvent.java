package app.callback.event;

import java.util.EventObject;

/**
 * The id of output the device has completed.
 */
public class OutputCompleteEvent extends EventObject {
    private final int outputId;

    /**
     * outputId is fixed at construction and cannot be changed by listeners.
     */
    public OutputCompleteEvent(Object source, int outputId) {
        super(source);
        this.outputId = outputId;
    }

    public int getOutputId() {
        return outputId;
    }
}
