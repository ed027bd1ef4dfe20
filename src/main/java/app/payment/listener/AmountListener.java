/*
 * Receives the outcome of the tip dialog: skipped, a fixed amount, or a percent.
 */
package app.payment.listener;

public interface AmountListener {

    void onSkip();

    void onAmountSelected(double amount);

    void onPercentSelected(float value);
}
