/*
 * Saves a report into its own folder and reads it back. persistReport copies the screenshot, video
 * and existing attached files into the folder and points the report at those copies. It then lets
 * the registry's attachment selector filter the files and writes the report with Java
 * serialization as report.object. loadReport reads that file back.
 */
package com.syvinor.shake.internal;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportStorage {

    /**
     * Any I/O or class error is printed and yields null, which uploadReport treats as a failed
     * upload.
     */
    private ShakeReport readReport(File file) {
        ShakeReport report = null;
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {

            report = (ShakeReport) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return report;
    }

    private void writeReport(File file, ShakeReport report) {
        try (FileOutputStream fos = new FileOutputStream(file);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {

            oos.writeObject(report);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File persistReport(ShakeReport report, File parentDir) {
        // The media is copied under a fixed name and the report's path is switched to the copy, so
        // the report no longer depends on the source file.
        if (!TextUtils.isEmpty(report.getLocalScreenshot())) {
            File screenshotFile = new File(report.getLocalScreenshot());

            File targetFile = new File(parentDir, "screenshot.jpeg");
            FileUtils.copyFile(screenshotFile, targetFile, false);

            report.setLocalScreenshot(targetFile.getAbsolutePath());
        }

        if (!TextUtils.isEmpty(report.getLocalVideo())) {
            File videoFile = new File(report.getLocalVideo());

            File targetFile = new File(parentDir, "video.mp4");
            FileUtils.copyFile(videoFile, targetFile, false);

            report.setLocalVideo(targetFile.getAbsolutePath());
        }

        List<ShakeFile> localFiles = report.getLocalFiles();
        // This is a copy, so missing entries can be removed from it while the loop walks the
        // original list by index.
        List<ShakeFile> validFiles = new ArrayList<>(report.getLocalFiles());

        for (int i = 0; i < localFiles.size(); i++) {
            ShakeFile file = localFiles.get(i);

            File f = file.getFile();
            String path = f.getAbsolutePath();
            // getFileExtensionFromUrl reads the path as a URL and gives no extension for names
            // with spaces, so spaces are replaced first. For example, name "log" with a path
            // ending "/my notes.txt" gives target "log.txt".
            path = path.replace(" ", "_");

            File targetFile = new File(parentDir, file.getName() + "." + MimeTypeMap.getFileExtensionFromUrl(path));

            if (file.exists()) {
                FileUtils.copyFile(f, targetFile, false);
                file.setFile(targetFile);
            } else {
                // List.remove drops the first element equal to this entry.
                validFiles.remove(file);
            }
        }

        // The selector's result replaces the list, so it may drop further files.
        AttachmentSelector fileCollector = ServiceRegistry.getFileCollector();
        validFiles = fileCollector.selectFiles(validFiles);
        report.setLocalFiles(validFiles);

        // This is the file that loadReport and the uploader expect inside each report folder.
        File reportFile = new File(parentDir, "report.object");
        writeReport(reportFile, report);

        return reportFile;
    }

    public ShakeReport loadReport(File file) {
        return readReport(file);
    }

}
