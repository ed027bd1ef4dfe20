/*
 * Receives the customer's receipt choice: paper, or SMS or email with the destination entered.
 */
package app.payment.listener;

public interface PaymentEventListener {

    void onPaperReceipt();

    void onSmsReceipt(String phone);

    void onEmailReceipt(String email);
}
