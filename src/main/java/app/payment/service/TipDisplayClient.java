/*
 * Drives the second-screen dialogs service during payment: a success message, a tip choice and a
 * receipt choice. Like CheckoutClient, it is one shared instance whose remote handle the
 * connection callback stores after bind. Each show method returns silently until that handle
 * exists. Customer choices arrive on remote callback stubs and are passed on to an AmountListener
 * or a PaymentEventListener. Every choice except a skipped tip first calls CheckoutClient.dismiss
 * and then informs the listener, if the listener is told at all.
 */
package app.payment.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.peripheral.ResourceIds;
import app.payment.listener.AmountListener;
import app.payment.listener.PaymentEventListener;
import app.order.model.TransactionAmounts;

import d.a.c.a.ReceiptField;
import d.a.c.a.ReceiptFieldType;
import d.a.c.a.SecondScreenServices;
import d.a.c.b.b.DialogService;
import d.a.c.b.b.ReceiptChoiceCallback;
import d.a.c.b.b.TipCallback;
import d.a.c.b.b.a.EmailCallback;
import d.a.c.b.b.b.PhoneCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TipDisplayClient {

    private static TipDisplayClient instance;
    /**
     * Only the connection callbacks write this field. Null means not yet connected or
     * disconnected, and every show method checks it before the remote call.
     */
    private DialogService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {//取得連線資訊
            service = DialogService.Stub.asInterface(serviceBinder);//連接
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static TipDisplayClient getInstance() {
        if (instance == null) {
            instance = new TipDisplayClient();
        }
        return instance;
    }

    public void bind(Context context) {//取得連線位址
        Intent displayIntent = SecondScreenServices.intent(SecondScreenServices.DIALOGS);//設定連線
        // Set before binding, so unbind can release the connection later whatever bindService
        // returned.
        bound = true;
        context.bindService(displayIntent, connection, Context.BIND_AUTO_CREATE);//綁定Service
    }

    public void unbind(Context context) {
        // Unbinding a connection that was never bound throws IllegalArgumentException.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    /**
     * Shows an HTML success page over the payment background image with the given font color; does
     * nothing while the display service is unbound.
     */
    public void showPaymentSuccess(Context context) {
        if (service == null) {
            return;
        }
        try {
            Bundle options = new Bundle();
            // The background is decoded from a bundled resource on every call and sent as a
            // Parcelable inside the options Bundle.
            Bitmap background = BitmapFactory.decodeResource(context.getResources(), ResourceIds.payment);//加入背景圖片
            options.putParcelable("BACKGROUND-IMAGE", background);

            options.putString("FONT_COLOR", "#eef442");//設定字型顏色
            options.putString("CONTENT-TYPE", "HTML");//設定顯示格式

            service.showMessage("<h2>Payment Success</h2><p>Thank You!</p>", options);//顯示方法
        } catch (RemoteException e) {
            // A remote failure is only printed, so the caller gets no sign that nothing was shown.
            System.out.print("Poynt CFD Issue:" + e.toString());
        }
    }

    /**
     * orderAmount must be a decimal string that BigDecimal can parse. mode only chooses which
     * listener method receives the tip and is separate from the preset MODE, which the order
     * amount selects.
     */
    public void showTipDialog(final int mode, String orderAmount, final AmountListener listener) {
        if (service == null) {
            return;
        }
        Bundle options = new Bundle();
        options.putString("TITLE", "Please select tip amount");//標題

        // Amount in cents, e.g. "10.00" or "10" becomes 1000.
        Long orderL = new BigDecimal(orderAmount).movePointRight(2).longValue();
        //金額計算方式
        if (orderL.compareTo(1000L) != 0 && orderL.compareTo(1000L) >= 0) {
            // Reached only when the order is above 1000 cents, because the two comparisons
            // together mean greater than. For example, "25.00" (2500) gets presets of 10, 15 and
            // 20 percent.
            options.putString("MODE", "PERCENTS");
            options.putDouble("TIP_PERCENT1", 10.0d);
            options.putDouble("TIP_PERCENT2", 15.0d);
            options.putDouble("TIP_PERCENT3", 20.0d);
        } else {
            // Orders of 1000 cents or less, including exactly "10.00", get fixed presets of 100,
            // 200 and 300 cents.
            options.putString("MODE", "AMOUNTS");
            options.putLong("TIP_AMOUNT1", 100L);
            options.putLong("TIP_AMOUNT2", 200L);
            options.putLong("TIP_AMOUNT3", 300L);
        }
        try {
            // The amount is passed in cents with the currency fixed to USD. The stub's methods run
            // when the customer acts on the second screen.
            service.showTipDialog(orderL, "USD", options, new TipCallback.Stub() {
                @Override
                public void onSkip() {
                    // A skipped tip goes straight to the listener, without dismissing the checkout
                    // display.
                    listener.onSkip();
                }

                @Override
                public void onTip(long balanceAmount, double tipPercent) {
                    // mode 0 sends the tip's percent to onPercentSelected; any other mode sends its
                    // amount to onAmountSelected.
                    if (mode == 0) {
                        CheckoutClient.getInstance().dismiss();
                        listener.onPercentSelected((float) tipPercent);
                    } else {
                        CheckoutClient.getInstance().dismiss();
                        // balanceAmount arrives as a long and is widened to the double that
                        // onAmountSelected takes.
                        listener.onAmountSelected(balanceAmount);
                    }
                }
            });
        } catch (RemoteException e) {
            System.out.print("Poynt CFD Issue:" + e.toString());
        }
    }

    /**
     * amount is used as both the order amount and the transaction amount in USD. email only
     * controls whether a paper receipt option is offered.
     */
    public void showReceiptDialog(boolean email, Long amount, final PaymentEventListener listener) {

        TransactionAmounts transactionAmounts = new TransactionAmounts();
        transactionAmounts.setOrderAmount(amount);
        transactionAmounts.setCurrency("USD");
        transactionAmounts.setTransactionAmount(amount);

        Bundle options = new Bundle();
        options.putString("TITLE", "Select Receipt Type");//顯示的標題

        List<ReceiptField> inputFields = new ArrayList<>();

        // The list holds paper first when email is true, then none, email and SMS. The email and
        // SMS fields get no text here.
        if (email) {
            ReceiptField printInput = new ReceiptField();
            printInput.setType(ReceiptFieldType.PAPER);//設定類型
            printInput.setText("Paper Receipt");//設定文字
            inputFields.add(printInput);//加入選項
        }

        ReceiptField noneInput = new ReceiptField();
        noneInput.setType(ReceiptFieldType.NONE);//設定類型
        noneInput.setText("No Receipt");//設定文字
        inputFields.add(noneInput);//加入選項

        ReceiptField emailInput = new ReceiptField();
        emailInput.setType(ReceiptFieldType.EMAIL);//設定類型
        inputFields.add(emailInput);//加入選項

        ReceiptField smsInput = new ReceiptField();
        smsInput.setType(ReceiptFieldType.SMS);//設定類型
        inputFields.add(smsInput);//加入選項

        // This check comes after the fields are built, so with no service that work is discarded
        // and the listener is never called.
        if (service == null) {
            return;
        }

        try {
            service.showReceiptDialog(transactionAmounts, inputFields, options, new ReceiptChoiceCallback.Stub() {

                @Override
                public void onReceiptChoice(ReceiptFieldType type, String destination, String countryCode) throws RemoteException {
                    // Choosing no receipt only dismisses, and the listener hears nothing for that
                    // choice.
                    if (type == ReceiptFieldType.NONE) {
                        CheckoutClient.getInstance().dismiss();
                    } else if (type == ReceiptFieldType.PAPER) {
                        CheckoutClient.getInstance().dismiss();
                        listener.onPaperReceipt();
                    } else if (type == ReceiptFieldType.EMAIL) {
                        // A fresh options Bundle carries this input screen's own button titles.
                        // Because onReceiptChoice declares RemoteException, a failure in askEmail
                        // or askPhone propagates out of the callback rather than being caught
                        // here.
                        Bundle options = new Bundle();
                        options.putString("LEFT_BUTTON_TITLE", "CANCEL");
                        options.putString("RIGHT_BUTTON_TITLE", "CONTINUE");

                        // Asks for an email; the entered address is reported through onEmailReceipt
                        // and cancel only clears the screen.
                        service.askEmail(options, new EmailCallback() {

                            @Override
                            public void onEmail(String email) {
                                CheckoutClient.getInstance().dismiss();
                                listener.onEmailReceipt(email);
                            }

                            @Override
                            public void onCancel() {
                                CheckoutClient.getInstance().dismiss();
                            }
                        });
                    } else if (type == ReceiptFieldType.SMS) {
                        Bundle options = new Bundle();
                        options.putString("LEFT_BUTTON_TITLE", "CANCEL");
                        options.putString("RIGHT_BUTTON_TITLE", "CONTINUE");

                        // Asks for a phone number; it is reported through onSmsReceipt and cancel
                        // only clears the screen.
                        service.askPhone(options, new PhoneCallback() {
                            @Override
                            public void onPhone(String number) {
                                CheckoutClient.getInstance().dismiss();
                                listener.onSmsReceipt(number);
                            }

                            @Override
                            public void onCancel() {
                                CheckoutClient.getInstance().dismiss();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            // Only a remote failure while opening the receipt dialog itself lands here, and it is
            // only printed.
            System.out.print("Poynt CFD Issue:" + e.toString());
        }
    }

}
