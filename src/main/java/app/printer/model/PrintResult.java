/*
 * Outcome of a print job: Success, or the stage or cause at which it failed.
 */
package app.printer.model;

public enum PrintResult {
    Success,ErrorUnknown,ErrorOpenPort,ErrorOffline,ErrorBeginCheckedBlock,ErrorEndCheckedBlock,ErrorWritePort,ErrorReadPort
}
