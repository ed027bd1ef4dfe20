/*
 * Creates an Attachment from a file path; how the path is read is left to implementations.
 */
package com.syvinor.shake.internal;

public interface FileFactory {

    Attachment createFile(String path);
}
