/*
 * Produces short time-based ids from static state that every caller shares. encode writes numbers
 * in the 64-character digits alphabet.
 */
package app.id;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UniqueId {
    private static char digits[] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_"
            .toCharArray();
    private static int base = digits.length;
    private static String lastTime;
    private static int counter = 0;


    // Time-based id; repeated calls within the same millisecond get a counter suffix.
    public static String generate() {
        String currentTime = encode(new Date().getTime());

        if (!currentTime.equals(lastTime)) {
            counter = 0;
            lastTime = currentTime;

            return currentTime;
        }

        // Within one millisecond, the second call gets the suffix .0, the third .1, and so on.
        return currentTime + "." + encode(counter++);
    }

    // Writes the number in base 64 using the digits alphabet.
    public static String encode(long number) {
        StringBuilder sb = new StringBuilder();

        // A do-while, so 0 yields "0". Example 100: 100 % 64 = 36 gives 'a', and 100 / 64 = 1
        // gives '1', so the result is "1a".
        do {
            sb.insert(0, digits[(int) (number % base)]);

            number = number / base;
        } while (number > 0);

        return sb.toString();
    }

    /**
     * Reverse of digits: maps each character to its digit value.
     */
    private static Map<Character, Integer> charIndex = new HashMap<>(base);

    static {
        for (int i = 0; i < base; i++) {
            charIndex.put(digits[i], i);
        }
    }
}
