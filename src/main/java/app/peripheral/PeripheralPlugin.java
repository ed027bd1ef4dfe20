/*
 * Connects Flutter calls on the "peripheral_module" method channel to native device code:
 * Bluetooth links and scans, cash drawers, receipt printers, second-screen tip and receipt
 * dialogs, and fingerprint readers. onMethodCall picks a case by method name. Most cases start a
 * worker thread or register a listener, then return. Each later outcome is posted as a Message to
 * an ActivityHandler built in that case, which either answers the pending Result or pushes the
 * value on one of four static BasicMessageChannels. The static gratuityPending and receiptPending
 * flags are shared by every instance and gate which dialog choice replies.
 */
package app.peripheral;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.hp.possdk.aidl.ServiceReadyListener;

import app.callback.ServiceLoader;
import app.payment.listener.AmountListener;
import app.payment.listener.PaymentEventListener;
import app.payment.service.CheckoutClient;
import app.payment.service.TipDisplayClient;
import app.printer.model.ClientInfo;
import app.printer.model.PrintResult;
import app.printer.model.PrintLine;
import app.printer.model.DeviceResult;
import app.printer.model.StatusListener;
import app.receipts.bluetooth.BluetoothConnection;
import app.receipts.bluetooth.BluetoothScanner;
import app.receipts.bluetooth.ConnectionCallback;
import app.receipts.bluetooth.DeviceFoundCallback;
import app.receipts.bluetooth.DiscoveredDevice;
import app.receipts.bluetooth.PrintCallback;
import app.receipts.bluetooth.ReceiptCallback;
import app.receipts.bluetooth.TipCallback;
import app.receipts.bluetooth.UuidCallback;
import app.receipts.manager.DeviceManager;
import app.callback2.FlagCallback;
import app.callback2.FlagListener;
import app.callback2.TextCallback;
import app.callback2.TextListener;
import app.callback2.ValueListener;
import app.pos.peripheral.fingerprint.reader.FingerPrintManager;
import app.pos.peripheral.fingerprint.reader.FingerPrintTemplate;
import n.a.a.i.receipt.ReceiptOption;
import n.a.a.i.receipt.ReceiptType;
import app.pos.peripheral.printer.driver.poynt.PoyntPrinterListener;
import app.pos.peripheral.printer.driver.poynt.PoyntPrinterManager;
import app.pos.peripheral.printer.driver.receipt.HpReceiptPrinter;
import n.a.a.j.epson.EpsonPrinter;
import n.a.a.j.epson.PrinterCallback;
import n.a.a.j.printer.PrinterModel;
import n.a.a.j.usb.UsbReceiptPrinter;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.common.StandardMessageCodec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ServiceReadyListener only so the constructor can hand this instance to
 * ServiceLoader.init; the ready callback itself does no work.
 */
public class PeripheralPlugin implements MethodCallHandler, ServiceReadyListener {
    /**
     * Static, so the anonymous handlers in onMethodCall reach the same channels; each stays null
     * until registerWith assigns it. Values sent on them are booleans, JSON strings or integers,
     * all of which StandardMessageCodec can encode.
     */
    private static BasicMessageChannel<Object> fingerPrintChannel, epsonPrinterChannel, cfdConnectionChannel, bleDetectChannel;
    // Make sure only the first gratuity / receipt choice is reported back
    private static boolean gratuityPending;
    /**
     * Set by show_receipt_choice before its dialog opens and cleared by the first
     * PaymentEventListener callback that replies, so later callbacks of that dialog send nothing.
     */
    private static boolean receiptPending;
    /**
     * Passed to every ActivityHandler as its liveness check and used as the context for the device
     * managers.
     */
    private final Activity activity;

    /**
     * Private, so registerWith is the only place an instance is made; ServiceLoader.init receives
     * this instance as its ready listener.
     */
    private PeripheralPlugin(Activity activity) {
        this.activity = activity;
        ServiceLoader.init(this.activity, this);
    }

    /**
     * Registers one plugin instance as handler of "peripheral_module", then creates the four push
     * channels on the same messenger. A second registration overwrites the static channel fields,
     * so pushes then go to the latest messenger.
     */
    public static void registerWith(Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "peripheral_module");

        channel.setMethodCallHandler(new PeripheralPlugin(registrar.activity()));
        // These channel names must equal the names the Dart side listens on, or pushed values are
        // never received.
        fingerPrintChannel = new BasicMessageChannel<>(registrar.messenger(), "FingerPrint_Message", new StandardMessageCodec());
        epsonPrinterChannel = new BasicMessageChannel<>(registrar.messenger(), "Epson_Printer_Receiver", new StandardMessageCodec());
        cfdConnectionChannel = new BasicMessageChannel<>(registrar.messenger(), "CFD_Connection_Status", new StandardMessageCodec());
        bleDetectChannel = new BasicMessageChannel<>(registrar.messenger(), "BLE_Detect_Device", new StandardMessageCodec());
    }

    /**
     * onMethodCall never checks for readiness, so nothing depends on this callback running.
     */
    @Override
    public void onServiceReady() {

    }

    /**
     * Each case either answers result directly or creates an ActivityHandler and lets a worker
     * thread or device listener post a Message that the handler turns into the reply or a channel
     * push. Methods not listed get notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall call, final Result result) {
        switch (call.method) {
            case "cfd_ble_connect":
                // The handler is built on the calling thread, so its Looper is that thread's; what
                // 1 is a status pushed on the channel, what 2 the address that answers the call.
                final Handler connectHandler = new ActivityHandler(activity, new MessageCallback() {
                    // Only the first ble_uuid message answers; the engine refuses a second reply.
                    private boolean replied;

                    @Override
                    public void onMessage(Message message) {
                        // A socket connect alone does not answer the pending call; only the
                        // display's uuid does.
                        if (message.what == 1) {
                            cfdConnectionChannel.send(message.obj);
                        }
                        if (message.what == 2 && !replied) {
                            replied = true;
                            result.success(message.obj);
                        }
                    }
                });

                // The address is handed to connect exactly as Dart sent it in "data".
                String macAddress = call.argument("data");

                // Each callback below only builds a Message and posts it, so the reply and the
                // channel send run later on the handler's thread, not inside the Bluetooth
                // callback.
                BluetoothScanner.getInstance().connect(macAddress, new ConnectionCallback() {
                    @Override
                    public void onDisconnected() {
                        // Message.obtain takes a pooled Message; the Looper recycles it after
                        // handleMessage returns, so a callback must copy obj rather than keep the
                        // Message.
                        Message message = Message.obtain();
                        message.what = 1;
                        // Called when the connect fails or the link is lost, so the pushed
                        // false reads as not connected.
                        message.obj = false;
                        connectHandler.sendMessage(message);
                    }

                    @Override
                    public void onMessage(String data) {
                        // Incoming text is only logged on this path.
                        Log.d("CFD","message received on POS");
                    }

                    @Override
                    public void onConnected(String address) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = address;
                        connectHandler.sendMessage(message);
                    }
                });
                break;
            // Closes the link on the shared BluetoothConnection singleton, the same object that
            // the option, print and uuid callbacks and send_message_to_cfd use.
            case "cfd_ble_disconnect":
                BluetoothConnection.getInstance().disconnect();
                break;
            // Streams each found device on BLE_Detect_Device instead of answering result, so one
            // call can report many devices until stop_scan_peripheral stops the scan.
            case "ble_discovery":
                final Handler discoveryHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        bleDetectChannel.send(message.obj);
                    }
                });
                BluetoothScanner.getInstance().startScan(activity, new DeviceFoundCallback() {
                    @Override
                    public void onDeviceFound(DiscoveredDevice device) {
                        Message message = Message.obtain();
                        // Gson writes the DiscoveredDevice fields by reflection into a JSON object
                        // string, which the Dart side parses.
                        message.obj = new Gson().toJson(device);
                        discoveryHandler.sendMessage(message);
                    }
                });
                break;
            case "stop_scan_peripheral":
                BluetoothScanner.getInstance().stopScan(activity);
                break;
            // The call stays pending until the peer's receipt choice arrives through
            // ReceiptCallback; the string is returned to Dart unchanged.
            case "get_receipt_option":
                final Handler receiptOptionHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                BluetoothConnection.getInstance().setReceiptCallback(new ReceiptCallback() {
                    @Override
                    public void onReceipt(String data) {
                        Message message = Message.obtain();
                        message.obj = data;
                        receiptOptionHandler.sendMessage(message);
                    }
                });
                break;
            // Same pattern as get_receipt_option, with the tip string delivered to TipCallback as
            // the answer.
            case "get_gratuity_option":
                final Handler tipHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                BluetoothConnection.getInstance().setTipCallback(new TipCallback() {
                    @Override
                    public void onTip(String data) {
                        Message message = Message.obtain();
                        message.obj = data;
                        tipHandler.sendMessage(message);
                    }
                });
                break;
            // The call waits for PrintCallback and answers with its boolean.
            case "ask_for_print":
                final Handler printHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                BluetoothConnection.getInstance().setPrintCallback(new PrintCallback() {
                    @Override
                    public void onPrinted(boolean printed) {
                        Message message = Message.obtain();
                        message.obj = printed;
                        printHandler.sendMessage(message);
                    }
                });
                break;
            // Answers with the uuid string delivered to UuidCallback.
            case "get_uuid":
                final Handler uuidHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                BluetoothConnection.getInstance().setUuidCallback(new UuidCallback() {
                    @Override
                    public void onUuid(String uuid) {
                        Message message = Message.obtain();
                        message.obj = uuid;
                        uuidHandler.sendMessage(message);
                    }
                });
                break;
            // Writes the "data" string to the link held by BluetoothConnection.
            case "send_message_to_cfd":
                String data = call.argument("data");
                BluetoothConnection.getInstance().send(data);
                break;
            // Shuts down the service that ServiceLoader.init started in the constructor.
            case "disposeJPOSApp":
                ServiceLoader.shutdown();
                break;
            // The outer try catches errors while setting up the thread; run() catches its own and
            // answers false.
            case "openDrawer":
                try {
                    final Handler openDrawerHandler = new ActivityHandler(activity, new MessageCallback() {
                        @Override
                        public void onMessage(Message message) {
                            result.success(message.obj);
                        }
                    });
                    // Drawer and test-print work runs on a new thread so the calling thread is not
                    // blocked; the outcome comes back through openDrawerHandler.
                    new Thread(new Runnable() {
                        // The field initializer runs when the Runnable is built, still on the
                        // calling thread, so a missing subType (null unboxed to int) or a
                        // non-integer value throws there and lands in the outer catch.
                        final int subType = call.argument("subType");

                        @Override
                        public void run() {
                            Log.d("peripheral_module", "opening register");
                            Message message = Message.obtain();
                            // This local boolean shadows the Result parameter inside run(), so the
                            // Result cannot be reached here and the reply must go through the
                            // handler.
                            boolean result = false;
                            try {
                                switch (subType) {
                                    // For subType 1, success means openCashDrawer returned without
                                    // throwing; for example, with port "COM1" a normal return
                                    // answers true.
                                    case 1:
                                        String port = call.argument("port").toString();
                                        DeviceManager.getInstance().openCashDrawer(activity, port);
                                        result = true;
                                        break;
                                    case 2:
                                        // "hubType" picks the drawer port that the kick opens.
                                        int hubType = call.argument("hubType");
                                        result = DeviceManager.getInstance().kickDrawer(hubType);
                                        break;
                                    // For subType 3, printTest runs with the activity as context
                                    // and its boolean is the answer.
                                    case 3:
                                        result = DeviceManager.getInstance().printTest(activity);
                                        break;
                                    default:
                                        return;
                                }
                            } catch (Exception e) {
                                // A missing argument or a failing drawer answers false, as a
                                // failure before the thread does.
                                result = false;
                            }
                            message.obj = result;
                            openDrawerHandler.sendMessage(message);
                        }
                    }).start();
                } catch (Exception e) {
                    result.success(false);
                }
                break;
            // Device listing runs on a worker thread and the answer is a JSON array string. Gson
            // turns a null list into the text "null".
            case "detect_cash_register":
                final Handler detectCashRegisterHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                Thread detectThread = new Thread() {
                    public void run() {
                        List<DeviceResult> list = DeviceManager.getInstance().listDevices(activity);
                        Message message = Message.obtain();
                        message.obj = new Gson().toJson(list);
                        detectCashRegisterHandler.sendMessage(message);
                    }
                };
                detectThread.start();
                break;
            // Decodes the Base64 "data" into raw bytes and prints them on "port". StatusListener
            // turns the outcome into the reply.
            case "star_printer":
                try {
                    HpReceiptPrinter.getInstance().print(call.argument("port").toString(), Base64.decode(call.argument("data").toString(), Base64.DEFAULT),
                            new StatusListener() {
                                @Override
                                public void onResult(boolean printed, PrintResult printResult) {
                                    if (printed) {
                                        result.success(true);
                                    } else {
                                        // Both port-level failures give the error code "offline".
                                        // Any other failed PrintResult gives "retry", and a
                                        // successful print answers true.
                                        if (printResult == PrintResult.ErrorOffline || printResult == PrintResult.ErrorOpenPort) {
                                            result.error("offline", null, null);
                                        } else {
                                            result.error("retry", null, null);
                                        }
                                    }
                                }
                            }, activity);
                } catch (Exception e) {
                    // A missing "port" or "data" throws NullPointerException at toString, and
                    // malformed Base64 makes Base64.decode throw IllegalArgumentException; either
                    // ends here, with the exception message as the error code.
                    result.error(e.getMessage(), null, null);
                }
                break;
            case "generate_print_data":
                try {
                    // "printContent" is a JSON array of PrintLine; bad JSON or a missing
                    // argument throws and the catch replies with the exception message.
                    List<PrintLine> lines = new Gson().fromJson(call.argument("printContent").toString(), new TypeToken<List<PrintLine>>() {
                    }.getType());
                    // Must be an integer. It is compared with PrinterModel codes: the three START
                    // models build the receipt on a new thread through PrintDataTask, and
                    // HPReceiptPrinter converts to bytes on the calling thread.
                    int printerModel = call.argument("printerModel");
                    String qrUrl = call.argument("qrURL");
                    String storeLogoUrl = "https://" + String.valueOf((Object) call.argument("storeLogo"));

                    if (printerModel == PrinterModel.START143.getCode() || printerModel == PrinterModel.START700.getCode() ||
                            printerModel == PrinterModel.START654.getCode()) {
                        // This handler is handed to PrintDataTask. what 1 answers success with
                        // obj, and what 2 fails with obj, read as a String, as the error code.
                        final Handler kioskPrinterHandler = new ActivityHandler(activity, new MessageCallback() {
                            @Override
                            public void onMessage(Message message) {
                                if (message.what == 1) {
                                    result.success(message.obj);
                                }
                                if (message.what == 2) {
                                    result.error((String) message.obj, null, null);
                                }
                            }
                        });

                        // The task runs on a new thread, so generating the receipt does not block
                        // the calling thread.
                        PrintDataTask printDataTask = new PrintDataTask(lines, printerModel, qrUrl, storeLogoUrl, kioskPrinterHandler);

                        new Thread(printDataTask).start();
                    } else if (printerModel == PrinterModel.HPReceiptPrinter.getCode()) {
                        // A null byte array is reported as an error. A non-null array reaches Dart
                        // as a Uint8List through the standard codec.
                        byte[] printData = UsbReceiptPrinter.getInstance().toBytes(lines);
                        if (printData != null) {
                            result.success(printData);
                        } else {
                            result.error("error to generate data", null, null);
                        }
                    }
                } catch (Exception e) {
                    result.error(e.getMessage(), null, null);
                }
                break;
            // Every argument is read on the calling thread before the print thread starts; only
            // printReceipt runs off it.
            case "epson_receipt_printer":
                final Handler epsonReceiptHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        if (message.what == 1)
                            result.success(message.obj);
                        if (message.what == 2) {
                            result.error((String) message.obj, null, null);
                        }
                    }
                });
                List<PrintLine> lines = new Gson().fromJson(call.argument("data").toString(), new TypeToken<List<PrintLine>>() {
                }.getType());
                // printerModel and lines are never reassigned, so the Runnable can capture them as
                // effectively final. They sit in the switch's shared scope, which is why the later
                // cases use other names such as hpLines.
                int printerModel = call.argument("model");
                final String port = call.argument("port").toString();
                final String qrUrl = call.argument("qr").toString();
                // Unlike generate_print_data, storeLogo goes through toString here, so a missing
                // value throws instead of becoming text.
                final String storeLogo = "https://" + call.argument("storeLogo").toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = EpsonPrinter.getInstance().printReceipt(printerModel, port, lines,
                                qrUrl, storeLogo, activity);
                        Message message = Message.obtain();
                        // Any false from printReceipt becomes error code "offline"; unlike
                        // star_printer, there is no "retry" case.
                        if (success) {
                            message.what = 1;
                            message.obj = true;
                        } else {
                            message.what = 2;
                            message.obj = "offline";
                        }
                        epsonReceiptHandler.sendMessage(message);
                    }
                }).start();
                break;
            // Prints the PrintLine JSON from "data" as text through UsbReceiptPrinter at "port" on
            // a worker thread. The reply codes match epson_receipt_printer.
            case "hp_receipt_printer":
                final Handler hpReceiptHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        if (message.what == 1)
                            result.success(message.obj);
                        if (message.what == 2) {
                            result.error((String) message.obj, null, null);
                        }
                    }
                });
                final String printerPort = call.argument("port").toString();
                List<PrintLine> hpLines = new Gson().fromJson(call.argument("data").toString(), new TypeToken<List<PrintLine>>() {
                }.getType());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = UsbReceiptPrinter.getInstance().printText(printerPort, hpLines);
                        Message message = Message.obtain();
                        if (success) {
                            message.what = 1;
                            message.obj = true;
                        } else {
                            message.what = 2;
                            message.obj = "offline";
                        }
                        hpReceiptHandler.sendMessage(message);
                    }
                }).start();
                break;
            // Results are pushed rather than returned: each found printer goes as ClientInfo JSON
            // on Epson_Printer_Receiver until stop_epson_discovery_service calls stopDiscovery.
            case "detect_epson_printer":
                final Handler epsonPrinterHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        epsonPrinterChannel.send(message.obj);
                    }
                });

                // Discovery is started from a worker thread. Its callback posts to the handler, so
                // the channel send happens on the handler's thread whatever thread delivers
                // results.
                Thread epsonThread = new Thread() {
                    public void run() {
                        EpsonPrinter.getInstance().startDiscovery(activity, new PrinterCallback() {
                            @Override
                            public void onResult(ClientInfo info) {
                                // Null results are dropped rather than pushed as the text "null".
                                if (info != null) {
                                    Message message = Message.obtain();
                                    message.obj = new Gson().toJson(info);
                                    epsonPrinterHandler.sendMessage(message);
                                }
                            }
                        });
                    }
                };
                epsonThread.start();
                break;
            case "stop_epson_discovery_service":
                EpsonPrinter.getInstance().stopDiscovery();
                // Answers true as soon as stopDiscovery returns.
                result.success(true);
                break;
            case "detect_printer":
                final Handler detectPrinterHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                Thread detectPrinterThread = new Thread() {
                    public void run() {
                        // Merges HpReceiptPrinter's list first and UsbReceiptPrinter's second,
                        // skipping any null or empty list. For example, two and one printers give
                        // a three-element JSON array with HpReceiptPrinter's entries first, and no
                        // printers give "[]".
                        List<ClientInfo> hpPrinters = new ArrayList<>();
                        List<ClientInfo> hpUsbPrinters = HpReceiptPrinter.getInstance().listPrinters(activity);
                        List<ClientInfo> usbPrinters = UsbReceiptPrinter.getInstance().listHpPrinters(activity);
                        if (hpUsbPrinters != null && !hpUsbPrinters.isEmpty()) {
                            hpPrinters.addAll(hpUsbPrinters);
                        }
                        if (usbPrinters != null && !usbPrinters.isEmpty()) {
                            hpPrinters.addAll(usbPrinters);
                        }
                        Message message = Message.obtain();
                        message.obj = new Gson().toJson(hpPrinters);
                        detectPrinterHandler.sendMessage(message);
                    }
                };
                detectPrinterThread.start();
                break;
            // Each init variant binds one client on a background thread. v1 binds the
            // CheckoutClient used by poynt_show_items and standby_screen; v2 binds the
            // TipDisplayClient used by the dialog and payment-success cases.
            case "init_poynt_second_screen_v1":
                Thread initialThread = new Thread() {
                    public void run() {
                        CheckoutClient.getInstance().bind(activity);
                    }
                };
                initialThread.start();
                break;
            case "init_poynt_second_screen_v2":
                Thread tipDisplayThread = new Thread() {
                    public void run() {
                        TipDisplayClient.getInstance().bind(activity);
                    }
                };
                tipDisplayThread.start();
                break;
            case "dispose_poynt_second_screen_service":
                CheckoutClient.getInstance().unbind(activity);
                // Each client unbinds only if its init variant bound it.
                TipDisplayClient.getInstance().unbind(activity);
                break;
            case "dispose_poynt_printer_service":
                // Exceptions from shutdown are ignored, so disposing cannot throw out of
                // onMethodCall.
                try {
                    PoyntPrinterManager.getInstance().shutdown();
                } catch (Exception e) {

                }
                break;
            case "poynt_show_items":
                // The "data" string goes to CheckoutClient unchanged.
                String itemData = call.argument("data").toString();
                CheckoutClient.getInstance().sendItems(itemData);
                break;
            case "show_payment_success":
                // Uses the TipDisplayClient bound by init_poynt_second_screen_v2.
                TipDisplayClient.getInstance().showPaymentSuccess(activity);
                break;
            case "standby_screen":
                CheckoutClient.getInstance().dismiss();
                break;
            case "show_gratuity_choice":
                // Armed before the dialog opens, so the first of onSkip, onAmountSelected or
                // onPercentSelected answers and clears it.
                gratuityPending = true;
                final Handler selectAmountHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                String amountConfig = call.argument("data").toString();
                TipDisplayClient.getInstance().showTipDialog(0, amountConfig, new AmountListener() {
                    @Override
                    public void onSkip() {
                        if (gratuityPending) {
                            Message message = Message.obtain();
                            // Dart receives null for a skip, which is how it tells a skip from a
                            // chosen value.
                            message.obj = null;
                            selectAmountHandler.sendMessage(message);
                            gratuityPending = false;
                        }
                    }

                    @Override
                    public void onAmountSelected(double amount) {
                        if (gratuityPending) {
                            Message message = Message.obtain();
                            // The answer is the decimal text of the value, e.g. an amount of 2.5
                            // becomes "2.5" and a percent of 15 becomes "15.0".
                            message.obj = String.valueOf(amount);
                            selectAmountHandler.sendMessage(message);
                            gratuityPending = false;
                        }
                    }

                    @Override
                    public void onPercentSelected(float percent) {
                        if (gratuityPending) {
                            Message message = Message.obtain();
                            message.obj = String.valueOf(percent);
                            selectAmountHandler.sendMessage(message);
                            gratuityPending = false;
                        }
                    }
                });
                break;
            case "show_receipt_choice":
                // Applies the same first-answer rule as the gratuity flag, using receiptPending.
                receiptPending = true;
                final Handler receiptHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                // "data" must be a Boolean, because a null unboxes with a NullPointerException.
                // "transactionAmount" goes through toString and parseLong, so an Integer or a Long
                // from Dart both work, e.g. 1250 becomes 1250L.
                boolean canPrintReceipt = call.argument("data");
                Long transactionAmount = Long.parseLong(call.argument("transactionAmount").toString());
                TipDisplayClient.getInstance().showReceiptDialog(canPrintReceipt, transactionAmount, new PaymentEventListener() {
                    @Override
                    public void onPaperReceipt() {
                        // A paper receipt carries no customer info.
                        String output = new Gson().toJson(new ReceiptOption(ReceiptType.PaperReceipt.getCode(), null));
                        if (receiptPending) {
                            Message message = Message.obtain();
                            message.obj = output;
                            receiptHandler.sendMessage(message);
                            receiptPending = false;
                        }
                    }

                    @Override
                    public void onSmsReceipt(String customer_info) {
                        // Each choice answers with ReceiptOption JSON that holds the ReceiptType
                        // code and the customer_info text from the dialog.
                        String output = new Gson().toJson(new ReceiptOption(ReceiptType.SMSReceipt.getCode(), customer_info));
                        if (receiptPending) {
                            Message message = Message.obtain();
                            message.obj = output;
                            receiptHandler.sendMessage(message);
                            receiptPending = false;
                        }
                    }

                    @Override
                    public void onEmailReceipt(String customer_info) {
                        String output = new Gson().toJson(new ReceiptOption(ReceiptType.EmailReceipt.getCode(), customer_info));
                        if (receiptPending) {
                            Message message = Message.obtain();
                            message.obj = output;
                            receiptHandler.sendMessage(message);
                            receiptPending = false;
                        }
                    }
                });
                break;
            case "init_poynt_printer":
                final Handler poyntPrinterHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                // init runs on a worker thread. onSuccess answers true and onFailure answers
                // false, both through the handler.
                Thread poyntPrinterThread = new Thread() {
                    public void run() {
                        PoyntPrinterManager.getInstance().init(activity, new PoyntPrinterListener() {
                            @Override
                            public void onSuccess() {
                                Message message = Message.obtain();
                                message.obj = true;
                                poyntPrinterHandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure() {
                                Message message = Message.obtain();
                                message.obj = false;
                                poyntPrinterHandler.sendMessage(message);
                            }
                        });
                    }
                };
                poyntPrinterThread.start();
                break;
            case "poynt_receipt_print":
                // The PrintLine JSON is parsed on the calling thread, and printItems runs on a new
                // thread through PoyntPrinterManager.
                List<PrintLine> poyntLines = new Gson().fromJson(call.argument("data").toString(), new TypeToken<List<PrintLine>>() {
                }.getType());
                Thread poyntPrinterThread2 = new Thread() {
                    public void run() {
                        PoyntPrinterManager.getInstance().printItems(poyntLines);
                    }
                };
                poyntPrinterThread2.start();
                break;
            // Initializes the fingerprint manager with the application context and "deviceName",
            // and answers with the boolean that FlagListener receives.
            case "initPermission":
                final Handler initPermissionHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });

                String deviceName = call.argument("deviceName");

                FingerPrintManager.getInstance().init(activity.getApplicationContext(), deviceName, new FlagListener() {
                    @Override
                    public void onFlag(boolean finish) {
                        Message message = Message.obtain();
                        message.obj = finish;
                        initPermissionHandler.sendMessage(message);
                    }
                });
                break;
            // Answers with the text from startReader's listener.
            case "getFingerPrintReader":
                final Handler fingerPrintReaderHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                FingerPrintManager.getInstance().startReader(activity.getApplicationContext(), new TextListener() {
                    @Override
                    public void onText(String text) {
                        Message message = Message.obtain();
                        message.obj = text;
                        fingerPrintReaderHandler.sendMessage(message);
                    }
                });
                break;
            // Answers with the flag that cancelReader reports.
            case "cancelFingerPrintReader":
                final Handler cancelFingerPrintReaderHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });
                FingerPrintManager.getInstance().cancelReader(new FlagCallback() {
                    @Override
                    public void onFlagChanged(boolean flag) {
                        Message message = Message.obtain();
                        message.obj = flag;
                        cancelFingerPrintReaderHandler.sendMessage(message);
                    }
                });
                break;
            case "verifyFingerPrint":
                // While the call waits, status codes (what 2) are pushed on FingerPrint_Message;
                // the status message text (what 1) is what answers the call.
                final Handler fingerPrintHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        if (message.what == 1) {
                            result.success(message.obj);
                        }
                        if (message.what == 2) {
                            fingerPrintChannel.send(message.obj);
                        }
                    }
                });

                // "fmd" holds a JSON array of FingerPrintTemplate. Gson returns null for a null
                // string, and that null is passed on to verify.
                String template = call.argument("fmd");
                List<FingerPrintTemplate> templates = new Gson().fromJson(template, new TypeToken<List<FingerPrintTemplate>>() {
                }.getType());

                FingerPrintManager.getInstance().verify(new ValueListener() {
                    @Override
                    public void onStatusCode(int code) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = code;
                        fingerPrintHandler.sendMessage(message);
                    }

                    @Override
                    public void onStatusMessage(String msg) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = msg;
                        fingerPrintHandler.sendMessage(message);
                    }
                }, templates);
                break;
            case "multiEnrollment":
                // Answers with the template string that the enrollment produces.
                final Handler multiEnrollmentHandler = new ActivityHandler(activity, new MessageCallback() {
                    @Override
                    public void onMessage(Message message) {
                        result.success(message.obj);
                    }
                });

                FingerPrintManager.getInstance().enroll(new TextCallback() {
                    @Override
                    public void onTextChanged(String template) {
                        Log.d("DEBUG","finger printer enrollment finished");
                        Message message = Message.obtain();
                        message.obj = template;
                        multiEnrollmentHandler.sendMessage(message);
                    }
                });
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    // Forwards messages to the callback only while the activity is still alive
    private static class ActivityHandler extends Handler {

        /**
         * Held weakly so a queued Message does not keep a destroyed activity reachable; once it is
         * cleared, posted outcomes are dropped.
         */
        private final WeakReference<Activity> mActivity;
        private final MessageCallback callback;

        /**
         * Uses Handler's constructor without a Looper, which binds to the current thread's Looper
         * and throws on a thread that has none.
         */
        public ActivityHandler(Activity activity, MessageCallback callback) {
            mActivity = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Handler's own handleMessage does nothing, so all behavior comes from the callback.
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                if (callback != null) {
                    callback.onMessage(msg);
                }
            }
        }
    }
}
