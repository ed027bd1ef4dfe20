package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Epson SDK's printer (the SDK and the printers are not to be had here). It
 * connects only to a target in Discovery.network, buffers each command as a line of text and, on
 * send, hands the buffer to that target's record in printed; a send to a target in silent times out.
 */
public class Printer {
    public static final Map<String, List<String>> printed = new HashMap<>();
    public static final Set<String> silent = new HashSet<>();
    private final List<String> buffer = new ArrayList<>();
    private String target;

    public Printer(int series, int lang, Context context) {
    }

    // connect
    public void a(String target, int timeout) throws Epos2Exception {
        if (this.target != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        synchronized (Discovery.class) {
            for (DeviceInfo device : Discovery.network) {
                if (device.c().equals(target)) {
                    this.target = target;
                    return;
                }
            }
        }
        throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
    }

    // status
    public PrinterStatusInfo d() {
        return new PrinterStatusInfo(target != null ? 1 : 0);
    }

    // disconnect
    public void c() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        target = null;
    }

    // clear the command buffer
    public void b() {
        buffer.clear();
    }

    public void c(int align) throws Epos2Exception {
        buffer.add("align " + align);
    }

    public void a(Bitmap image, int x, int y, int width, int height, int color, int mode, int halftone, double brightness, int compress) throws Epos2Exception {
        buffer.add("image " + width + "x" + height);
    }

    public void b(int lines) throws Epos2Exception {
        buffer.add("feed " + lines);
    }

    public void a(int reverse, int underline, int emphasis, int color) throws Epos2Exception {
        buffer.add("style " + reverse + " " + underline + " " + emphasis + " " + color);
    }

    public void a(int width, int height) throws Epos2Exception {
        buffer.add("size " + width + " " + height);
    }

    public void a(String text) throws Epos2Exception {
        buffer.add("text " + text);
    }

    public void a(int cut) throws Epos2Exception {
        buffer.add("cut " + cut);
    }

    // send
    public void d(int timeout) throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        if (silent.contains(target)) {
            throw new Epos2Exception(Epos2Exception.ERR_TIMEOUT);
        }
        synchronized (printed) {
            printed.computeIfAbsent(target, k -> new ArrayList<>()).addAll(buffer);
        }
    }
}
