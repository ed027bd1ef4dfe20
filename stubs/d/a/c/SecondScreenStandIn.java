package d.a.c;

import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.order.model.OrderItem;
import app.order.model.TransactionAmounts;
import app.order.util.JsonCodec;
import d.a.c.a.ReceiptField;
import d.a.c.a.ReceiptFieldType;
import d.a.c.b.a.CheckoutService;
import d.a.c.b.b.DialogService;
import d.a.c.b.b.ReceiptChoiceCallback;
import d.a.c.b.b.TipCallback;
import d.a.c.b.b.a.EmailCallback;
import d.a.c.b.b.b.PhoneCallback;

/**
 * Stand-in for the second-screen terminal's two services, which run as the terminal's own app and
 * are not to be had here. Checkout shows the order's lines and total on its screen and clears it
 * on nulls. Dialogs shows a page, and the tip, receipt and e-mail or phone dialogs: it works out
 * the choices it offers from what it is given and keeps the callback. What the customer does is a
 * test's own call (chooseTip, skipTip, chooseReceipt, enter), answered through that
 * callback; a choice closes the dialog. Bind them under Robolectric with
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent, for the intents
 * SecondScreenServices.intent(CHECKOUT) (Checkout) and intent(DIALOGS) (Dialogs).
 */
public class SecondScreenStandIn {
    public static class Checkout extends CheckoutService.Stub {
        /** One line per item, "name quantity x unit price in cents", then "total cents currency". */
        public final List<String> screen = new ArrayList<>();

        @Override
        public synchronized void showItems(List<OrderItem> items, Long total, String currency) {
            screen.clear();
            if (items == null) {
                return;
            }
            for (OrderItem item : items) {
                JsonObject json = JsonCodec.getInstance().toJsonTree(item).getAsJsonObject();
                screen.add(json.get("name").getAsString() + " " + json.get("quantity").getAsFloat() + " x " + json.get("unitPrice").getAsLong());
            }
            screen.add("total " + total + " " + currency);
        }
    }

    public static class Dialogs extends DialogService.Stub {
        /** The page or dialog shown: its title or content, then one line per choice. */
        public final List<String> screen = new ArrayList<>();
        public Bundle pageOptions;
        private final List<Long> tipAmounts = new ArrayList<>();
        private final List<Double> tipPercents = new ArrayList<>();
        private final List<ReceiptFieldType> receiptTypes = new ArrayList<>();
        private Object callback;

        private void show(String title, Object dialogCallback) {
            screen.clear();
            screen.add(title);
            tipAmounts.clear();
            tipPercents.clear();
            receiptTypes.clear();
            callback = dialogCallback;
        }

        @Override
        public synchronized void showMessage(String content, Bundle options) {
            show(content, null);
            pageOptions = options;
        }

        /** Offers three tips on the amount in cents: the percents given, or the amounts given. */
        @Override
        public synchronized void showTipDialog(long amount, String currency, Bundle options, TipCallback tipCallback) {
            show(options.getString("TITLE"), tipCallback);
            boolean percents = "PERCENTS".equals(options.getString("MODE"));
            for (int i = 1; i <= 3; i++) {
                double percent = percents ? options.getDouble("TIP_PERCENT" + i) : options.getLong("TIP_AMOUNT" + i) * 100.0 / amount;
                long tip = percents ? Math.round(amount * percent / 100) : options.getLong("TIP_AMOUNT" + i);
                tipAmounts.add(tip);
                tipPercents.add(percent);
                screen.add(percent + "% " + tip + " " + currency);
            }
        }

        @Override
        public synchronized void showReceiptDialog(TransactionAmounts amounts, List<ReceiptField> options, Bundle extras,
                                                   ReceiptChoiceCallback receiptCallback) {
            show(extras.getString("TITLE"), receiptCallback);
            for (ReceiptField option : options) {
                receiptTypes.add(option.type);
                screen.add(option.text != null ? option.text : option.type.name());
            }
        }

        @Override
        public synchronized void askEmail(Bundle options, EmailCallback emailCallback) {
            show("E-mail", emailCallback);
            screen.add(options.getString("LEFT_BUTTON_TITLE") + " | " + options.getString("RIGHT_BUTTON_TITLE"));
        }

        @Override
        public synchronized void askPhone(Bundle options, PhoneCallback phoneCallback) {
            show("Phone", phoneCallback);
            screen.add(options.getString("LEFT_BUTTON_TITLE") + " | " + options.getString("RIGHT_BUTTON_TITLE"));
        }

        private synchronized Object close() {
            Object open = callback;
            if (open == null) {
                throw new IllegalStateException("no dialog open");
            }
            callback = null;
            return open;
        }

        /** The customer taps the tip at index (0 to 2): its amount in cents and its percent. */
        public void chooseTip(int index) throws Exception {
            long tip = tipAmounts.get(index);
            double percent = tipPercents.get(index);
            ((TipCallback) close()).onTip(tip, percent);
        }

        public void skipTip() throws Exception {
            ((TipCallback) close()).onSkip();
        }

        /** The customer taps one of the receipt types offered. */
        public void chooseReceipt(ReceiptFieldType type) throws Exception {
            if (!receiptTypes.contains(type)) {
                throw new IllegalArgumentException(type + " is not offered");
            }
            ((ReceiptChoiceCallback) close()).onReceiptChoice(type, null, null);
        }

        /** The customer enters an e-mail address or phone number in the open prompt. */
        public void enter(String text) {
            Object prompt = close();
            if (prompt instanceof EmailCallback) {
                ((EmailCallback) prompt).onEmail(text);
            } else {
                ((PhoneCallback) prompt).onPhone(text);
            }
        }
    }
}
