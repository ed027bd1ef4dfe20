package app.callback.event;

import java.util.EventObject;

/**
 * A DirectIO event; a listener may change its data and object, which go back to the service.
 */
public class DirectIOEvent extends EventObject {
    /**
     * Fixed at construction. Listeners can change only data and object.
     */
    private final int eventNumber;
    private int data;
    private Object object;

    public DirectIOEvent(Object source, int eventNumber, int data, Object object) {
        super(source);
        this.eventNumber = eventNumber;
        this.data = data;
        this.object = object;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public int getData() {
        return data;
    }

    /**
     * A listener may replace data. The event then carries the new value.
     */
    public void setData(int data) {
        this.data = data;
    }

    public Object getObject() {
        return object;
    }

    /**
     * A listener may replace the object, including with null.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
