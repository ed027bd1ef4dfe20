/*
 * Lists the states an order item can be in: ordered, fulfilled or returned.
 */
package app.order.model;

public enum OrderStatus {
    ORDERED("O"), FULFILLED("P"), RETURNED("R");

    OrderStatus(String shortCode) {
    }
}
