/*
 * Scrubs personal and secret data from captured network requests, notification events and touch
 * events. A fixed set of regular expressions, built in the constructor, replaces matching text
 * such as emails, IPv4 addresses, card numbers and bearer tokens with "data_redacted". Network
 * requests get more: known secret names are redacted by header name and, in JSON bodies, by field
 * name, before the regexes run over header values and whole bodies. Each method edits the object
 * passed in.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.data.NotificationEvent;
import com.syvinor.shake.internal.data.TouchEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensitiveDataRedactor {

    /**
     * A HashMap, so the order in which the patterns run is unspecified; each replacement changes
     * the text, so a later pattern sees the earlier output. Only the values are used; the keys are
     * labels.
     */
    private Map<String, String> patterns;

    public SensitiveDataRedactor() {
        patterns = new HashMap<>();
        patterns.put("Email address regex", "[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]{2,}");
        patterns.put("IPv4 Address regex", "\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}");
        patterns.put("Mastercard number regex",
                "(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}");
        patterns.put("Visa numbers regex",
                "\\b([4]\\d{3}[\\s]\\d{4}[\\s]\\d{4}[\\s]\\d{4}|[4]\\d{3}[-]\\d{4}[-]\\d{4}[-\n]\\d{4}|[4]\\d{3}[.]\\d{4}[.]\\d{4}[.]\\d{4}|[4]\\d{3}\\d{4}\\d{4}\\d{4})\\b");
        patterns.put("American express number regex", "3[47][0-9]{13}");
        patterns.put("Credit card number regex", "\\b(3[47]\\d{2}([ -]?)(?!(\\d)\\3{5}|123456|234567|345678)\\d{6}\\2(?!(\\d)\\4{4})\\d{5}|((4\\d|5[1-5]|65)\\d{2}|6011)([ -]?)(?!(\\d)\\8{3}|1234|3456|5678)\\d{4}\\7(?!(\\d)\\9{3})\\d{4}\\7\\d{4})\\b");
        patterns.put("Bearer token regex", "Bearer\\s[A-Za-z0-9-._~+/]{36,}=*");
    }

    /**
     * Walks the JSON tree depth first and replaces every scalar value under the given key with
     * "data_redacted", at each level and inside nested objects and arrays. The key must match
     * exactly, including case. Changes are made to the passed object.
     */
    public static JSONObject redactJsonField(JSONObject json, String key) throws JSONException {
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String nextKey = iterator.next();
            if (json.optJSONArray(nextKey) == null && json.optJSONObject(nextKey) == null && nextKey.equals(key)) {
                json.put(key, "data_redacted");
                continue;
            }
            if (json.optJSONObject(nextKey) != null) {
                redactJsonField(json.getJSONObject(nextKey), key);
            }
            if (json.optJSONArray(nextKey) != null) {
                JSONArray jsonArray = json.getJSONArray(nextKey);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Only objects inside the array can hold the key.
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        redactJsonField(item, key);
                    }
                }
            }
        }
        return json;
    }

    /**
     * The name under which headers hold key, compared ignoring case; key itself when none does.
     */
    private static String headerName(Map<String, String> headers, String key) {
        if (headers != null) {
            for (String name : headers.keySet()) {
                // If the map holds the name in several cases, the first one met in iteration wins.
                if (key.equalsIgnoreCase(name)) {
                    return name;
                }
            }
        }
        return key;
    }

    public void redactNetworkRequest(NetworkRequest req) {
        // These names serve both as header names, matched ignoring case, and as JSON field names,
        // matched exactly, so a body field "authorization" is not caught by "Authorization".
        String[] keysToRedact = new String[] { "password", "secret", "passwd", "api_key", "apikey", "access_token",
                "auth_token", "credentials", "mysql_pwd", "stripetoken", "Authorization", "Proxy-Authorization",
                "card[number]", "token"
        };

        Map<String, String> reqHeaders = req.getRequestHeaders();
        Map<String, String> resHeaders = req.getResponseHeaders();
        String resBody = req.getResponseBody();
        String reqBody = req.getRequestBody();

        for (String key : keysToRedact) {
            // Header names match ignoring case, as in HTTP (OkHttp gives them in lower case). A
            // header also matches when one of its values equals the key. In that case a header
            // named after the key is added with the redacted marker, and the entry holding the
            // matching value is kept as it is.
            String reqKey = headerName(reqHeaders, key);
            // Example: for a request header "authorization: Bearer x" and key "Authorization",
            // headerName returns "authorization", so that entry becomes "data_redacted".
            if (reqHeaders != null && (reqHeaders.containsKey(reqKey) || reqHeaders.containsValue(key))) {
                reqHeaders.remove(reqKey);
                reqHeaders.put(reqKey, "data_redacted");
            }

            String resKey = headerName(resHeaders, key);
            if (resHeaders != null && (resHeaders.containsKey(resKey) || resHeaders.containsValue(key))) {
                resHeaders.remove(resKey);
                resHeaders.put(resKey, "data_redacted");
            }
        }

        if (reqHeaders != null) {
            // Every header value then runs through every pattern, rewritten in place through its
            // entry; null values stay null.
            for (Map.Entry<String, String> header : reqHeaders.entrySet()) {
                for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
                    if (header.getValue() != null) {
                        header.setValue(header.getValue().replaceAll(pattern.getValue(), "data_redacted"));
                    }
                }

            }
        }

        if (resHeaders != null) {
            for (Map.Entry<String, String> header : resHeaders.entrySet()) {
                for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
                    if (header.getValue() != null) {
                        header.setValue(header.getValue().replaceAll(pattern.getValue(), "data_redacted"));
                    }
                }

            }
        }

        // The edited maps are stored back on the request before the bodies are handled.
        req.setRequestHeaders(reqHeaders);
        req.setResponseHeaders(resHeaders);

        // The loop runs once per pattern. On each pass the JSON field redaction is repeated on the
        // current body and then that pattern's regex is applied to the whole text, so after all
        // passes each body has gone through every pattern.
        for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
            // With no bodies there is nothing to redact; returning here leaves the request's null
            // bodies as they are.
            if (reqBody == null && resBody == null) {
                return;
            }

            if (reqBody != null) {
                for (String key : keysToRedact) {
                    try {
                        // A body that does not parse as a JSON object throws here and is skipped
                        // silently, so only the regex step applies. A parsed body is re-serialised
                        // by toString, so its original spacing is not kept.
                        JSONObject obj = new JSONObject(reqBody);
                        // For example {"user":{"password":"x"}} with key "password" becomes
                        // {"user":{"password":"data_redacted"}}.
                        reqBody = redactJsonField(obj, key).toString();
                    } catch (JSONException e) {

                    }
                }
                reqBody = reqBody.replaceAll(pattern.getValue(), "data_redacted");
            }

            if (resBody != null) {
                for (String key : keysToRedact) {
                    try {
                        JSONObject obj = new JSONObject(resBody);
                        resBody = redactJsonField(obj, key).toString();
                    } catch (JSONException e) {
                    }
                }
                resBody = resBody.replaceAll(pattern.getValue(), "data_redacted");
            }

        }

        req.setRequestBody(reqBody);
        req.setResponseBody(resBody);

    }

    public void redactNotificationEvent(NotificationEvent e) {
        // Title and description each run through every pattern; a null field stays null.
        String title = e.getTitle(), desc = e.getDescription();

        if (title != null) {
            for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
                title = title.replaceAll(pattern.getValue(), "data_redacted");
            }
        }

        if (desc != null) {
            for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
                desc = desc.replaceAll(pattern.getValue(), "data_redacted");
            }
        }

        e.setTitle(title);
        e.setDescription(desc);
    }

    public void redactTouchEvent(TouchEvent e) {
        // The property text is scrubbed the same way; null is written back unchanged.
        String s = e.getProperty();
        if (s != null) {
            for (Map.Entry<String, String> pattern : this.patterns.entrySet()) {
                s = s.replaceAll(pattern.getValue(), "data_redacted");
            }
        }
        e.setProperty(s);
    }
}
