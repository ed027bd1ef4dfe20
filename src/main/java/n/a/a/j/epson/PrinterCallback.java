/*
 * Receives each discovered printer, or null when a search fails to start.
 */
package n.a.a.j.epson;

import app.printer.model.ClientInfo;

public interface PrinterCallback {
    void onResult(ClientInfo clientInfo);
}
