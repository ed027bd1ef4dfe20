/*
 * Receipt delivery kinds, each with a numeric code returned by getCode; the label passed to the
 * constructor is not kept.
 */
package n.a.a.i.receipt;

public enum ReceiptType {

    //physical paper receipt
    PaperReceipt(1, "Paper-Receipt"),
    //email receipt
    EmailReceipt(2, "Email-Receipt"),
    //sms receipt
    SMSReceipt(3, "SMS-Receipt");

    private final int code;

    ReceiptType(int code, String label) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
