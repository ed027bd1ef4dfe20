/*
 * Sends one byte array to a Star printer on a background thread and reports the outcome to a
 * StatusListener on the main thread. run opens the port by name with a 3000 ms timeout. It can
 * bracket the write in a checked block to read printer status before and after. It then releases
 * the port and posts a success flag with a PrintResult. The result variable is advanced before
 * each step, so a failure reports the stage it reached. Each instance carries one job, set through
 * a constructor.
 */
package app.printer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import printer.status.StarIOPort;
import printer.status.StarIOPortException;
import printer.status.PrinterStatus;

import app.printer.model.PrintResult;
import app.printer.model.StatusListener;

public class PrintJobThread extends Thread {

    private byte[] data;
    private StarIOPort printerPort;
    private String portName = null;
    private StatusListener callback = null;
    private boolean checkStatus = true;
    private Context context = null;

    /**
     * skipCheck true turns off both checked-block steps. The other constructor always keeps them
     * on.
     */
    public PrintJobThread(String portName, byte[] data, StatusListener callback, boolean skipCheck, Context context) {
        this.portName = portName;
        this.data = data;
        this.callback = callback;
        this.context = context;
        checkStatus = !skipCheck;
    }

    public PrintJobThread(String portName, byte[] data, StatusListener callback, Context context) {
        this.data = data;
        this.portName = portName;
        this.callback = callback;
        this.context = context;
        checkStatus = true;
    }

    /**
     * Dumps the status fields at error level for diagnosis. A null reading is logged and otherwise
     * ignored.
     */
    private void logStatus(PrinterStatus status) {
        if (status == null) {
            Log.e("StarPrinter", "null status");
            return;
        }
        Log.e("StarPrinter", "cover Open : " + status.coverOpen);
        Log.e("StarPrinter", "offline : " + status.offline);
        Log.e("StarPrinter", "compulsionSwitch : " + status.compulsionSwitch);
        Log.e("StarPrinter", "overTemp : " + status.overTemp);
        Log.e("StarPrinter", "unrecoverableError : " + status.unrecoverableError);
        Log.e("StarPrinter", "cutterError : " + status.cutterError);
        Log.e("StarPrinter", "mechError : " + status.mechError);
        Log.e("StarPrinter", "headThermistorError : " + status.headThermistorError);
        Log.e("StarPrinter", "overTemp : " + status.overTemp);
        Log.e("StarPrinter", "unrecoverableError : " + status.unrecoverableError);
        Log.e("StarPrinter", "cutterError : " + status.cutterError);
        Log.e("StarPrinter", "mechError : " + status.mechError);
        Log.e("StarPrinter", "headThermistorError : " + status.headThermistorError);
        Log.e("StarPrinter", "receiveBufferOverflow : " + status.receiveBufferOverflow);
        Log.e("StarPrinter", "pageModeCmdError : " + status.pageModeCmdError);
        Log.e("StarPrinter", "presenterPaperJamError : " + status.presenterPaperJamError);
        Log.e("StarPrinter", "headUpError : " + status.headUpError);
        Log.e("StarPrinter", "voltageError : " + status.voltageError);
        Log.e("StarPrinter", "receiptBlackMarkDetection : " + status.receiptBlackMarkDetection);
        Log.e("StarPrinter", "receiptPaperEmpty : " + status.receiptPaperEmpty);
        Log.e("StarPrinter", "receiptPaperNearEmptyInner : " + status.receiptPaperNearEmptyInner);
        Log.e("StarPrinter", "receiptPaperNearEmptyOuter : " + status.receiptPaperNearEmptyOuter);
        Log.e("StarPrinter", "presenterPaperPresent : " + status.presenterPaperPresent);
        Log.e("StarPrinter", "peelerPaperPresent : " + status.peelerPaperPresent);
        Log.e("StarPrinter", "stackerFull : " + status.stackerFull);
        Log.e("StarPrinter", "slipTOF : " + status.slipTOF);
        Log.e("StarPrinter", "slipCOF : " + status.slipCOF);
        Log.e("StarPrinter", "slipBOF : " + status.slipBOF);
        Log.e("StarPrinter", "validationPaperPresent : " + status.validationPaperPresent);
        Log.e("StarPrinter", "slipPaperPresent : " + status.slipPaperPresent);
        Log.e("StarPrinter", "etbAvailable : " + status.etbAvailable);
        Log.e("StarPrinter", "etbCounter : " + status.etbCounter);
        Log.e("StarPrinter", "presenterState : " + status.presenterState);
        Log.e("StarPrinter", "connectedInterface : " + status.connectedInterface);
    }

    private void notifyResult(final boolean status, final PrintResult result, final StatusListener listener) {

        if (listener != null) {
            // The result is posted to the main looper, so the listener runs on the UI thread
            // rather than on this worker. With no listener, nothing is posted.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {


                @Override
                public void run() {
                    listener.onResult(status, result);
                }
            });
        }
    }

    @Override
    public void run() {

        // Starts as a failure at the open step. Each later stage overwrites result before it can
        // throw, so the catch reports where the job stopped.
        boolean status = false;
        PrintResult result;
        result = PrintResult.ErrorOpenPort;


        try {


            Log.e("StarPrinter", "port name: " + portName);
            // A null port is turned into the same exception type as library failures, so it goes
            // through the shared catch.
            printerPort = StarIOPort.getPort(portName, "", 3000, context);
            if (printerPort == null) {
                Log.e("StarPrinter", "mPort: null");
                throw new StarIOPortException("Printer is offline 1");
            }
            Log.e("StarPrinter", "mPort: " + printerPort);
            if (checkStatus) {
                Log.e("StarPrinter", "enabled check block");
                result = PrintResult.ErrorBeginCheckedBlock;
                PrinterStatus printerStatus = printerPort.beginCheckedBlock();
                logStatus(printerStatus);
                // status.offline is the field logged as offline; the job stops before any data is
                // written.
                if (printerStatus.offline)
                    throw new StarIOPortException("Printer is offline 2");
            }

            result = PrintResult.ErrorWritePort;
            Log.e("StarPrinter", "writing to port");
            // With checkStatus false, this write is the only step between open and release, so
            // printer state is never read.
            printerPort.writePort(this.data, 0, this.data.length);


            if (checkStatus) {
                result = PrintResult.ErrorEndCheckedBlock;
                Log.e("StarPrinter", "setting checked blocked timeout");
                // The end of the checked block gets a 30000 ms timeout, ten times the 3000 ms used
                // to open the port.
                printerPort.setEndCheckedBlockTimeoutMillis(30000);
                PrinterStatus printerStatus = printerPort.endCheckedBlock();
                // Cover open, paper empty and offline each fail the job after the data
                // was written.
                if (printerStatus.coverOpen)
                    throw new StarIOPortException("Printer is offline 3");
                if (printerStatus.receiptPaperEmpty)
                    throw new StarIOPortException("Printer is offline 4");
                if (printerStatus.offline)
                    throw new StarIOPortException("Printer is offline 5");
            }
            // Reached only when every enabled step passed without an exception.
            status = true;
            result = PrintResult.Success;

        } catch (StarIOPortException exp) {
            // Matching is by message text, so each "Printer is offline N" thrown above becomes
            // ErrorOffline. For example, an empty paper roll at the end check ends as status false
            // with ErrorOffline, while a write failure with another message keeps ErrorWritePort.
            // Only StarIOPortException is caught here.
            if (exp.getMessage().contains("Printer is power off") || exp.getMessage().contains("Printer is offline") ||
                    exp.getMessage().contains("connect timed out")) {
                result = PrintResult.ErrorOffline;

            }
            Log.e("StarPrinter", "exception: " + exp.getMessage());
        }

        // The port is released whether or not printing succeeded, and the field is cleared
        // afterwards. A failed release is only logged and does not change the reported result.
        if (printerPort != null && portName != null) {
            try {
                Log.e("StarPrinter", "releasing port " + portName);
                StarIOPort.releasePort(printerPort);
            } catch (StarIOPortException e) {
                Log.e("StarPrinter", "Exception while releasing port");
            }
            printerPort = null;
        } else {
            Log.e("StarPrinter", "Port or PortName is null");
        }

        // Notification comes after release, so the listener sees the port already freed.
        notifyResult(status, result, callback);

        // Finishes by setting this thread's own interrupt flag when it is not already set.
        if (!this.isInterrupted()) {
            this.interrupt();
        }

    }


}
