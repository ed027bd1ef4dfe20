package d.a.c.a;

/**
 * Stand-in for the second-screen service's receipt option: its kind and the text it shows.
 */
public class ReceiptField {
    public ReceiptFieldType type;
    public String text;

    public void setType(ReceiptFieldType type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
