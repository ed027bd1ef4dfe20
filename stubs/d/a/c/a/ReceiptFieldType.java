package d.a.c.a;

/**
 * Stand-in for the second-screen service's receipt choices.
 */
public enum ReceiptFieldType {
    PAPER, NONE, EMAIL, SMS
}
