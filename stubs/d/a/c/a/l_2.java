package d.a.c.a;

/**
 * Stand-in for the second-screen service's receipt choices.
 */
public enum l_2 {
    PAPER, NONE, EMAIL, SMS
}
