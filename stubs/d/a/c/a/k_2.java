package d.a.c.a;

/**
 * Stand-in for the second-screen service's receipt option: its kind and the text it shows.
 */
public class k_2 {
    public l_2 type;
    public String text;

    public void a(l_2 type) {
        this.type = type;
    }

    public void a(String text) {
        this.text = text;
    }
}
