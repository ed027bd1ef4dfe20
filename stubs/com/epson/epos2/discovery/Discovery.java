package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Epson SDK's printer discovery (the SDK and the network printers are not to be
 * had here). The printers on the network are the devices a test puts in the list; start reports
 * each to the listener, and one run at a time may be going: a second start, or a stop with none
 * running, is refused.
 */
public class Discovery {
    public static final List<DeviceInfo> network = new ArrayList<>();
    private static DiscoveryListener running;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (running != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        running = listener;
        for (DeviceInfo device : network) {
            listener.onDiscovery(device);
        }
    }

    public static synchronized void stop() throws Epos2Exception {
        if (running == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        running = null;
    }
}
