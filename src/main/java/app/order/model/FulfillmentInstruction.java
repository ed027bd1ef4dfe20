/*
 * Lists the three fulfillment choices an order item can carry.
 */
package app.order.model;

public enum FulfillmentInstruction {
    NONE("N"), PICKUP_INSTORE("P"), SHIP_TO("S");

    FulfillmentInstruction(String shortCode) {
    }
}
