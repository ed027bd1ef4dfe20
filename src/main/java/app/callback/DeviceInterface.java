package app.callback;

/**
 * Marks a control of one device of the POS control service.
 */
public interface DeviceInterface {
}
