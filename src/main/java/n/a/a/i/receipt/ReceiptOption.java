package n.a.a.i.receipt;

public class ReceiptOption {
    /**
     * The code and label arguments are taken but not stored.
     */
    public ReceiptOption(int code, String label) {}
}
