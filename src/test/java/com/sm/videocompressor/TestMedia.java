package com.sm.videocompressor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;

import com.sm.videocompressor.utils.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test media made with Debian's ffmpeg and told to Robolectric's media shadows, as a phone's media framework would read them. */
public final class TestMedia {
    private TestMedia() {
    }

    /** A high-quality (camera-like) H.264 MP4 of 320x240 test pattern, with an AAC sine track if {@code audio}. */
    public static File makeVideo(File dir, String name, int seconds, boolean audio) {
        dir.mkdirs();
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25"));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds));
        }
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-crf", "12"));
        if (audio) {
            cmd.addAll(Arrays.asList("-c:a", "aac", "-b:a", "192k", "-shortest"));
        }
        cmd.add(out.getAbsolutePath());
        run(cmd);
        return out;
    }

    /** Tells the metadata retriever and the media player what ffprobe reads from the file. */
    public static void register(File video) {
        String path = video.getAbsolutePath();
        long durationMs = Math.round(duration(video) * 1000);
        int[] size = frameSize(video);
        String rotation = probe(video, "v:0", "stream_tags=rotate").trim();
        boolean audio = !probe(video, "a", "stream=index").trim().isEmpty();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation.isEmpty() ? "0" : rotation);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        if (audio) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /** Duration in seconds, as ffprobe reads it from the container. */
    public static double duration(File media) {
        return Double.parseDouble(probe(media, null, "format=duration").trim());
    }

    /** {width, height} of the first video stream. */
    public static int[] frameSize(File video) {
        String[] wh = probe(video, "v:0", "stream=width,height").trim().split("\\s+");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    /** Grants storage as the user would in the permission dialog. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AppConfig's paths were fixed by the JVM's first test: storage stays where they point, as on
        // a phone, so the storage root FileProvider caches at first use stays right.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.rootDirPath).getParentFile().toPath());
    }

    private static String probe(File media, String streams, String entries) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams != null) {
            cmd.addAll(Arrays.asList("-select_streams", streams));
        }
        cmd.addAll(Arrays.asList("-show_entries", entries, "-of", "default=noprint_wrappers=1:nokey=1", media.getAbsolutePath()));
        return run(cmd);
    }

    private static String run(List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException(cmd + " failed: " + out);
            }
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
