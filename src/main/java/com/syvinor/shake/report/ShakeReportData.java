package com.syvinor.shake.report;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Data the app adds to a report; today the files to attach.
 */
@Keep
public interface ShakeReportData {
    List<ShakeFile> attachedFiles();
}
