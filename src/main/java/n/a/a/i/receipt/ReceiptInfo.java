package n.a.a.i.receipt;

import java.util.List;

/**
 * Plain holder for a receipt's name, item list and total; no setters, so all stay null unless
 * filled by other means.
 */
public class ReceiptInfo {
    private List<ReceiptItem> items;
    private String name;
    private String total;

    public List<ReceiptItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }
}
