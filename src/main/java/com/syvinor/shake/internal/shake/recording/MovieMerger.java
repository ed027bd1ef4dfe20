/*
 * Joins the recorded MP4 clips in a recording directory into one file holding roughly the last
 * fifteen seconds of video. mergeRecordings lists the clips, loadMovies parses each one and
 * deletes any that fail, and mergeTracks appends all video tracks into one track. mergeTracks then
 * clips it to a window that findSyncTime snaps to sync samples (key frames), and saveMovie writes
 * the result. The clips listed at the start are deleted afterwards whether or not a movie was
 * written, and errors are logged rather than thrown from the public method.
 */
package com.syvinor.shake.internal.shake.recording;

import com.syvinor.shake.internal.FileComparator;
import com.syvinor.shake.internal.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.mp4parser.muxer.tracks.ClippedTrack;

public class MovieMerger {

    private final RecordingDirectory directory;

    public MovieMerger(RecordingDirectory directory) {
        this.directory = directory;
    }

    /**
     * Builds the start time in seconds of each sync sample, then returns the first sync time after
     * the given time when next is true, or the last one at or before it otherwise. With sync
     * samples at 0, 2 and 4 s, time 3 gives 4 with next and 2 without; time 2 gives 4 or 2; a time
     * past the last one gives 4 either way. Needs at least one sync sample, and binarySearch needs
     * the 1-based sample numbers sorted.
     */
    private double findSyncTime(Track track, double time, boolean next) {
        double[] syncSampleTimes = new double[track.getSyncSamples().length];

        double seconds = 0;
        long currentSample = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                syncSampleTimes[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = seconds;
            }
            // Durations are in timescale units, so dividing gives seconds, e.g. 3000 units at a
            // timescale of 90000 is 1/30 s.
            seconds += delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        double previous = 0;
        for (double syncSampleTime : syncSampleTimes) {
            if (syncSampleTime > time) return next ? syncSampleTime : previous;
            previous = syncSampleTime;
        }
        return syncSampleTimes[syncSampleTimes.length - 1];
    }

    /**
     * Files are sorted by FileComparator, which sets the order tracks are appended in. A file
     * MovieCreator cannot parse is deleted on the spot, so later merges no longer see it. Returns
     * an empty list when the folder is empty or cannot be listed.
     */
    private List<Movie> loadMovies() {
        List<Movie> movies = new ArrayList<>();
        try {
            File[] files = directory.listFiles(new FileComparator());
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        Movie video = MovieCreator.build(file.getAbsolutePath());
                        movies.add(video);
                    } catch (Exception e) {
                        // Video file is probably corrupted so we should delete it
                        Logger.error("Failed to create movie from corrupted file¬.", e);
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to build movies.", e);
        }
        return movies;
    }

    /**
     * Only tracks whose handler is "vide" are kept, so any other tracks are left out, and
     * AppendTrack joins them in load order.
     */
    private Movie mergeTracks(List<Movie> movies) throws IOException {
        List<Track> videoTracks = new LinkedList<Track>();
        for (Movie movie : movies) {
            for (Track track : movie.getTracks()) {
                if (track.getHandler().equals("vide")) videoTracks.add(track);
            }
        }

        Movie resultMovie = new Movie();
        if (!videoTracks.isEmpty()) {
            resultMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }

        // The tracks are taken out and the movie emptied so each can be added back below, clipped
        // or whole.
        List<Track> resultTracks = resultMovie.getTracks();
        resultMovie.setTracks(new LinkedList<Track>());

        // Total length in seconds; from here on duration also serves as the end of the clip
        // window.
        double duration = 0;
        for (Track track : resultTracks) {
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];
                duration += delta / (double) track.getTrackMetaData().getTimescale();
            }
        }

        // Keep only the last 15 seconds of the merged video
        double startTime = Math.max(0, duration - 15.0);

        // The window is snapped to key frames so the clip begins on a decodable frame: start moves
        // back to the key frame at or before it, and the end moves to the first key frame after
        // it, or to the last key frame when none follows. With 40 s of video and key frames every
        // 2 s (0 to 38), start 25 becomes 24 and end 40 becomes 38. Only one track may carry sync
        // samples; a second one throws.
        boolean hasSyncSamples = false;
        for (Track track : resultTracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (hasSyncSamples) {
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                hasSyncSamples = true;
                startTime = findSyncTime(track, startTime, false);
                duration = findSyncTime(track, duration, true);
            }
        }

        // Finds the last sample starting at or before startTime and the last starting at or before
        // the end. Requiring currentTime > lastTime means a zero-length sample, which shares its
        // start time with the one before, does not move either index. At 30 frames per second, a
        // 24 to 38 s window maps to about samples 720 and 1140.
        for (Track track : resultTracks) {
            long currentSample = 0;
            double currentTime = 0;
            double lastTime = -1;
            long startSample = -1;
            long endSample = -1;

            for (int i = 0; i < track.getSampleDurations().length; i++) {

                long delta = track.getSampleDurations()[i];
                if (currentTime > lastTime && currentTime <= startTime) {
                    startSample = currentSample;
                }
                if (currentTime > lastTime && currentTime <= duration) {
                    endSample = currentSample;
                }
                lastTime = currentTime;
                currentTime += delta / (double) track.getTrackMetaData().getTimescale();
                currentSample++;

            }
            // Equal indices leave the track unclipped.
            if (startSample == endSample) {
                resultMovie.addTrack(track);
            } else {
                resultMovie.addTrack(new ClippedTrack(track, startSample, endSample));
            }
        }

        return resultMovie;
    }

    /**
     * Builds the MP4 box structure in memory and writes it through a file channel; any error is
     * logged and not reported to the caller.
     */
    private void saveMovie(Movie mergedMovie, String destination) {
        try {
            Container container = new DefaultMp4Builder().build(mergedMovie);
            // Closing the channel also closes the stream it came from.
            try (FileChannel fc = new FileOutputStream(destination).getChannel()) {
                container.writeContainer(fc);
            }
        } catch (Exception e) {
            Logger.error("Failed to save movie.", e);
        }
    }

    /**
     * The file list is taken before loading, so deletion covers the clips present at the start,
     * including any loadMovies already removed. A destination created in this same folder is not
     * in that list, so it survives and is read back by the next merge. With no parsable clip
     * nothing is written, and deletion runs even when saving failed.
     */
    public void mergeRecordings(String destination) {
        try {
            File[] recordingFiles = directory.listFiles(new FileComparator());

            List<Movie> movies = loadMovies();
            if (movies.size() > 0) {
                Movie mergedMovie = mergeTracks(movies);
                saveMovie(mergedMovie, destination);
            }

            if (recordingFiles != null) {
                // Delete original files
                for (File file : recordingFiles) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to finalize recording", e);
        }
    }
}
