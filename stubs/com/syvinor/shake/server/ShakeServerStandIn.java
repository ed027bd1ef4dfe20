package com.syvinor.shake.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's remote server, which can't be had here: an HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) with the endpoints the SDK's Retrofit interfaces name
 * (AuthService, ShakeApi). It issues a random token for the client credentials it was given,
 * checks "Authorization: Bearer <token>" on every other endpoint, and keeps each request it
 * receives (method, path, headers, body, uploaded files by name). A file upload answers the URL
 * the file is kept under. Besides 401 for a missing or unknown token, it answers an error status
 * only when a caller queues one for a path with failNext. GET / answers a line of text, for an
 * app's own call in the example. Point the SDK at it with ApiClient.setBaseUrl(server.url()).
 */
public class ShakeServerStandIn {

    public static final String TOKEN = "/auth/oauth2/token";
    public static final String REGISTER = "/api/1.0/issue_tracking/apps";
    public static final String ISSUES = "/api/1.0/issue_tracking/apps/";
    public static final String CRASHES = "/api/1.0/crash_reporting/apps/";
    public static final String FILES = "/api/1.0/files";
    public static final String CRASH_FILES = "/api/1.0/files/crash_report";
    public static final String BRANDING = "/api/1.0/white_labeling";

    /** One request as the server received it, with the status it answered. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        public final Map<String, byte[]> files;
        public final int status;

        Received(String method, String path, Map<String, String> headers, String body, Map<String, byte[]> files, int status) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.files = files;
            this.status = status;
        }
    }

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, ArrayDeque<Integer>> failures = new HashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public ShakeServerStandIn(String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The next authorized requests to this path are answered with these statuses, one each, in order. */
    public synchronized void failNext(String path, int... statuses) {
        ArrayDeque<Integer> queue = failures.computeIfAbsent(path, p -> new ArrayDeque<>());
        for (int status : statuses) {
            queue.add(status);
        }
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    public List<Received> received(String path) {
        List<Received> result = new ArrayList<>();
        for (Received request : received) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    private synchronized Integer queuedFailure(String path) {
        ArrayDeque<Integer> queue = failures.get(path);
        return queue == null ? null : queue.poll();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        Map<String, byte[]> files = multipartFiles(headers.get("content-type"), bytes);
        String authorization = headers.getOrDefault("authorization", "");

        int status = 200;
        String answer = "{}";
        boolean tokenRequest = path.equals(TOKEN);
        Integer failure;
        if (method.equals("GET") && path.equals("/")) {
            answer = "Shake server stand-in";
        } else if (!tokenRequest && (!authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7)))) {
            status = 401;
        } else if ((failure = queuedFailure(path)) != null) {
            status = failure;
        } else if (method.equals("POST") && tokenRequest) {
            Map<String, String> form = form(body);
            if ("client_credentials".equals(form.get("grant_type")) && clientId.equals(form.get("client_id"))
                    && clientSecret.equals(form.get("client_secret"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer = "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"}";
            } else {
                status = 401;
            }
        } else if (method.equals("POST") && (path.equals(REGISTER) || path.startsWith(ISSUES) || path.startsWith(CRASHES))) {
            status = body.startsWith("{") ? 200 : 400;
        } else if (method.equals("POST") && (path.equals(FILES) || path.equals(CRASH_FILES))) {
            if (files.isEmpty()) {
                status = 400;
            } else if (path.equals(FILES)) {
                answer = "{\"url\":\"" + url() + "files/" + received.size() + "/" + files.keySet().iterator().next() + "\"}";
            }
        } else if (!(method.equals("GET") && path.equals(BRANDING))) {
            status = 404;
        }
        received.add(new Received(method, path, Collections.unmodifiableMap(headers), body, files, status));

        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The file parts of a multipart/form-data body, by file name. */
    private static Map<String, byte[]> multipartFiles(String contentType, byte[] bytes) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return files;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (matcher.find() && part.endsWith("\r\n")) {
                files.put(matcher.group(1),
                        part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return files;
    }
}
