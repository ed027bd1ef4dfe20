package printer.io.status;

/**
 * Stand-in for the Star port library's discovered-port record: a port name and the printer model
 * behind it.
 */
public class PortInfo {
    private final String portName;
    private final String modelName;

    public PortInfo(String portName, String modelName) {
        this.portName = portName;
        this.modelName = modelName;
    }

    public String getPortName() {
        return portName;
    }

    public String getModelName() {
        return modelName;
    }
}
