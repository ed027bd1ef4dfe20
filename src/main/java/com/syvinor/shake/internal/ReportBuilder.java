/*
 * Completes a ShakeReport from the user's form input and attachments, then hands it to the
 * ReportUploader. fillReport adds the last recorded touch event to the log and picks a screenshot
 * path and a video path from the attachments. It sets the title, email and feedback type, merges
 * the remaining attachments into the report's files through the AttachmentSelector, and sends the
 * report.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.FeedbackType;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.data.TouchEvent;
import com.syvinor.shake.report.ShakeFile;

import java.util.ArrayList;
import java.util.List;

public class ReportBuilder {

    private final EventRepository touchEventSource;

    private final ReportUploader reportUploader;

    private final AttachmentSelector fileProcessor;

    public ReportBuilder(EventRepository touchEventSource,
            ReportUploader reportUploader,
            AttachmentSelector fileProcessor) {
        this.touchEventSource = touchEventSource;
        this.reportUploader = reportUploader;
        this.fileProcessor = fileProcessor;
    }

    private String findScreenshotPath(List<Attachment> attachments) {
        for (Attachment attachment : attachments) {
            // The first attachment flagged keep-original is taken as the screenshot; null when
            // there is none.
            if (attachment.isKeepOriginal()) {
                return attachment.getFilePath();
            }
        }
        return null;
    }

    private String findVideoPath(List<Attachment> attachments) {
        for (Attachment attachment : attachments) {
            // The first editable attachment is taken as the video.
            if (attachment.isEditable()) {
                return attachment.getFilePath();
            }
        }
        return null;
    }

    public void fillReport(String userComment,
            String userEmail,
            FeedbackType feedbackType,
            List<Attachment> attachments, ShakeReport report) {
        TouchEvent lastTouchEvent = touchEventSource.getLastTouchEvent();
        if (lastTouchEvent != null) {
            report.getLog().addTouchEvent(lastTouchEvent);
        }

        String localScreenshot = findScreenshotPath(attachments);
        String localVideo = findVideoPath(attachments);

        report.setTitle(userComment);
        report.setTesterEmail(userEmail);
        report.setLocalScreenshot(localScreenshot);
        report.setLocalVideo(localVideo);
        // The feedback type is also added as a tag, only once even if the report already carries
        // it.
        if (feedbackType != null) {
            if (!report.getTags().contains(feedbackType.getValue())) {
                report.getTags().add(feedbackType.getValue());
            }
            report.setFeedbackType(feedbackType.getValue());
        }

        List<ShakeFile> localFiles = new ArrayList<>(report.getLocalFiles());
        for (Attachment attachment : attachments) {
            // Files already on the report are kept, and every attachment whose path is neither the
            // screenshot nor the video is appended; e.g. three attachments holding one screenshot
            // and one video add one file.
            if (!attachment.getFilePath().equals(report.getLocalScreenshot()) &&
                    !attachment.getFilePath().equals(report.getLocalVideo())) {
                localFiles.add(new ShakeFile(attachment.getBaseName(), attachment.getFilePath()));
            }
        }
        report.setLocalFiles(fileProcessor.selectFiles(localFiles));

        reportUploader.sendReport(report, null);
    }
}
