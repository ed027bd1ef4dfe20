package app.pos.peripheral.fingerprint.reader;

/**
 * Stand-in for the fingerprint driver's stored template: whose finger it is and its data.
 */
public class FingerPrintTemplate {
    public String id;
    public String fmd;
}
