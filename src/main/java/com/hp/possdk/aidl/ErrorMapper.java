/*
 * Turns exceptions from device-service calls into JposException values. A SecurityException is
 * parsed for an error code, an extended code and message text carried inside its message string. A
 * RemoteException and any other exception each get a fixed code and text, with the original
 * exception attached as the cause.
 */
package com.hp.possdk.aidl;

import app.callback.JposException;

import android.os.RemoteException;

public class ErrorMapper {

    private static String errorCodePrefix = "JPOS#ErrorCode:";
    private static String errorCodeExtPrefix = ", ErrorCodeExt:";
    private static String fieldSeparator = ",";

    public static JposException controlNotOpened() {

        return new JposException(
                        101,
                        "Control not opened");
    }

    public static JposException fromException(Exception exception) {

        if (exception instanceof SecurityException) {
            String message = exception.getMessage();
            int errorCode = 0;
            int errorCodeExt = 0;
            // The code digits start right after errorCodePrefix.
            int startCode = errorCodePrefix.length();
            int endCode = -1;
            int startExt = -1;
            int endExt = -1;
            int startMessage = -1;

            // Example: "JPOS#ErrorCode:106, ErrorCodeExt:3, Msg:Busy" gives endCode 18 and
            // errorCode 106, the extended digits from index 33 up to the comma at 34 give 3,
            // startMessage is 34, and the text after the six-character ", Msg:" is "Busy".
            if (message.startsWith(errorCodePrefix)) {
                endCode = message.indexOf(fieldSeparator, startCode);
                if (endCode != -1) {
                    // The text between the prefix and the first comma must be a plain integer, or
                    // Integer.parseInt throws NumberFormatException out of this method.
                    errorCode = Integer.parseInt(message.substring(startCode, endCode));
                    startExt = message.indexOf(errorCodeExtPrefix, endCode);
                    // if the extended code has no closing separator, the message is passed on whole
                    if (startExt != -1) {
                        endExt = message.indexOf(fieldSeparator, startExt + errorCodeExtPrefix.length());
                        if (endExt != -1) {
                            errorCodeExt = Integer.parseInt(message.substring(startExt + errorCodeExtPrefix.length(), endExt));
                            startMessage = message.indexOf(", Msg:", endExt);
                        }
                    }
                }
            }
            // startMessage is set only when all markers were found; otherwise any code not reached
            // stays 0 and the whole message is passed on.
            if(startMessage != -1) {
                message = message.substring(startMessage + 6);
            }
            return new JposException(errorCode, errorCodeExt, message);
        }
        else if (exception instanceof RemoteException) {
            return new JposException(104, 
                            "Could not connect to service",
                            exception);            
        }
        else {
            return new JposException(100, 
                            "Unknown Error",
                            exception);            
        }
    }

    public static JposException unhandledError(Exception exception) {

        return new JposException(111,
                        "Unhandled exception from Device Service",
                        exception);
    }
}
