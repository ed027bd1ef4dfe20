package app.receipts.bluetooth;

/**
 * A found device: its name and address.
 */
public class DiscoveredDevice {
    /**
     * Only setters exist. Unset fields stay null.
     */
    private String name;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
