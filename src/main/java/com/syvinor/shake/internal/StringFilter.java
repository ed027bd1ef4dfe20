/*
 * Predicate that decides whether a given string is accepted.
 */
package com.syvinor.shake.internal;

public interface StringFilter {
    boolean accepts(String str);
}
