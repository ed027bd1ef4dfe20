/*
 * Holds one printer status reading as public mutable fields: the raw status bytes with a length,
 * boolean condition flags and three integer values. PrintJobThread reads offline, coverOpen and
 * receiptPaperEmpty to fail a job, and logs most of the rest.
 */
package printer.status;

/**
 * One status reading of a Star printer: the raw status bytes and the flags PrinterStatusParser
 * decodes from them.
 */
public class PrinterStatus {
    // The parser reads up to raw[11].
    public byte[] raw = new byte[12];
    public int rawLength;
    public boolean coverOpen;
    public boolean offline;
    public boolean compulsionSwitch;
    public boolean overTemp;
    public boolean unrecoverableError;
    public boolean cutterError;
    public boolean mechError;
    public boolean headThermistorError;
    public boolean receiveBufferOverflow;
    public boolean pageModeCmdError;
    public boolean blackMarkError;
    public boolean presenterPaperJamError;
    public boolean headUpError;
    public boolean voltageError;
    public boolean receiptBlackMarkDetection;
    public boolean receiptPaperEmpty;
    public boolean receiptPaperNearEmptyInner;
    public boolean receiptPaperNearEmptyOuter;
    public boolean presenterPaperPresent;
    public boolean peelerPaperPresent;
    public boolean stackerFull;
    public boolean slipTOF;
    public boolean slipCOF;
    public boolean slipBOF;
    public boolean validationPaperPresent;
    public boolean slipPaperPresent;
    public boolean etbAvailable;
    /**
     * Unlike the flags above, these three are integer values, and PrintJobThread only logs them.
     */
    public int etbCounter;
    public int presenterState;
    public int connectedInterface;
}
