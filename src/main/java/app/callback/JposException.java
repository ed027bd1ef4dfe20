/*
 * Checked exception for device control failures. The shorter constructors fill the extended code
 * with 0 and the cause with null before reaching the four-argument one.
 */
package app.callback;

public class JposException extends Exception {
    public JposException(int errorCode, int extendedCode, String msg,
                         Exception e) {
        super(msg);
    }

    public JposException(int errorCode, int extendedCode, String msg) {
        this(errorCode, extendedCode, msg, null);

    }

    public JposException(int errorCode, String msg, Exception e) {
        this(errorCode, 0, msg, e);
    }

    public JposException(int errorCode, String msg) {
        this(errorCode, 0, msg, null);
    }

}
