/*
 * Runnable that builds a receipt through HpReceiptPrinter.generateReceipt off the calling thread,
 * with the lines, model code, QR text and logo URL fixed at construction. The handler is kept so
 * that PrintDataCallback, which receives this task, can reach it.
 */
package app.peripheral;

import android.os.Handler;

import app.pos.peripheral.printer.driver.receipt.HpReceiptPrinter;
import app.printer.model.PrintLine;

import java.util.List;

class PrintDataTask implements Runnable{
    final List<PrintLine> items;
    final int printerModel;
    final String qrUrl;
    final String storeLogoUrl;
    final Handler handler;

    PrintDataTask(List<PrintLine> items, int printerModel, String qrUrl, String storeLogoUrl, Handler kioskPrinterHandler) {
        this.items = items;
        this.printerModel = printerModel;
        this.qrUrl = qrUrl;
        this.storeLogoUrl = storeLogoUrl;
        this.handler = kioskPrinterHandler;
    }

    @Override
    public void run() {
        HpReceiptPrinter.getInstance().generateReceipt(items,
                printerModel, qrUrl, storeLogoUrl, new PrintDataCallback(this));
    }
}
