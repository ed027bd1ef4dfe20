package printer.status;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Star port library's printer port (the library and the printers are not to be
 * had here). The printers on the bus are the ports attached by name; each keeps the status bytes
 * it answers (the same bytes a Star printer sends, decoded by PrinterStatusParser, e.g. bit 3 of
 * the first byte for offline) and everything written to it. A port opens only when attached and
 * not already open; a write longer than the printer's receive buffer times out.
 */
public class d_2 {
    public static final Map<String, d_2> attached = new LinkedHashMap<>();
    public final String portName;
    public final String modelName;
    public final byte[] status = new byte[12];
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public int endCheckedBlockTimeout;
    public int bufferSize = Integer.MAX_VALUE;
    private boolean open;

    public d_2(String portName, String modelName) {
        this.portName = portName;
        this.modelName = modelName;
    }

    public static synchronized d_2 a(String portName, String settings, int timeoutMs, Context context) throws e_2 {
        d_2 port = attached.get(portName);
        if (port == null || port.open) {
            throw new e_2("Failed to open port " + portName);
        }
        port.open = true;
        return port;
    }

    public static synchronized void a(d_2 port) throws e_2 {
        if (!port.open) {
            throw new e_2("Port is not open");
        }
        port.open = false;
    }

    // Begin checked block: the status before printing.
    public PrinterStatus b() throws e_2 {
        return readStatus();
    }

    // End checked block: the status once the printer has taken the data.
    public PrinterStatus c() throws e_2 {
        return readStatus();
    }

    public synchronized void a(byte[] data, int offset, int length) throws e_2 {
        if (length > bufferSize) {
            throw new e_2("Write port timed out");
        }
        received.write(data, offset, length);
    }

    public void a(int timeoutMs) {
        endCheckedBlockTimeout = timeoutMs;
    }

    private synchronized PrinterStatus readStatus() throws e_2 {
        if (!open) {
            throw new e_2("Port is not open");
        }
        PrinterStatus printerStatus = new PrinterStatus();
        System.arraycopy(status, 0, printerStatus.raw, 0, status.length);
        printerStatus.rawLength = status.length;
        PrinterStatusParser.parseStatusFlags(printerStatus);
        return printerStatus;
    }
}
