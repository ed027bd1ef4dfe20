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
public class StarIOPort {
    public static final Map<String, StarIOPort> attached = new LinkedHashMap<>();
    public final String portName;
    public final String modelName;
    public final byte[] status = new byte[12];
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public int endCheckedBlockTimeout;
    public int bufferSize = Integer.MAX_VALUE;
    private boolean open;

    public StarIOPort(String portName, String modelName) {
        this.portName = portName;
        this.modelName = modelName;
    }

    /**
     * Settings, timeout and context are ignored in this stub, unlike StarIO, which opens the port
     * with them.
     */
    public static synchronized StarIOPort getPort(String portName, String settings, int timeoutMs, Context context) throws StarIOPortException {
        StarIOPort port = attached.get(portName);
        if (port == null || port.open) {
            throw new StarIOPortException("Failed to open port " + portName);
        }
        port.open = true;
        return port;
    }

    public static synchronized void releasePort(StarIOPort port) throws StarIOPortException {
        if (!port.open) {
            throw new StarIOPortException("Port is not open");
        }
        port.open = false;
    }

    // The status before printing.
    public PrinterStatus beginCheckedBlock() throws StarIOPortException {
        return readStatus();
    }

    // The status once the printer has taken the data.
    public PrinterStatus endCheckedBlock() throws StarIOPortException {
        return readStatus();
    }

    public synchronized void writePort(byte[] data, int offset, int length) throws StarIOPortException {
        if (length > bufferSize) {
            throw new StarIOPortException("Write port timed out");
        }
        received.write(data, offset, length);
    }

    /**
     * Only stored; endCheckedBlock never waits on it in this stub, unlike StarIO.
     */
    public void setEndCheckedBlockTimeoutMillis(int timeoutMs) {
        endCheckedBlockTimeout = timeoutMs;
    }

    private synchronized PrinterStatus readStatus() throws StarIOPortException {
        if (!open) {
            throw new StarIOPortException("Port is not open");
        }
        PrinterStatus printerStatus = new PrinterStatus();
        System.arraycopy(status, 0, printerStatus.raw, 0, status.length);
        printerStatus.rawLength = status.length;
        PrinterStatusParser.parseStatusFlags(printerStatus);
        return printerStatus;
    }
}
