/*
 * Captures recent logcat output and turns each entry into a ConsoleLogEvent. readLogcat runs
 * logcat in long format, where each entry starts with a bracketed header line, and writes a
 * separator line before every header. readConsoleLogs splits the text on that separator and hands
 * each piece to parseConsoleLogEntry, which pulls a timestamp, an id pair and the level/tag out of
 * the header. Blank pieces, pieces without a message line and pieces that fail to parse are
 * dropped. Exceptions are logged and give an empty or partial list.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.ConsoleLogEvent;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.internal.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogcatReader {
    /**
     * Marker placed on its own line before each entry header, so the output can be split back into
     * entries.
     */
    private final String batchSeparator = "NUcUDJtM2Z6GuQQnG4PordFwXDdLWQo3FjDubsMUmcwQi3U8s";
    /**
     * Read only for the year, which stays the one current when this reader was created.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private String readLogcat() {
        StringBuilder filteredLogcatBuilder = new StringBuilder();
        Process process = null;

        try {
            // The -t 1000 option prints only the last 1000 lines and then exits instead of
            // streaming, so the read loop ends.
            process = Runtime.getRuntime().exec("logcat -v long -t 1000");
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(reader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Skips logcat's buffer divider lines, which belong to no entry.
                if (line.startsWith("---")) continue;

                Pattern pattern = Pattern.compile("^\\[ .* \\]\\s*$");
                Matcher matcher = pattern.matcher(line);
                // A whole-line bracketed header starts an entry, so the separator goes before it
                // and the header stays as the entry's first line.
                if (matcher.find()) {
                    filteredLogcatBuilder.append(batchSeparator).append("\n");

                }

                filteredLogcatBuilder.append(line).append("\n");
            }

        } catch (Exception e) {
            Logger.error("Failed to get logcat output", e);
        } finally {
            // Ends the process and closes its streams, whether or not the read succeeded.
            if (process != null) process.destroy();
        }


        return filteredLogcatBuilder.toString();
    }

    public String formatTimestamp(String timestamp) {
        try {
            Date date = dateFormat.parse(timestamp);
            if (date != null) {
                return DateFormatter.format(date.getTime());
            }
        } catch (ParseException e) {
            Logger.error("Failed parsing date", e);
        }

        return "";
    }

    private ConsoleLogEvent parseConsoleLogEntry(String entry) {
        try {
            if (StringUtils.isBlank(entry)) return null;

            String[] parts = entry.split("\\n", 2);
            // An entry needs a header and at least one more line; a header alone gives null.
            if (parts.length <= 1) return null;

            String headerText = parts[0];
            String message = parts[1];

            // Remove brackets and surrounding spaces from log header
            headerText = headerText.replaceAll("^\\[\\s+", "").replaceAll("\\s+\\]$", "");

            // Remove newlines and spaces from beginning and end of log message
            message = message.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

            // Limit size of log message
            if (message.length() > 5000) {
                message = message.substring(0, 5000);
            }

            // Get date and remove it from header
            String timestamp = "";
            // Matches the header's month-day and time-of-day stamp. logcat omits the year, so the
            // year is prefixed below to fit dateFormat's pattern.
            Pattern datePattern = Pattern.compile("[0-9]+-[0-9]+ [0-9]+:[0-9]+:[0-9]+.[0-9]+");
            Matcher dateMatcher = datePattern.matcher(headerText);
            if (dateMatcher.find()) {
                // Include year in date, timestamp format is "yyyy-MM-dd HH:mm:ss.SSS"
                int year = calendar.get(Calendar.YEAR);
                String date = dateMatcher.group();
                headerText = headerText.replace(date, "");
                timestamp = formatTimestamp(year + "-" + date);
            }

            // Get time from header
            String time = "";
            // With the date removed, the first digits-colon-digits run in a long-format header is
            // the process and thread id pair; for example, " 1234: 5678 " is trimmed to "1234:
            // 5678".
            Pattern timePattern = Pattern.compile("\\s*[0-9]*\\s*:\\s*[0-9]*\\s*");
            Matcher timeMatcher = timePattern.matcher(headerText);
            if (timeMatcher.find()) {
                time = timeMatcher.group();
                // Remove newlines and spaces from beginning and end
                time = time.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
            }

            // Get level and tag
            String tag = "";
            Pattern tagPattern = Pattern.compile("[^0-9]\\/.*");
            Matcher tagMatcher = tagPattern.matcher(headerText);
            if (tagMatcher.find()) {
                tag = tagMatcher.group();
                // Remove newlines and spaces from beginning and end
                tag = tag.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
            }

            ConsoleLogEvent logEvent = new ConsoleLogEvent();
            // The result reads "time tag: message", for example "1234: 5678 I/Net: started".
            logEvent.setMessage(time + " " + tag + ": " + message);
            logEvent.setTimestamp(timestamp);

            return logEvent;
        } catch (Exception e) {
            Logger.error("Failed to parse console logs", e);
        }

        return null;
    }

    public List<ConsoleLogEvent> readConsoleLogs() {
        List<ConsoleLogEvent> logs = new ArrayList<>();

        try {
            String logcat = readLogcat();
            // When the output starts with a header, the piece before the first separator is empty,
            // and the parser drops it as blank.
            String[] logcatBatches = logcat.split(batchSeparator + "\\n");
            for (String entry : logcatBatches) {
                ConsoleLogEvent logEvent = parseConsoleLogEntry(entry);
                if (logEvent != null) {
                    logs.add(logEvent);
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to parse console logs", e);
        }

        return logs;
    }
}
