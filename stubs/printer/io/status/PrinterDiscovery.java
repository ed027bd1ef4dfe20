package printer.io.status;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import printer.status.StarIOPort;

/**
 * Stand-in for the Star port library's printer search (the library is not to be had here): lists
 * the attached ports (printer.status.StarIOPort) whose name starts with the interface asked for,
 * such as "USB:".
 */
public class PrinterDiscovery {
    public static List<PortInfo> search(String target, Context context) throws PrinterSearchException {
        if (target == null || !target.endsWith(":")) {
            throw new PrinterSearchException("Invalid interface " + target);
        }
        List<PortInfo> found = new ArrayList<>();
        synchronized (StarIOPort.class) {
            for (StarIOPort port : StarIOPort.attached.values()) {
                if (port.portName.startsWith(target)) {
                    found.add(new PortInfo(port.portName, port.modelName));
                }
            }
        }
        return found;
    }
}
