/*
 * Immutable pairing of a numeric code with a display label.
 */
package n.a.a.i.receipt;

public class ReceiptOption {
    private final int code;
    private final String label;

    public ReceiptOption(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
