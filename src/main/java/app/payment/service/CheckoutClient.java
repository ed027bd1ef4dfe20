/*
 * Shows an order's items and total on the second-screen checkout service through a bound remote
 * interface. One shared instance is used. bind starts the connection, and the connection callback
 * stores the remote handle. sendItems and dismiss do nothing until that handle exists, or after
 * the service disconnects. sendItems turns an order JSON into item rows with cent prices. dismiss
 * sends an all-null showItems call, which TipDisplayClient makes after each customer choice.
 */
package app.payment.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import n.a.a.i.receipt.ReceiptInfo;
import n.a.a.i.receipt.ReceiptItem;

import app.order.model.OrderItem;
import d.a.c.a.SecondScreenServices;
import d.a.c.b.a.CheckoutService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CheckoutClient {

    private static CheckoutClient instance;
    /**
     * Only the connection callbacks set this field, so it stays null from bind until the service
     * actually connects.
     */
    private CheckoutService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            service = CheckoutService.Stub.asInterface(serviceBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static CheckoutClient getInstance() {
        if (instance == null) {
            instance = new CheckoutClient();
        }
        return instance;
    }

    public void bind(Context context) {

        Intent checkoutIntent = SecondScreenServices.intent(SecondScreenServices.CHECKOUT);
        // The flag is set before the bind call, so unbind later releases the connection whatever
        // bindService returned.
        bound = true;
        context.bindService(checkoutIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        // Unbinding a connection that was never bound throws IllegalArgumentException.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    public void dismiss() {
        try {
            if (service == null) {
                return;
            }
            service.showItems(null, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendItems(String orderJson) {
        if (service == null) {
            return;
        }

        ReceiptInfo receiptInfo = new Gson().fromJson(orderJson, new TypeToken<ReceiptInfo>() {
        }.getType());
        List<ReceiptItem> items = receiptInfo.getItems();
        List<OrderItem> itemsList = new ArrayList<>();
        // The loop runs outside the try block, so a price or quantity that BigDecimal cannot parse
        // throws to the caller and nothing is shown.
        for (ReceiptItem item : items) {
            OrderItem orderItem = new OrderItem();
            orderItem.setName(item.getName());
            // The price is turned into cents, e.g. "12.34" becomes 1234 and "12.5" 1250.
            orderItem.setUnitPrice(Long.valueOf(new BigDecimal(item.getPrice()).movePointRight(2).longValue()));
            // Quantity keeps its fraction, e.g. "1.5" becomes 1.5f. Price digits past the cents
            // are cut instead, e.g. "12.345" becomes 1234.
            orderItem.setQuantity(Float.valueOf(new BigDecimal(item.getQuantity()).floatValue()));
            itemsList.add(orderItem);
        }

        try {
            // The total is converted the same way, e.g. "20.5" becomes 2050, and it goes together
            // with the item rows in one remote call.
            long orderAmount = new BigDecimal(receiptInfo.getTotal()).movePointRight(2).longValue();
            service.showItems(itemsList, orderAmount, "USD");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
