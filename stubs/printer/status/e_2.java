package printer.status;

/**
 * Stand-in for the Star port library's port exception (the library is not to be had here).
 */
public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
