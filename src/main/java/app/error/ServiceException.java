/*
 * IOException subtype that carries only a message.
 */
package app.error;

import java.io.IOException;

public class ServiceException extends IOException {
    public ServiceException(String message) {
        super(message);
    }
}
