package com.syvinor.shake.privacy;

import androidx.annotation.Keep;

/**
 * Edits a captured network request before it is stored; returning null drops it.
 */
@Keep
public interface NetworkRequestsFilter {
    NetworkRequestEditor filter(NetworkRequestEditor networkRequest);
}
