package n.a.a.i.receipt;

import java.util.List;

/**
 * Plain holder for a receipt's name and item list; no setters, so both stay null unless filled by
 * other means.
 */
public class ReceiptInfo {
    private List<ReceiptItem> items;
    private String name;

    public List<ReceiptItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}
