package n.a.a.i.receipt;

/**
 * One line of an order as the app sends it: price and quantity are decimal strings, e.g. "12.34".
 */
public class ReceiptItem {
    private String name;
    /**
     * Strings, not numbers, so "12.34" stays exactly as sent instead of becoming a rounded double.
     */
    private String price;
    private String quantity;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
