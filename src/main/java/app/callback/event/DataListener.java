package app.callback.event;

import java.util.EventListener;

public interface DataListener extends EventListener {
    void dataReceived(DataEvent event);
}
