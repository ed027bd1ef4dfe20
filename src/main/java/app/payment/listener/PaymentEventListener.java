package app.payment.listener;

/**
 * Reports the receipt choice made on the customer display.
 */
public interface PaymentEventListener {

    void onCancel();

    void onSuccess(String string);

    void onError(String string);
}
