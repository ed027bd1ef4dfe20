package printer.io.status;

/**
 * Stand-in for the Star port library's discovery exception (the library is not to be had here).
 */
public class PrinterSearchException extends Exception {
    public PrinterSearchException(String message) {
        super(message);
    }
}
