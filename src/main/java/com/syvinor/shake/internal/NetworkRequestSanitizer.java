/*
 * Prepares network request bodies for storage. Each non-null body is cut to a limit of 5 * 1024 =
 * 5120, then replaced with "Binary data" if it is not text; null bodies stay null.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.NetworkRequest;
import com.syvinor.shake.internal.utils.BufferUtils;
import com.syvinor.shake.internal.utils.StringUtils;

public class NetworkRequestSanitizer {

    private void replaceBinaryRequestBody(NetworkRequest request) {
        String payload = request.getRequestBody();

        if (payload == null) {
            return;
        }

        if (!BufferUtils.isText(payload)) {
            request.setRequestBody("Binary data");
        }
    }

    private void truncateRequestBody(NetworkRequest request) {
        String payload = request.getRequestBody();

        if (payload == null) {
            return;
        }

        String result = StringUtils.truncate(payload, 5 * 1024);
        request.setRequestBody(result);
    }

    private void replaceBinaryResponseBody(NetworkRequest request) {
        String payload = request.getResponseBody();

        if (payload == null) {
            return;
        }

        if (!BufferUtils.isText(payload)) {
            request.setResponseBody("Binary data");
        }
    }

    private void truncateResponseBody(NetworkRequest request) {
        String payload = request.getResponseBody();

        if (payload == null) {
            return;
        }

        String result = StringUtils.truncate(payload, 5 * 1024);
        request.setResponseBody(result);
    }

    /**
     * Both truncations run before the binary checks. BufferUtils.isText therefore sees the already
     * shortened body, and the "Binary data" placeholder is written last.
     */
    public void sanitize(NetworkRequest request) {
        truncateRequestBody(request);
        truncateResponseBody(request);
        replaceBinaryRequestBody(request);
        replaceBinaryResponseBody(request);
    }
}
