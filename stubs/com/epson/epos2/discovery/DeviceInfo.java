package com.epson.epos2.discovery;

/**
 * Stand-in for the Epson SDK's discovered device: a name and a target such as "TCP:10.0.0.5".
 */
public class DeviceInfo {
    private final String name;
    private final String target;

    public DeviceInfo(String name, String target) {
        this.name = name;
        this.target = target;
    }

    public String a() {
        return name;
    }

    public String c() {
        return target;
    }
}
