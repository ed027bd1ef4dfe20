/*
 * Supported printer models with numeric codes. EpsonPrinter compares these codes to pick a printer
 * series, and the USB lister stores code 11 in ClientInfo flags.
 */
package n.a.a.j.printer;

public enum PrinterModel {
    START700(1, "SP742 (STR-001)"),
    START143(2, "Star TSP143IIIU"),
    START654(3,"TSP654 (STR-001)"),
    EPSON_M30(4,"EPSON-M30"),
    EPSON_T88(5,"EPSON-T88"),
    EPSON_T20(6,"EPSON-T20"),
    EPSON_U220(7,"EPSON-U220"),
    //usb printers
    HPReceiptPrinter(11, "HP Printer");

    int code;

    PrinterModel(int code, String label) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
