package com.epson.epos2.printer;

/**
 * Stand-in for the Epson SDK's printer status: a() is the connection, 1 when connected.
 */
public class PrinterStatusInfo {
    private final int connection;

    PrinterStatusInfo(int connection) {
        this.connection = connection;
    }

    public int a() {
        return connection;
    }
}
