package app.printer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import printer.status.d_2;
import printer.status.e_2;
import printer.status.f_2;

import app.printer.model.PrintResult;
import app.printer.model.StatusListener;

/**
 * Runs one print job off the main thread: opens the port, optionally checks status, writes, then
 * always tries to release the port and reports once.
 */
public class PrintJobThread extends Thread {

    private byte[] data;
    private d_2 printerPort;
    private String portName = null;
    private StatusListener callback = null;
    private boolean checkStatus = true;
    private Context context = null;

    /**
     * skipCheck true disables both status checks around the write.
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
     * Logs each status field; a null status is logged and skipped.
     */
    private void logStatus(f_2 status) {
        if (status == null) {
            Log.e("StarPrinter", "null status");
            return;
        }
        Log.e("StarPrinter", "cover Open : " + status.a);
        Log.e("StarPrinter", "offline : " + status.b);
        Log.e("StarPrinter", "compulsionSwitch : " + status.c);
        Log.e("StarPrinter", "overTemp : " + status.d);
        Log.e("StarPrinter", "unrecoverableError : " + status.e);
        Log.e("StarPrinter", "cutterError : " + status.f);
        Log.e("StarPrinter", "mechError : " + status.g);
        Log.e("StarPrinter", "headThermistorError : " + status.h);
        Log.e("StarPrinter", "overTemp : " + status.d);
        Log.e("StarPrinter", "unrecoverableError : " + status.e);
        Log.e("StarPrinter", "cutterError : " + status.f);
        Log.e("StarPrinter", "mechError : " + status.g);
        Log.e("StarPrinter", "headThermistorError : " + status.h);
        Log.e("StarPrinter", "receiveBufferOverflow : " + status.i);
        Log.e("StarPrinter", "pageModeCmdError : " + status.j);
        Log.e("StarPrinter", "presenterPaperJamError : " + status.l);
        Log.e("StarPrinter", "headUpError : " + status.m);
        Log.e("StarPrinter", "voltageError : " + status.n);
        Log.e("StarPrinter", "receiptBlackMarkDetection : " + status.o);
        Log.e("StarPrinter", "receiptPaperEmpty : " + status.p);
        Log.e("StarPrinter", "receiptPaperNearEmptyInner : " + status.q);
        Log.e("StarPrinter", "receiptPaperNearEmptyOuter : " + status.r);
        Log.e("StarPrinter", "presenterPaperPresent : " + status.s);
        Log.e("StarPrinter", "peelerPaperPresent : " + status.t);
        Log.e("StarPrinter", "stackerFull : " + status.u);
        Log.e("StarPrinter", "slipTOF : " + status.v);
        Log.e("StarPrinter", "slipCOF : " + status.w);
        Log.e("StarPrinter", "slipBOF : " + status.x);
        Log.e("StarPrinter", "validationPaperPresent : " + status.y);
        Log.e("StarPrinter", "slipPaperPresent : " + status.A);
        Log.e("StarPrinter", "etbAvailable : " + status.B);
        Log.e("StarPrinter", "etbCounter : " + status.C);
        Log.e("StarPrinter", "presenterState : " + status.D);
        Log.e("StarPrinter", "connectedInterface : " + status.E);
    }

    /**
     * Posts the result to the main looper so listeners may touch UI; a null listener gets nothing.
     */
    private void notifyResult(final boolean status, final PrintResult result, final StatusListener listener) {

        if (listener != null) {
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

        // result is moved forward before each stage, so a failure reports the stage it happened
        // in.
        boolean status = false;
        PrintResult result;
        result = PrintResult.ErrorOpenPort;


        try {


            Log.e("StarPrinter", "port name: " + portName);
            // Timeout is 3000 ms for opening the port.
            printerPort = d_2.a(portName, "", 3000, context);
            if (printerPort == null) {
                Log.e("StarPrinter", "mPort: null");
                // A null port is turned into the same exception type, so it takes the catch path
                // below.
                throw new e_2("The printer is offline 1");
            }
            Log.e("StarPrinter", "mPort: " + printerPort);
            if (checkStatus) {
                Log.e("StarPrinter", "enabled check block");
                result = PrintResult.ErrorBeginCheckedBlock;
                f_2 printerStatus = printerPort.b();
                logStatus(printerStatus);
                // status.b is the field logged as offline; the job stops before any data is
                // written.
                if (printerStatus.b)
                    throw new e_2("The printer is offline 2");
            }

            result = PrintResult.ErrorWritePort;
            Log.e("StarPrinter", "writing to port");
            printerPort.a(this.data, 0, this.data.length);


            if (checkStatus) {
                result = PrintResult.ErrorEndCheckedBlock;
                Log.e("StarPrinter", "setting checked blocked timeout");
                // Waits up to 30000 ms for the printer to finish the written data before the final
                // status read.
                printerPort.a(30000);
                f_2 printerStatus = printerPort.c();
                // Cover open (a), paper empty (p) and offline (b) each fail the job after the data
                // was written.
                if (printerStatus.a)
                    throw new e_2("Printer is offline 3");
                if (printerStatus.p)
                    throw new e_2("Printer is offline 4");
                if (printerStatus.b)
                    throw new e_2("Printer is offline 5");
            }
            // status becomes true only when every stage passed.
            status = true;
            result = PrintResult.Success;

        } catch (e_2 exp) {
            // Only these message texts become ErrorOffline; any other failure keeps the stage
            // result set before it.
            if (exp.getMessage().contains("Printer is power off") || exp.getMessage().contains("Printer is offline") ||
                    exp.getMessage().contains("connect timed out")) {
                result = PrintResult.ErrorOffline;

            }
            Log.e("StarPrinter", "exception: " + exp.getMessage());
        }

        // The port is released only if it was opened, whether or not the job failed.
        if (printerPort != null && portName != null) {
            try {
                Log.e("StarPrinter", "releasing port " + portName);
                d_2.a(printerPort);
            } catch (e_2 e) {
                // A release failure is only logged and does not change the reported result.
                Log.e("StarPrinter", "Exception while releasing port");
            }
            printerPort = null;
        } else {
            Log.e("StarPrinter", "Port or PortName is null");
        }

        // The listener is notified after the port is released.
        notifyResult(status, result, callback);

        if (!this.isInterrupted()) {
            this.interrupt();
        }

    }


}
