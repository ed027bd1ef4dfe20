package printer.io.status;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import printer.status.d_2;

/**
 * Stand-in for the Star port library's printer search (the library is not to be had here): lists
 * the attached ports (printer.status.d_2) whose name starts with the interface asked for, such as
 * "USB:".
 */
public class PrinterDiscovery {
    public static List<BrandingLoadTask> search(String target, Context context) throws JsonMapUtils {
        if (target == null || !target.endsWith(":")) {
            throw new JsonMapUtils("Invalid interface " + target);
        }
        List<BrandingLoadTask> found = new ArrayList<>();
        synchronized (d_2.class) {
            for (d_2 port : d_2.attached.values()) {
                if (port.portName.startsWith(target)) {
                    found.add(new BrandingLoadTask(port.portName, port.modelName));
                }
            }
        }
        return found;
    }
}
