/*
 * Plays a video whose path comes in the intent, lets the user pick a speed on a seek bar, and
 * turns the whole clip into a sped-up, timestamped mp4 in the fast-forward directory.
 * startFastForward names the output file. buildCommandArgs splits the "%&"-joined string from
 * buildFilterCommand into an argument array, and runFfmpeg passes that array to the ffmpeg field
 * together with a callback. Among the callback's handlers, one shows a progress panel, one feeds
 * stats lines to updateProgress, one opens the share screen and one deletes the partial file. The
 * speed text, outputPath, isProcessing and commandTask are shared by these steps and by the back
 * and cancel handling.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import b.a.a.d;
import b.a.a.h;
import b.a.a.i;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.utils.MediaUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

/**
 * The activity registers itself for audio focus and as a player listener in preparePlayer, so
 * onAudioFocusChange and onPlayerError are called on it directly.
 */
public class FastForwardActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    /**
     * This is the delay after each scheduleControlsHide call before the play/pause button is
     * hidden.
     */
    private static final int CONTROLS_HIDE_DELAY_MS = 5000;
    /**
     * The name starts with a slash because it is appended straight onto the directory's path
     * string, with no separator added.
     */
    private static final String OUTPUT_NAME_PREFIX = "/Video_";

    /**
     * This stays null until loadVideoFromIntent finds a VIDEO_PATH extra. startPlayback,
     * pausePlayback and isPlaying all check for null.
     */
    private SimpleExoPlayer exoPlayer;
    private String videoPath;
    private String outputPath;
    /**
     * buildFilterCommand sets this from the speed text. The audio form of the command splices it
     * in just before the [a] label.
     */
    private String audioFilter;
    /**
     * Speed is kept as text because it is spliced into the setpts filter and matched against four
     * fixed strings to choose the audio tempo chain.
     */
    private String speed = "2.0";
    /**
     * While this is true, back shows a confirm dialog instead of leaving the screen.
     */
    private boolean isProcessing;

    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.rlFastForward)
    RelativeLayout rlFastForward;
    @BindView(R.id.ivDot)
    AppCompatImageView ivDot;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * The running task is kept so that onCancelClicked can hand it back to the ffmpeg field to
     * check and stop.
     */
    private i commandTask;
    private h ffmpeg;

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_fast_forward;
    }

    //File Info
    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;

    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;

    @BindView(R.id.sbSpeed)
    IndicatorSeekBar sbSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        ActivityUtils.setupAds(this);
        ActivityUtils.loadBanner(rlAds, this);

        setupToolbar(tbMain);

        initFfmpeg();
        loadVideoFromIntent();
        sbSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Only onSeeking does any work. The two other callbacks are left empty.
            @Override
            public void a(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // The tick text looks like "2.0x"; keep only the number
                speed = seekParams.f.split("x")[0];
                Logger.debug("seekbar", speed);
            }

            @Override
            public void b(IndicatorSeekBar seekBar) {

            }
        });
    }

    private void initFfmpeg() {
        // ffmpeg stays null unless this check passes; runFfmpeg and onCancelClicked both call
        // it.
        if (h.a(this).a()) {
            ffmpeg = h.a(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All four listed values, gain included, end in pausePlayback. Any other focus value is
        // ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback();
                break;
        }
    }

    private void savePlaybackState() {
        // Only slot 0 of the saved state is used. loadVideoFromIntent prepares with windowPosition
        // 0, so it reads the same slot back.
        windowIndexState[0] = exoPlayer.getCurrentWindowIndex();
        positionState[0] = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        // This gives up the focus that preparePlayer requested with this activity as the listener.
        audioManager.abandonAudioFocus(this);
    }

    /**
     * This Method loads the video passed in the intent into the ExoPlayer
     */
    private void loadVideoFromIntent() {
        // Without the extra, no player is built and no file info is shown.
        if (getIntent() != null && getIntent().hasExtra("VIDEO_PATH")) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            showFileInfo(videoPath);
            exoPlayer = new SimpleExoPlayer.Builder(
                    this)
                    .setTrackSelector(new DefaultTrackSelector())
                    .setLoadControl(new DefaultLoadControl()).build();
            // Window position 0 selects slot 0 of the saved index and position arrays.
            preparePlayer(player, Uri.parse(videoPath), exoPlayer, 0);
        }
    }

    /**
     * Used to set video in the ExoPlayer
     *
     * @param playerView     - Video View
     * @param uri            - Video Uri
     * @param player         - Player instance
     * @param windowPosition - Default window position
     */
    private void preparePlayer(PlayerView playerView, Uri uri, SimpleExoPlayer player, int windowPosition) {
        playerView.setPlayer(player);
        // Produces DataSource instances through which media data is loaded.
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            // An open failure is only logged, and the same source instance is still handed to the
            // player below, which opens it again.
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.debug("SinglePlayerFragment", "initializePlayer " + e.getMessage());
        }
        // Every request for a data source gets this one instance.
        DataSource.Factory factory = () -> toDataSource(fileDataSource);
        // This is the MediaSource representing the media to be played.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        // Prepare the player with the source.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(false);
        // The player first seeks to the saved position, but the seek to 0 a few lines below
        // replaces it before playback starts.
        player.seekTo(windowIndexState[windowPosition], positionState[windowPosition]);
        // API 23 and up asks for permanent focus; older versions ask for transient focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Playback therefore always starts from 0 in the current window, whatever position was
        // saved.
        player.seekTo(player.getCurrentWindowIndex(), 0);
        // The player is prepared with play-when-ready off and seeked, and only then started, so
        // playback does not begin before the seek.
        player.setPlayWhenReady(true);
        scheduleControlsHide();

        showControls();
        player.addListener(this);
        // When playback ends, this listener seeks back to 0 and plays again, so the preview loops.
        // It reads the exoPlayer field, which is the same object that loadVideoFromIntent passes
        // in as player.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
                    exoPlayer.setPlayWhenReady(true);
                    scheduleControlsHide();
                }
            }
        });
    }

    private void scheduleControlsHide() {
        // Each call creates its own Handler on the calling thread's looper and posts one hide.
        // Earlier posts are not cancelled, so every call leads to a hide 5000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(() -> hideControls(handler), CONTROLS_HIDE_DELAY_MS);
    }

    private void hideControls(Handler handler) {
        if (ivPlayPause != null) {
            ivPlayPause.setVisibility(View.GONE);
        }
        Logger.debug("tick", "  >  tick");
        // This clears only the handler created for this hide, not the handlers of other pending
        // hides.
        handler.removeCallbacksAndMessages(null);
    }

    private void showControls() {
        ivPlayPause.setVisibility(View.VISIBLE);
        if (ivPlayPause.getVisibility() == View.VISIBLE) {
            scheduleControlsHide();
        }
    }

    private void togglePlayback() {
        // Pausing leaves the button on screen; only the resume branch schedules it to hide again.
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        } else {
            startPlayback();
            scheduleControlsHide();
        }
    }

    private void showFileInfo(String videoPath) {
        File file = new File(videoPath);
        tvFileName.setText(file.getName());
        // formatFileSize reads the file on disk, so the path must point to an existing file for
        // the size to be meaningful.
        tvFileSize.setText(AppUtils.formatFileSize(file));
    }

    @OnClick({R.id.player, R.id.ivPlayPause, R.id.rlFastForward, R.id.ivBack})
    public void onClick(View view) {
        // The cases are chosen by view id; a view bound to onClick without a case here does
        // nothing.
        switch (view.getId()) {
            case R.id.ivPlayPause:
                togglePlayback();
                break;
            case R.id.player:
                showControls();
                break;
            case R.id.rlFastForward:
                startFastForward();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void startPlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            // While playing, the button shows the pause icon. pausePlayback switches it back to
            // play.
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    /**
     * This Method is used to pause playback of ExoPlayer
     */
    public void pausePlayback() {
        if (exoPlayer != null && ivPlayPause != null) {
            ivPlayPause.setImageResource(R.drawable.ic_play);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    private void startFastForward() {
        File dir = new File(AppConfig.rootDirPath);
        // mkdir creates a single directory without parents, and its result is not checked. A
        // directory that fails to be created only shows up later, when the output cannot be
        // written.
        if (!dir.exists()) {
            dir.mkdir();
        }

        File fastForwardDir = new File(AppConfig.fastForwardDirPath);
        if (!fastForwardDir.exists()) {
            fastForwardDir.mkdir();
        }

        // Locale.US keeps the timestamp digits ASCII whatever the device locale. The file name is
        // the prefix, a yyyyMMdd_HHmmss stamp and ".mp4".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String fileName = OUTPUT_NAME_PREFIX + dateFormat.format(new Date()) + ".mp4";
        // Adding a String to a File uses the File's path, so the prefix's slash becomes the
        // separator.
        outputPath = fastForwardDir + fileName;

        String[] command = buildCommandArgs();
        runFfmpeg(command);
    }

    private void runFfmpeg(String[] command) {
        // Any exception from starting the task, including a null ffmpeg field, is printed and
        // dropped. The screen is left unchanged and commandTask keeps its previous value.
        try {
            commandTask = ffmpeg.a(command, new d() {

                @Override
                public void a(final String message) {
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);

                    }
                    // Processing is cleared before openShareScreen finishes the activity, so a
                    // back press in between does not show the confirm dialog.
                    isProcessing = false;
                    openShareScreen();
                }

                @Override
                public void b() {
                    Logger.debug("onFinish", "onFinish");
                    // Pausing comes before savePlaybackState, which releases the player. After a
                    // failure the screen stays, and so does its preview.
                    if (isFinishing()) {
                        pausePlayback();
                        savePlaybackState();
                    }
                }

                @Override
                public void b(final String message) {
                    Logger.debug("onProgress", message);

                    // Update progress
                    updateProgress(message);
                }

                @Override
                public void a() {
                    // The main layout and the player's controller are disabled for the run. The
                    // failure handler and onCancelClicked both turn them back on.
                    isProcessing = true;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.fast_forwarding_video));
                    AppUtils.setEnabledRecursive(rlMainLayout, false);
                    player.setUseController(false);
                }

                @Override
                public void c(final String message) {
                    Logger.debug("onFailure", message);
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);

                    }
                    isProcessing = false;
                    AppUtils.setEnabledRecursive(rlMainLayout, true);
                    // The output file is removed here, so a partial file is not left in the
                    // fast-forward directory.
                    MediaUtils.deleteFile(outputPath);
                    player.setUseController(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShareScreen() {
        Intent intent = new Intent(FastForwardActivity.this, FinalShareVideoActivity.class);
        intent.putExtra("VIDEO_PATH", outputPath);
        // The result path and a fixed position of 1 are the two extras the share screen receives.
        intent.putExtra("position", 1);
        startActivity(intent);
        ActivityUtils.applyTransition(this);
        // finish() makes isFinishing true, which the other handler checks before releasing the
        // player.
        finish();
    }

    private void updateProgress(String message) {
        // A stats line is expected to look like "time=00:00:05.00 bitrate=...". Lines without both
        // markers are skipped.
        int timeIndex = message.indexOf("time=");
        int bitrateIndex = message.indexOf(" bitrate");

        if (timeIndex != -1 && bitrateIndex != -1) {
            // Adding 5 skips the five characters of "time=", so the example gives "00:00:05.00".
            String time = message.substring(timeIndex + 5, bitrateIndex);
            if (!time.equals("")) {

                long elapsed;
                double totalDuration;
                double conversionFactor;
                try {
                    // Prefixing the epoch date and parsing in UTC makes getTime return the clock
                    // value as milliseconds, so 00:00:05 becomes 5000.
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date dt = simple.parse("1970-01-01 " + time);

                    // The elapsed milliseconds are narrowed to int before being stored in the
                    // long.
                    elapsed = ((int) dt.getTime());
                    // The duration is read from the source file again for every stats line.
                    totalDuration = getDurationMs(videoPath);
                    conversionFactor = Double.parseDouble(speed);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }

                // A zero duration, which getDurationMs returns for an empty or missing file, also
                // leads to a zero divisor here and ends in the catch.
                try {
                    long outputDurationMs = (long) (totalDuration / conversionFactor);
                    // Example: a 20000 ms input at speed 2.0 gives outputDurationMs = 10000 ms of
                    // output, and 5000 / (10000 / 1000) = 500, then 500 / 10 = 50 %. If
                    // outputDurationMs is under 1000 ms, outputDurationMs / 1000 is 0 and the long
                    // division throws, which the catch below absorbs.
                    int progress = (int) (elapsed / (outputDurationMs / 1000)) / 10;

                    // Ignore values past 100 %
                    if (tvPercentage == null || progress > 100) {
                        return;
                    }
                    // The bar and the label get the same whole-percent value.
                    pbTrimVideo.setProgress(progress);
                    tvPercentage.setText(progress + " %");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String[] buildCommandArgs() {
        // Start 0 and end 1 are fractions of the duration, so the whole clip is sped up.
        String filterCommand = buildFilterCommand(videoPath, outputPath, Double.parseDouble(speed), 0.0f, 1.0f);
        // Appending "&&&MUTE" and splitting on "&&&" leaves the command itself as parts[0], as long
        // as it holds no "&&&" of its own.
        String[] parts = (filterCommand + "&&&MUTE").split("&&&");
        return splitCommand(parts[0]);
    }

    /**
     * Splitting on "%&" turns "-y%&-i%&in.mp4" into {"-y", "-i", "in.mp4"}. A path that contains
     * "%&" would be cut into separate arguments.
     */
    private String[] splitCommand(String command) {
        return command.split("%&");
    }


    public final String buildFilterCommand(String inputFile, String outputFile, double speedFactor, float startFraction, float endFraction) {
        // Both bounds are fractions of this duration in milliseconds; with 0 and 1 they become the
        // start and the end of the clip.
        float durationMs = getDurationMs(inputFile);

        String startingtime = AppUtils.formatDuration((long) (startFraction * durationMs));
        String endingtime = AppUtils.formatDuration((long) (durationMs * endFraction));

        // Each case value is the String hashCode of the text that its equals call then checks. For
        // "2.0" that is 50·961 + 46·31 + 48 = 49524, and the equals call guards against another
        // string with the same hash.
        switch (speed.hashCode()) {
            case 49524:
                if (speed.equals("2.0")) {
                    // Each chain multiplies out to the chosen speed: 2.0 for 2, 2.0 × 1.5 = 3, 2.0
                    // × 2.0 = 4 and 2.0 × 2.0 × 1.25 = 5. Speed text matching none of the cases
                    // leaves audioFilter unchanged.
                    audioFilter = "atempo=2.0";
                    break;
                }
                break;
            case 50485:
                if (speed.equals("3.0")) {
                    audioFilter = "atempo=2.0,atempo=1.5";
                    break;
                }
                break;
            case 51446:
                if (speed.equals("4.0")) {
                    audioFilter = "atempo=2.0,atempo=2.0";
                    break;
                }
                break;

            case 52407:
                if (speed.equals("5.0")) {
                    audioFilter = "atempo=2.0,atempo=2.0,atempo=1.25";
                    break;
                }
                break;
        }

        String command;
        // Three trimmed video segments are taken: before the start, from the start to the end, and
        // after the end. The middle one has its timestamps divided by speed, and the three are
        // concatenated as [out]. Both forms re-encode with libx264 at 30 fps and a keyframe every
        // 25 frames.
        if (MediaUtils.hasAudio(videoPath)) {
            // '%' + '&' yields the text "%&" only because the left operand is already a String; an
            // expression starting with two chars would add their codes. -v quiet with -stats
            // silences the log but keeps the stats lines that updateProgress parses. When hasAudio
            // is true, this form also maps the tempo-adjusted audio as [a]; the other form
            // concatenates with a=0 and maps video only.
            command =
                    "-y" +
                            '%' + '&' +
                            "-i" +
                            '%' + '&' +
                            inputFile +
                            '%' + '&' +
                            "-r" +
                            '%' + '&' +
                            "30" +
                            '%' + '&' +
                            "-vcodec" +
                            '%' + '&' +
                            "libx264" +
                            '%' + '&' +
                            "-threads" +
                            '%' + '&' +
                            Runtime.getRuntime().availableProcessors() +
                            '%' + '&' +
                            "-preset" +
                            '%' + '&' +
                            "ultrafast" +
                            '%' + '&' +
                            "-v" +
                            '%' + '&' +
                            "quiet" +
                            '%' + '&' +
                            "-stats" +
                            '%' + '&' +
                            "-filter_complex" +
                            '%' + '&' +
                            "[0:v]trim=00:" +
                            startingtime +
                            ",setpts=PTS-STARTPTS[v1];[0:v]trim=" +
                            startingtime +
                            ":" +
                            endingtime +
                            ",setpts=PTS-STARTPTS[v2];[0:v]trim=start=" +
                            endingtime +
                            ",setpts=PTS-STARTPTS[v3];[v2]setpts=PTS/" + speed + "[slowv];[v1][slowv][v3]concat=n=3:v=1[out];[0:a]" + audioFilter + "[a]" +

                            '%' + '&' +
                            "-map" +
                            '%' + '&' +
                            "[out]" +
                            '%' + '&' +
                            "-map" +
                            '%' + '&' +
                            "[a]" +
                            '%' + '&' +
                            "-g" +
                            '%' + '&' +
                            "25" +
                            '%' + '&' +
                            outputFile;
        } else {
            // This form is used when hasAudio is false for the current videoPath.
            command =
                    "-y" +
                            '%' + '&' +
                            "-i" +
                            '%' + '&' +
                            inputFile +
                            '%' + '&' +
                            "-r" +
                            '%' + '&' +
                            "30" +
                            '%' + '&' +
                            "-vcodec" +
                            '%' + '&' +
                            "libx264" +
                            '%' + '&' +
                            "-threads" +
                            '%' + '&' +
                            Runtime.getRuntime().availableProcessors() +
                            '%' + '&' +
                            "-preset" +
                            '%' + '&' +
                            "ultrafast" +
                            '%' + '&' +
                            "-v" +
                            '%' + '&' +
                            "quiet" +
                            '%' + '&' +
                            "-stats" +
                            '%' + '&' +
                            "-filter_complex" +
                            '%' + '&' +
                            "[0:v]trim=00:" +
                            startingtime +
                            ",setpts=PTS-STARTPTS[v1];[0:v]trim=" +
                            startingtime +
                            ":" +
                            endingtime +
                            ",setpts=PTS-STARTPTS[v2];[0:v]trim=start=" +
                            endingtime +
                            ",setpts=PTS-STARTPTS[v3];[v2]setpts=PTS/" + speed + "[slowv];[v1][slowv][v3]concat=n=3:v=1:a=0[out]" +
                            '%' + '&' +
                            "-map" +
                            '%' + '&' +
                            "[out]" +
                            '%' + '&' +
                            "-g" +
                            '%' + '&' +
                            "25" +
                            '%' + '&' +
                            outputFile;
        }
        return command;
    }

    @SneakyThrows
    public final long getDurationMs(String filePath) {
        // A length of 0 covers both a missing file and an empty one, and the method returns 0 for
        // both without opening a retriever.
        if (new File(filePath).length() > 0) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(filePath);
                // The duration metadata is text in milliseconds. The retriever is released in
                // finally whether parsing succeeds or throws.
                return Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                mediaMetadataRetriever.release();
            }
        } else {
            return 0L;
        }
    }

    @Override
    protected void onPause() {
        // Only actual playback is paused, so the button icon is not changed when nothing is
        // playing.
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after creation, when the player is already starting. With no
        // player, startPlayback does nothing.
        if (!isPlaying(exoPlayer)) {
            startPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without back or a finished run (a rotation, the system) lets its
        // player go here; releasing it twice is harmless.
        if (exoPlayer != null) {
            savePlaybackState();
        }
        super.onDestroy();
    }

    /**
     * This Method showing confirmation dialog if encoder s processing
     */
    @Override
    public void onBackPressed() {
        // While a run is active, the dialog's callback goes to onCancelClicked. Otherwise the
        // preview is paused and released before the normal back handling runs.
        if (isProcessing) {
            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), FastForwardActivity.this, (view) -> onCancelClicked(view));
        } else {
            pausePlayback();
            savePlaybackState();
            super.onBackPressed();
        }

    }

    /**
     * This Method stops the running command and deletes the partial output
     *
     * @param view - Clicked view
     */
    private void onCancelClicked(View view) {
        // The task is stopped and its output deleted only when ffmpeg.a(commandTask) returns true.
        // The panel and controls are reset only if the progress panel is still visible.
        if (ffmpeg.a(commandTask)) {
            ffmpeg.b(commandTask);
            MediaUtils.deleteFile(outputPath);
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);

                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                isProcessing = false;
                player.setUseController(true);
                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }
        }
    }

    /**
     * This Method checking current state of the player as playing or not
     */
    public boolean isPlaying(SimpleExoPlayer player) {
        // A player counts as playing only when play-when-ready is set and it is ready or
        // buffering. Ended and idle states count as not playing.
        return player != null && (player.getPlaybackState()
                == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING)
                && player.getPlayWhenReady();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Every playback error gets the same dialog, and the error details are not used.
        DialogUtils.showVideoPlayingErrorDialog(this);
    }

    private static DataSource toDataSource(FileDataSource fileDataSource) {
        // This returns its argument unchanged, giving the factory lambda a DataSource result.
        return fileDataSource;
    }
}
