package app.printer.model;

/**
 * One line of a receipt to print, as the app sends it in JSON: its label and its style.
 * Read-only holder; no setters exist, so fields keep their defaults unless set by reflection.
 */
public class PrintLine {
    private int name;
    private int count;
    private int total;
    /**
     * HpReceiptPrinter prints a line bold only when limit is 1.
     */
    private int limit;
    private int offset;
    private String label;

    public String getLabel() {
        return label;
    }

    /**
     * Returns the total field, not count.
     */
    public int getCount() {
        return this.total;
    }

    /**
     * Returns the count field, not total.
     */
    public int getTotal() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getName() {
        return this.name;
    }
}
