package printer.status;

/**
 * Stand-in for the Star port library's port exception (the library is not to be had here).
 */
public class StarIOPortException extends Exception {
    public StarIOPortException(String message) {
        super(message);
    }
}
