/*
 * Static helpers that talk to a receipt printer at byte level: they build request bytes, check
 * reply headers, compute expected reply lengths, scan for a status frame, and fill a PrinterStatus
 * object from its raw bytes. The status decoders all write into the same PrinterStatus fields.
 * parseStatusFlags, applyStatusByName and applyBasicStatus first clear every flag and then set
 * only those whose bits are on, while decodeExtendedStatus assigns each field straight from raw.
 * Model strings are split at the first "Ver" into a model name and a firmware string, returned as
 * a map.
 */
package printer.status;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no state, so calls can come in any order; methods taking a length
 * argument check that length, not buffer.length, before indexing.
 */
class PrinterStatusParser {

    /**
     * Masking with 0xBF clears bit 0x40, so each code matches with that bit either set or clear:
     * 0x0F gives 7 and the odd values 0x21 to 0x2F give 8 to 15; anything else gives 0. Example:
     * 0x6B & 0xBF = 0x2B, which returns 13.
     */
    static int mapFlagCode(byte rawFlag) {
        if ((rawFlag & 0xBF) == 0x0F) {
            return 7;
        }
        if ((rawFlag & 0xBF) == 0x21) {
            return 8;
        }
        if ((rawFlag & 0xBF) == 0x23) {
            return 9;
        }
        if ((rawFlag & 0xBF) == 0x25) {
            return 10;
        }
        if ((rawFlag & 0xBF) == 0x27) {
            return 11;
        }
        if ((rawFlag & 0xBF) == 0x29) {
            return 12;
        }
        if ((rawFlag & 0xBF) == 0x2B) {
            return 13;
        }
        if ((rawFlag & 0xBF) == 0x2D) {
            return 14;
        }
        if ((rawFlag & 0xBF) == 0x2F) {
            return 15;
        }
        return 0;
    }

    /**
     * Every part that starts with "l" overwrites value, so the last such part wins. An empty
     * number or one outside 0..300000 gives defaultValue, a non-digit or unparseable number gives
     * -1, and no "l" part at all gives -1. Example: "x;l12;l" ends with defaultValue.
     */
    static int parseLabelIndex(String source, int defaultValue) {
        int value = -1;
        String[] parts = source.split(";");

        for (String part : parts) {
            if (part.startsWith("l")) {
                String num = part.substring(1);
                if (num.isEmpty()) {
                    value = defaultValue;
                } else if (num.matches("^[0-9]+$")) {
                    try {
                        value = Integer.parseInt(num);
                        if (value < 0 || value > 300000) {
                            value = defaultValue;
                        }
                    } catch (NumberFormatException e) {
                        value = -1;
                    }
                } else {
                    value = -1;
                }
            }
        }
        return value;
    }

    // Looks for the sequence 27, 29, 3, {0|1}, 0, 0, 1; an odd byte that does not start it ends the search.
    static int detectStatusFrame(byte[] buffer) {
        // state counts the matched prefix: 1 after 27, 2 after 29, 3 after 3, 4 after the 0 or 1,
        // and 5 and 6 after each of the two zeros.
        int state = 0;

        for (int i = 0; i < buffer.length; i++) {
            // While idle, even bytes are skipped without ending the search, so only odd bytes can
            // start or break a match.
            if (state != 0 || (buffer[i] & 1) != 0) {
                if (buffer[i] == 27 && state == 0) {
                    state = 1;
                } else if (buffer[i] == 29 && 1 == state) {
                    state = 2;
                } else if (buffer[i] == 3 && 2 == state) {
                    state = 3;
                } else if (buffer[i] != 0 && buffer[i] != 1 || 3 != state) {
                    if (buffer[i] == 0 && 4 == state) {
                        state = 5;
                    } else if (buffer[i] == 0 && 5 == state) {
                        state = 6;
                    } else {
                        // Example: 27, 29, 3, 1, 0, 0, 1 walks states 1 to 6 and returns 1 at the
                        // last byte.
                        if (buffer[i] == 1 && 6 == state) {
                            return 1;
                        }
                        // An odd byte other than 27 while idle ends the search with 0.
                        if (state == 0) {
                            return 0;
                        }
                        // A mismatch partway through resets to idle without re-checking the
                        // current byte as a new start.
                        state = 0;
                    }
                } else {
                    state = 4;
                }
            }
        }
        return 0;
    }

    /**
     * The top two bits of prefix[0] choose the offset: 00 adds 20000, 01 adds 10000, 10 adds 5000,
     * 11 adds nothing. Example: 0x80 >> 6 is 2, so 5000 is added. prefix must hold at least one
     * byte.
     */
    static int adjustByPrefix(byte[] prefix, int baseValue) {
        int prefixInt = (prefix[0] & 255) >> 6;
        switch (prefixInt) {
            case 1:
                return baseValue + 10000;
            case 2:
                return baseValue + 5000;
            case 0:
                return baseValue + 20000;
            default:
                return baseValue + 0;
        }
    }

    /**
     * Splits at the first "Ver" and drops those three letters. Example: "ABCVer2.1" gives "ABC"
     * and "2.1"; input without "Ver" gives the whole string and an empty firmware value.
     */
    static Map<String, String> splitModelVersion(String input) {
        Map<String, String> info = new HashMap<>();
        String modelName;
        String firmware;
        if (input.indexOf("Ver") != -1) {
            int verPos = input.indexOf("Ver");
            modelName = input.substring(0, verPos);
            firmware = input.substring(verPos + 3);
        } else {
            modelName = input;
            firmware = "";
        }
        info.put("ModelName", modelName);
        info.put("FirmwareVersion", firmware);
        return info;
    }

    /**
     * Leaves rawLength unchanged and reads raw[0] and raw[2], so raw needs at least three bytes.
     */
    static void parseStatusFlags(PrinterStatus status) {
        status.blackMarkError = false;
        status.compulsionSwitch = false;
        status.coverOpen = false;
        status.cutterError = false;
        status.cutterError = false;
        status.etbAvailable = false;
        status.etbCounter = 0;
        status.headThermistorError = false;
        status.headUpError = false;
        status.mechError = false;
        status.offline = false;
        status.overTemp = false;
        status.pageModeCmdError = false;
        status.peelerPaperPresent = false;
        status.presenterPaperJamError = false;
        status.presenterPaperPresent = false;
        status.presenterState = 0;
        status.receiptBlackMarkDetection = false;
        status.receiptPaperEmpty = false;
        status.receiptPaperNearEmptyInner = false;
        status.receiptPaperNearEmptyOuter = false;
        status.receiveBufferOverflow = false;
        status.slipBOF = false;
        status.slipCOF = false;
        status.slipTOF = false;
        status.slipPaperPresent = false;
        status.stackerFull = false;
        status.unrecoverableError = false;
        status.validationPaperPresent = false;
        status.voltageError = false;
        status.connectedInterface = 0;
        if ((status.raw[0] & 8) == 8) {
            status.offline = true;
        }
        if ((status.raw[0] & 4) == 4) {
            status.compulsionSwitch = true;
        }
        if ((status.raw[0] & 32) == 32) {
            status.coverOpen = true;
        }
        // Paper empty needs both bits 0x04 and 0x08 of raw[2]; either one alone leaves it false.
        if ((status.raw[2] & 12) == 12) {
            status.receiptPaperEmpty = true;
        }
    }

    /**
     * Sets rawLength to 1, clears every flag, then the type name alone chooses which bits of
     * raw[0] are read; an unknown name leaves everything cleared.
     */
    static void applyStatusByName(PrinterStatus status, String type) {
        status.rawLength = 1;
        status.blackMarkError = false;
        status.compulsionSwitch = false;
        status.coverOpen = false;
        status.cutterError = false;
        status.cutterError = false;
        status.etbAvailable = false;
        status.etbCounter = 0;
        status.headThermistorError = false;
        status.headUpError = false;
        status.mechError = false;
        status.offline = false;
        status.overTemp = false;
        status.pageModeCmdError = false;
        status.peelerPaperPresent = false;
        status.presenterPaperJamError = false;
        status.presenterPaperPresent = false;
        status.presenterState = 0;
        status.receiptBlackMarkDetection = false;
        status.receiptPaperEmpty = false;
        status.receiptPaperNearEmptyInner = false;
        status.receiptPaperNearEmptyOuter = false;
        status.receiveBufferOverflow = false;
        status.slipBOF = false;
        status.slipCOF = false;
        status.slipTOF = false;
        status.slipPaperPresent = false;
        status.stackerFull = false;
        status.unrecoverableError = false;
        status.validationPaperPresent = false;
        status.voltageError = false;
        status.connectedInterface = 0;
        if (type.equals("PaperEmpty")) {
            // Both bits 0x20 and 0x40 must be set; either alone reports nothing.
            if ((status.raw[0] & 0x60) == 0x60) {
                status.offline = true;
                status.receiptPaperEmpty = true;
            }
        } else if (type.equals("CoverOpen")) {
            if ((status.raw[0] & 4) == 4) {
                status.offline = true;
                status.coverOpen = true;
            }
        } else if (type.equals("Online/CashDrawer")) {
            if ((status.raw[0] & 8) == 8) {
                status.offline = true;
            }

            if ((status.raw[0] & 4) == 4) {
                status.compulsionSwitch = true;
            }
        }
    }

    static byte[] getEscGsPrefix() {
        // A new array is built on every call, so a caller may change it without affecting later
        // calls.
        byte[] escGsPrefix = new byte[]{27, 29};
        return escGsPrefix;
    }

    /**
     * Returns the bytes strictly between the first prefix match and the first suffix match after
     * it, or null if either is not found. Example: buffer 1,27,29,5,6,9 with prefix 27,29 and
     * suffix 9 gives index1 1, index2 5 and the result 5,6. A suffix right after the prefix gives
     * an empty array.
     */
    static byte[] extractBetween(byte[] buffer, byte[] escGsPrefix, byte[] escLSuffix) {
        byte[] tempBytes = new byte[escGsPrefix.length];
        byte[] compareBytes = new byte[escLSuffix.length];
        int index2;
        int index1 = -1;


        int position;
        for (position = 0; position < buffer.length - escGsPrefix.length + 1; ++position) {
            System.arraycopy(buffer, position, tempBytes, 0, escGsPrefix.length);
            if (Arrays.equals(tempBytes, escGsPrefix)) {
                index1 = position;
                break;
            }
        }
        // The suffix search starts just past the prefix, so suffix bytes inside the prefix are
        // never matched.
        position = index1 + escGsPrefix.length;

        for (index2 = -1; position < buffer.length - escLSuffix.length + 1; ++position) {
            System.arraycopy(buffer, position, compareBytes, 0, escLSuffix.length);
            if (Arrays.equals(compareBytes, escLSuffix)) {
                index2 = position;
                break;
            }
        }

        if (index1 >= 0 && index2 >= 0) {
            byte[] resultBytes = new byte[index2 - index1 - escGsPrefix.length];
            System.arraycopy(buffer, index1 + escGsPrefix.length, resultBytes, 0, index2 - index1 - escGsPrefix.length);
            return resultBytes;
        } else {
            return null;
        }
    }

    static String getModelPrefix() {
        return "SM-";
    }

    /**
     * Both keys are preset to empty strings so the map always holds them. The string is decoded as
     * UTF-8, and then the first matching case wins: a "Ver" anywhere splits like
     * splitModelVersion, an "S7" start gets a fixed model name, and anything else becomes the
     * model name with an empty firmware value.
     */
    static Map<String, String> parseModelInfo(byte[] buffer) {
        Map<String, String> modelInfo = new HashMap<>();
        modelInfo.put(ModelInfoKey.MODEL_NAME.toString(), "");
        modelInfo.put(ModelInfoKey.FW_VERSION.toString(), "");
        String printerModel = "";

        try {
            printerModel = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            printerModel = "";
            modelInfo.put(ModelInfoKey.MODEL_NAME.toString(), "");
            modelInfo.put(ModelInfoKey.FW_VERSION.toString(), "");
        }

        if (printerModel.indexOf("Ver") != -1) {
            int verPos = printerModel.indexOf("Ver");
            modelInfo.put(ModelInfoKey.MODEL_NAME.toString(), printerModel.substring(0, verPos));
            modelInfo.put(ModelInfoKey.FW_VERSION.toString(), printerModel.substring(verPos + 3));
        } else if (printerModel.startsWith("S7")) {
            modelInfo.put(ModelInfoKey.MODEL_NAME.toString(), "SP700");
            int offset = 2;
            // When the third character is J, T or K, firmware starts at index 4; otherwise it
            // starts at index 2. Example: "S7AB" gives the firmware "AB".
            if (printerModel.startsWith("J", offset) || printerModel.startsWith("T", offset) || printerModel.startsWith("K", offset)) {
                modelInfo.put(ModelInfoKey.FW_VERSION.toString(), printerModel.substring(4));
            } else {
                modelInfo.put(ModelInfoKey.FW_VERSION.toString(), printerModel.substring(offset));
            }
        } else {
            modelInfo.put(ModelInfoKey.MODEL_NAME.toString(), printerModel);
            modelInfo.put(ModelInfoKey.FW_VERSION.toString(), "");
        }

        return modelInfo;
    }

    /**
     * Applies the basic decoding of the status flags from the raw array.
     */
    static void applyBasicStatus(PrinterStatus status) {
        // Only raw[0] is read here, so one byte is recorded as the length.
        status.rawLength = 1;
        status.blackMarkError = false;
        status.compulsionSwitch = false;
        status.coverOpen = false;
        status.cutterError = false;
        status.cutterError = false;
        status.etbAvailable = false;
        status.etbCounter = 0;
        status.headThermistorError = false;
        status.headUpError = false;
        status.mechError = false;
        status.offline = false;
        status.overTemp = false;
        status.pageModeCmdError = false;
        status.peelerPaperPresent = false;
        status.presenterPaperJamError = false;
        status.presenterPaperPresent = false;
        status.presenterState = 0;
        status.receiptBlackMarkDetection = false;
        status.receiptPaperEmpty = false;
        status.receiptPaperNearEmptyInner = false;
        status.receiptPaperNearEmptyOuter = false;
        status.receiveBufferOverflow = false;
        status.slipBOF = false;
        status.slipCOF = false;
        status.slipTOF = false;
        status.slipPaperPresent = false;
        status.stackerFull = false;
        status.unrecoverableError = false;
        status.validationPaperPresent = false;
        status.voltageError = false;
        status.connectedInterface = 0;

        // This bit layout differs from parseStatusFlags: 0x01 means paper empty, 0x02 means cover
        // open, and both also set offline.
        if ((status.raw[0] & 1) == 1) {
            status.offline = true;
            status.receiptPaperEmpty = true;
        }
        if ((status.raw[0] & 4) == 4) {
            status.receiptBlackMarkDetection = true;
        }
        if ((status.raw[0] & 2) == 2) {
            status.coverOpen = true;
            status.offline = true;
        }
    }

    /**
     * Matches the fixed seven-byte header 27, 29, 41, 76, 3, 0, 50; isHeaderType3 differs only in
     * the last byte, 51.
     */
    static boolean matchesHeader50(byte[] buffer, int length) {
        if (length < 7) {
            return false;
        } else if (buffer[0] == 27 && buffer[1] == 29 && buffer[2] == 41 && buffer[3] == 76 && buffer[4] == 3 && buffer[5] == 0 && buffer[6] == 50) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads raw[2] to raw[8] whatever rawLength says, and raw[11] only when rawLength is at least
     * 12.
     */
    static void decodeExtendedStatus(PrinterStatus status) {
        status.coverOpen = (status.raw[2] & 32) != 0;
        status.offline = (status.raw[2] & 8) != 0;
        status.compulsionSwitch = (status.raw[2] & 4) != 0;
        status.overTemp = (status.raw[3] & 64) != 0;
        status.unrecoverableError = (status.raw[3] & 32) != 0;
        status.cutterError = (status.raw[3] & 8) != 0;
        status.mechError = (status.raw[3] & 4) != 0;
        status.headThermistorError = (status.raw[3] & 4) != 0;
        status.receiveBufferOverflow = (status.raw[4] & 64) != 0;
        status.pageModeCmdError = (status.raw[4] & 32) != 0;
        status.blackMarkError = (status.raw[4] & 8) != 0;
        status.presenterPaperJamError = (status.raw[4] & 4) != 0;
        status.headUpError = (status.raw[4] & 2) != 0;
        status.voltageError = (status.raw[4] & 2) != 0;
        status.receiptBlackMarkDetection = (status.raw[5] & 32) != 0;
        status.receiptPaperEmpty = (status.raw[5] & 8) != 0;
        status.receiptPaperNearEmptyInner = (status.raw[5] & 4) != 0;
        status.receiptPaperNearEmptyOuter = (status.raw[5] & 2) != 0;
        status.presenterPaperPresent = (status.raw[6] & 2) != 0;
        status.peelerPaperPresent = (status.raw[6] & 2) != 0;
        status.stackerFull = (status.raw[6] & 2) != 0;
        // The three slip fields are true when their bit is clear, unlike the flags above them.
        status.slipTOF = (status.raw[6] & 2) == 0;
        status.slipCOF = (status.raw[6] & 4) == 0;
        status.slipBOF = (status.raw[6] & 8) == 0;

        // Bits 0x40 and 0x20 of raw[6] are read as a pair: neither set or only 0x20 means slip
        // paper, only 0x40 means validation paper, both means neither. Example: raw[6] = 0x40 sets
        // validationPaperPresent.
        if ((status.raw[6] & 0x40) != 0 || (status.raw[6] & 0x20) != 0) {
            if ((status.raw[6] & 0x40) == 0 && (status.raw[6] & 0x20) != 0) {
                status.slipPaperPresent = true;
                status.validationPaperPresent = false;
            } else if ((status.raw[6] & 0x40) != 0 && (status.raw[6] & 0x20) == 0) {
                status.slipPaperPresent = false;
                status.validationPaperPresent = true;
            } else if ((status.raw[6] & 0x40) != 0 && (status.raw[6] & 0x20) != 0) {
                status.slipPaperPresent = false;
                status.validationPaperPresent = false;
            }
        } else {
            status.slipPaperPresent = true;
            status.validationPaperPresent = false;
        }

        // etbAvailable depends on rawLength, but the counter below is computed from raw[7] in
        // either case.
        status.etbAvailable = status.rawLength >= 9;
        // Packs bits 6 and 5 of raw[7] into bits 4 and 3, and bits 3, 2, 1 into bits 2, 1, 0,
        // giving 0 to 31. Example: raw[7] = 0x42 gives 16 | 1 = 17.
        status.etbCounter = (status.raw[7] & 64) >> 2 | (status.raw[7] & 32) >> 2 | (status.raw[7] & 8) >> 1 | (status.raw[7] & 4) >> 1 | (status.raw[7] & 2) >> 1;
        // Bits 3, 2, 1 of raw[8] shifted down one give 0 to 7. Example: raw[8] = 0x0A gives 4 | 1
        // = 5.
        status.presenterState = (status.raw[8] & 8) >> 1 | (status.raw[8] & 4) >> 1 | (status.raw[8] & 2) >> 1;

        if (status.rawLength >= 12) {
            // Bits 1 and 2 of raw[11] give a value from 0 to 3.
            status.connectedInterface = (status.raw[11] & 6) >> 1;
        } else {
            status.connectedInterface = 0;
        }
    }

    static boolean isHeaderType3(byte[] buffer, int length) {
        if (length < 7) {
            return false;
        } else if (buffer[0] == 27 && buffer[1] == 29 && buffer[2] == 41 && buffer[3] == 76 && buffer[4] == 3 && buffer[5] == 0 && buffer[6] == 51) {
            return true;
        } else {
            return false;
        }
    }

    static byte[] getStatusRequest() {
        // A new three-byte array is returned on each call.
        return new byte[]{16, 4, 4};
    }

    /**
     * Checks the four-byte header 27, 29, 66, 50 once at least four bytes are present.
     */
    static boolean isHeaderB2(byte[] buffer, int length) {
        if (length < 4) {
            return false;
        } else {
            return buffer[0] == 27 && buffer[1] == 29 && buffer[2] == 66 && buffer[3] == 50;
        }
    }

    /**
     * Bytes 7 and 8 hold a little-endian count, and the 9 header bytes are added; -1 means too few
     * bytes to know yet. Example: 0x10, 0x01 gives 272 + 9 = 281.
     */
    static int getFrameLength(byte[] buffer, int length) {
        if (length < 9) {
            return -1;
        } else {
            return ((buffer[7] & 255) + ((buffer[8] & 255) << 8)) + 9;
        }
    }

    /**
     * Returns -1 while more header bytes are needed, and 11 when exactly 11 bytes arrived.
     */
    static int getTableLength(byte[] buffer, int length) {
        if (length < 11) {
            return -1;
        } else if (length == 11) {
            return 11;
        } else if (length < 14) {
            return -1;
        } else {
            // The little-endian value in bytes 10 and 11 is rounded up to whole bytes, (n + 7) /
            // 8. It is multiplied by the little-endian value in bytes 12 and 13, plus one, times
            // buffer[9], plus 16. Example: buffer[9] = 2, n = 10 and a value of 3 give 2 * (2 * 3
            // + 1) + 16 = 30.
            int bytes = ((buffer[10] & 255) + ((buffer[11] & 255) << 8) + 7) / 8;
            return buffer[9] * (bytes * ((buffer[12] & 255) + ((buffer[13] & 255) << 8)) + 1) + 14 + 2;
        }
    }

    /**
     * Bytes 4 and 5 form a little-endian count, and the 6 header bytes are added. Example: 0x05,
     * 0x00 gives 11.
     */
    static int getPayloadLength(byte[] buffer, int length) {
        if (length < 6) {
            return -1;
        } else {
            return ((buffer[4] & 255) + ((buffer[5] & 255) << 8)) + 6;
        }
    }

    /**
     * parseModelInfo uses the constant names through toString as map keys, which differ from the
     * "ModelName" and "FirmwareVersion" keys of splitModelVersion.
     */
    enum ModelInfoKey {
        MODEL_NAME,
        FW_VERSION,
    }
}
