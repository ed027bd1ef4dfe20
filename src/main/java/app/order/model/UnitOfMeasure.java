package app.order.model;

/**
 * Unit of an order item; carried only as a JSON field, its values come with the data.
 */
public enum UnitOfMeasure {
}
