package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's binary messenger (the engine is not to be had here). It plays
 * the engine's part: it keeps the method handler set on each channel, hands that handler the
 * calls the Dart side would make (invoke), and records every message a channel pushes, encoded as
 * its codec wrote it.
 */
public class BinaryMessenger {
    private final StandardMessageCodec codec = new StandardMessageCodec();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<ByteBuffer>> sent = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    synchronized void send(String channel, ByteBuffer message) {
        sent.computeIfAbsent(channel, k -> new ArrayList<>()).add(message);
    }

    /**
     * Calls the channel's handler with the method and the arguments as the engine decodes them;
     * the returned reply records the answer.
     */
    public Reply invoke(String channel, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        Object decoded = codec.decodeMessage(codec.encodeMessage(arguments));
        // A channel with no handler set throws a NullPointerException here. The Flutter engine
        // instead gives an empty reply, which Dart reports as a missing plugin.
        handlers.get(channel).onMethodCall(new MethodCall(method, decoded), reply);
        return reply;
    }

    /**
     * What the channel has pushed so far, decoded with the given codec.
     */
    public synchronized <T> List<T> messages(String channel, MessageCodec<T> messageCodec) {
        List<T> messages = new ArrayList<>();
        for (ByteBuffer message : sent.getOrDefault(channel, new ArrayList<>())) {
            messages.add(messageCodec.decodeMessage(message == null ? null : message.duplicate()));
        }
        return messages;
    }

    /**
     * The engine's side of one call: takes a single answer, as it reaches Dart through the
     * standard codec, and refuses a second one the way the engine does.
     */
    public class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public String errorCode;
        public String errorMessage;
        public Object value;

        @Override
        public void success(Object result) {
            answer();
            value = codec.decodeMessage(codec.encodeMessage(result));
        }

        @Override
        public void error(String code, String message, Object details) {
            answer();
            errorCode = code;
            errorMessage = message;
            value = codec.decodeMessage(codec.encodeMessage(details));
        }

        @Override
        public void notImplemented() {
            answer();
            notImplemented = true;
        }

        private void answer() {
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
        }

        @Override
        public String toString() {
            if (!answered) {
                return "(no reply)";
            }
            if (notImplemented) {
                return "notImplemented";
            }
            String shown = value instanceof byte[] ? ((byte[]) value).length + " bytes" : String.valueOf(value);
            return errorCode != null ? "error(" + errorCode + ", " + errorMessage + ", " + shown + ")" : "success(" + shown + ")";
        }
    }
}
