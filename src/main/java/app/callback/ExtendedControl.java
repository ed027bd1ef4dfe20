package app.callback;

/**
 * Marks a control that adds device calls of its own to BaseControl's state handling.
 */
public interface ExtendedControl {
}
