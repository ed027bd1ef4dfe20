package com.epson.epos2.discovery;

/**
 * Stand-in for the Epson SDK's discovery filter; a(port type) and b(device type), kept as given.
 */
public class FilterOption {
    public int portType;
    public int deviceType;

    public void a(int portType) {
        this.portType = portType;
    }

    public void b(int deviceType) {
        this.deviceType = deviceType;
    }
}
