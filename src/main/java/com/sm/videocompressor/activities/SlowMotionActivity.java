/*
 * Plays the video whose path arrives in the VIDEO_PATH extra in a looping ExoPlayer preview, lets
 * the user pick a slow-down label on sbSpeed, and on a click of rlSlowMotion builds an ffmpeg
 * argument array and hands it to ffmpegRunner. getSpeedFactor sets both speedFactor and
 * audioFilter, which buildFfmpegCommand and parseProgress later read, and exportSlowMotion fixes
 * outputPath before the command is built. The listener given to ffmpegRunner drives the UI: one
 * callback shows the progress overlay and disables rlMainLayout, one feeds stats lines to
 * parseProgress, one opens FinalShareVideoActivity and finishes, and one deletes the output and
 * re-enables the screen. inProgress decides whether back releases the player and leaves, or offers
 * to cancel the running job.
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
 * Screen that previews one video and exports it slowed down through ffmpegRunner,
 * showing progress over a disabled layout.
 */
public class SlowMotionActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {
    /**
     * These view fields are filled by SlowMotionActivity_ViewBinding and set back to null by its
     * unbind, which is why pausePlayback, hideControls and parseProgress check some of them for
     * null.
     */
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.ivDot)
    AppCompatImageView ivDot;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;
    @BindView(R.id.sbSpeed)
    IndicatorSeekBar sbSpeed;
    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;
    @BindView(R.id.rlSlowMotion)
    RelativeLayout rlSlowMotion;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;

    /**
     * Path from the VIDEO_PATH extra; it is used for the preview, the file info, the ffmpeg input
     * and the duration that scales progress.
     */
    private String videoPath;

    private SimpleExoPlayer exoPlayer;

    /**
     * The defaults match the "1/2x" case of getSpeedFactor, so an export made without touching
     * sbSpeed slows to half speed with matching audio.
     */
    private double speedFactor = 0.5;
    private String audioFilter = "atempo=0.5";
    /**
     * Set by exportSlowMotion before the job starts; the failure callback and cancelProgress
     * delete it, and openSharePreview passes it on.
     */
    private String outputPath;
    /**
     * Stays null unless the check in initFfmpeg passes; processTask holds what ffmpegRunner.a
     * returned for the current job so cancelProgress can pass it back.
     */
    private h ffmpegRunner;
    private i processTask;
    /**
     * True from the callback that shows the overlay until the job ends or is cancelled; while
     * true, back shows a dialog instead of leaving.
     */
    private boolean inProgress;

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_slow_motion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        ActivityUtils.setupAds(SlowMotionActivity.this);
        ActivityUtils.loadBanner(rlAds, SlowMotionActivity.this);

        setupToolbar(tbMain);
        initFfmpeg();
        loadVideoFromIntent();

        // Each seek change recomputes speedFactor and, through getSpeedFactor, audioFilter, so
        // both describe the same choice.
        sbSpeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                speedFactor = getSpeedFactor(seekParams.f);
                Logger.log("seekbar", String.valueOf(speedFactor));
            }
            @Override
            public void a(IndicatorSeekBar seekBar) {
            }
            @Override
            public void b(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Maps a speed label to the factor that divides video timestamps and sets audioFilter to a
     * chain of atempo stages whose product equals that factor. An unknown label returns 0.0 and
     * leaves audioFilter as it was.
     */
    public double getSpeedFactor(String selectedSpeed) {
        double speedFactor = 0.0;
        switch (selectedSpeed) {
            case "1/2x":
                speedFactor = 0.5;
                audioFilter = "atempo=0.5";
                break;
            // 0.5 × 0.66 = 0.33 and, below, 0.5 × 0.5 = 0.25 and 0.5 × 0.5 × 0.8 = 0.20; no single
            // stage goes under 0.5.
            case "1/3x":
                speedFactor = 0.33;
                audioFilter = "atempo=0.5,atempo=0.66";
                break;
            case "1/4x":
                speedFactor = 0.25;
                audioFilter = "atempo=0.5,atempo=0.5";
                break;
            case "1/5x":
                speedFactor = 0.20;
                audioFilter = "atempo=0.5,atempo=0.5,atempo=0.8";
                break;
        }
        return speedFactor;
    }

    /**
     * If the check fails ffmpegRunner stays null, and the call in runFfmpeg then throws inside its
     * try, so an export only prints a stack trace.
     */
    private void initFfmpeg() {
        if (h.a(SlowMotionActivity.this).a()) {
            ffmpegRunner = h.a(SlowMotionActivity.this);
        }
    }

    /**
     * Each of the four listed focus changes, gain included, pauses the preview; any other value is
     * ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback();
                break;
        }
    }

    @Override
    protected void onPause() {
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, where the preview has already been set to play, and
        // again after returning from a pause.
        if (!isPlaying(exoPlayer)) {
            startPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without back or a finished export (a rotation, the system) lets its
        // player go here; releasing it twice is harmless.
        if (exoPlayer != null) {
            releasePlayer();
        }
        super.onDestroy();
    }


    /**
     * Saves the window index and position into slot 0 of the shared state arrays before releasing,
     * then gives up audio focus.
     */
    private void releasePlayer() {
        windowIndexState[0] = exoPlayer.getCurrentWindowIndex();
        positionState[0] = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        audioManager.abandonAudioFocus(this);
    }

    private void loadVideoFromIntent() {
        // Without the extra nothing is loaded and exoPlayer stays null, which startPlayback,
        // pausePlayback, isPlaying and onDestroy check for.
        if (getIntent() != null && getIntent().hasExtra("VIDEO_PATH")) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            showFileInfo(videoPath);

            exoPlayer = new SimpleExoPlayer.Builder(SlowMotionActivity.this).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
            initializePlayer(player, Uri.parse(videoPath), exoPlayer, 0);
        }
    }

    private void initializePlayer(PlayerView playerView, Uri uri, SimpleExoPlayer exoPlayer, int position) {
        playerView.setPlayer(exoPlayer);
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        // The source is opened and closed before the player opens it again; a failure is only
        // logged and preparation goes ahead.
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("SinglePlayerFragment", "initializePlayer " + e.getMessage());
        }

        // The factory hands out the one instance on every request.
        DataSource.Factory factory =
                () -> fileDataSource;
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(uri);

        // resetPosition is true and resetState false; playback is held back until the seeks below
        // are done.
        exoPlayer.prepare(mediaSource, true, false);
        exoPlayer.setPlayWhenReady(false);

        // Restores the position saved by releasePlayer for the given slot; the seek to 0 further
        // down then sends playback back to the start.
        exoPlayer.seekTo(windowIndexState[position], positionState[position]);

        // From Android M on, a full gain is requested, on older versions a transient one;
        // onAudioFocusChange receives the changes that follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
        exoPlayer.setPlayWhenReady(true);
        scheduleControlHide();
        showControls();
        // This activity is added for onPlayerError, and the anonymous listener restarts from 0
        // whenever the state reaches STATE_ENDED, so the preview loops.
        exoPlayer.addListener(this);
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Loop the preview when it reaches the end
                if (SlowMotionActivity.this.exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    SlowMotionActivity.this.exoPlayer.seekTo(SlowMotionActivity.this.exoPlayer.getCurrentWindowIndex(), 0);
                    SlowMotionActivity.this.exoPlayer.setPlayWhenReady(true);
                    scheduleControlHide();
                }
            }
        });
    }

    /**
     * Each call makes its own Handler, so several hides can be pending at once; each one hides
     * ivPlayPause five seconds after its own call.
     */
    private void scheduleControlHide() {
        Handler handler = new Handler();
        handler.postDelayed(() -> hideControls(handler), 5000);
    }

    /**
     * Clears only the queue of the Handler that fired, leaving hides scheduled by other calls in
     * place.
     */
    private void hideControls(Handler handler) {
        if (ivPlayPause != null) {
            ivPlayPause.setVisibility(View.GONE);
        }
        Logger.log("tick", "  >  tick");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows ivPlayPause and starts a fresh five-second hide timer; a click on the player lands
     * here.
     */
    private void showControls() {
        ivPlayPause.setVisibility(View.VISIBLE);
        if (ivPlayPause.getVisibility() == View.VISIBLE) {
            scheduleControlHide();
        }
    }

    /**
     * Only the start branch schedules a hide of ivPlayPause.
     */
    private void togglePlayback() {
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        } else {
            startPlayback();
            scheduleControlHide();
        }
    }

    /**
     * The size text comes from AppUtils.formatFileSize on the same File.
     */
    private void showFileInfo(String videoPath) {
        File file = new File(videoPath);
        tvFileName.setText(file.getName());
        tvFileSize.setText(AppUtils.formatFileSize(file));
    }

    /**
     * The four ids are wired to this method by SlowMotionActivity_ViewBinding through debounced
     * listeners.
     */
    @OnClick({R.id.ivBack, R.id.player, R.id.ivPlayPause, R.id.rlSlowMotion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.player:
                showControls();
                break;
            case R.id.ivPlayPause:
                togglePlayback();
                break;
            case R.id.rlSlowMotion:
                exportSlowMotion();
                break;
        }
    }

    private void startPlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    public void pausePlayback() {
        if (exoPlayer != null) {
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.drawable.ic_play);
                exoPlayer.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Counts buffering with playWhenReady as playing, so onPause also pauses a player that has not
     * yet reached STATE_READY.
     */
    public boolean isPlaying(SimpleExoPlayer exoPlayer) {
        if (exoPlayer == null) return false;
        int playbackState = exoPlayer.getPlaybackState();
        return (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING)
                && exoPlayer.getPlayWhenReady();
    }

    /**
     * mkdir makes a single directory level, so the root is made before the slow-motion folder;
     * neither result is checked.
     */
    private void exportSlowMotion() {
        File dir = new File(AppConfig.rootDirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File slowMotionDir = new File(AppConfig.slowMotionDirPath);
        if (!slowMotionDir.exists()) {
            slowMotionDir.mkdir();
        }
        // Names take the form /Video_yyyyMMdd_HHmmss.mp4 inside the slow-motion folder; two
        // exports in the same second get the same name, and -y lets ffmpeg overwrite the file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());
        String fileName = "/Video_" + timeStamp + ".mp4";
        outputPath = slowMotionDir + fileName;
        String[] ffmpegCommand = buildCommandArgs();
        runFfmpeg(ffmpegCommand);
    }

    /**
     * The dialog's callback runs cancelProgress; otherwise the preview is paused and released
     * before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (inProgress) {
            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), SlowMotionActivity.this, (view) -> cancelProgress(view));
        } else {
            pausePlayback();
            releasePlayer();
            super.onBackPressed();
        }
    }

    /**
     * Acts only when ffmpegRunner.a(processTask) returns true; it then calls ffmpegRunner.b,
     * deletes the partial output and, if the overlay is shown, resets it and re-enables the
     * screen, which stays open.
     */
    private void cancelProgress(View view) {
        if (ffmpegRunner.a(processTask)) {
            ffmpegRunner.b(processTask);
            MediaUtils.deleteFile(outputPath);
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);
                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                inProgress = false;
                player.setUseController(true);
                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }
        }
    }

    private String[] buildCommandArgs() {
        // trim_start 0 and trim_end 1 are fractions of the duration, so the whole clip is slowed.
        String command = buildFfmpegCommand(videoPath, outputPath, speedFactor, 0, 1.0f);
        // Appending "&&&MUTE" and taking part 0 yields the command itself unless a path contains
        // "&&&"; splitCommand then turns it into the argument array.
        String[] parts = (command + "&&&MUTE").split("&&&");
        return splitCommand(parts[0]);
    }

    /**
     * The output path goes on as VIDEO_PATH with position 2, and finish keeps back from returning
     * to this screen.
     */
    private void openSharePreview() {
        Intent shareIntent = new Intent(SlowMotionActivity.this, FinalShareVideoActivity.class);
        shareIntent.putExtra("VIDEO_PATH", outputPath);
        shareIntent.putExtra("position", 2);
        startActivity(shareIntent);
        ActivityUtils.applyTransition(SlowMotionActivity.this);
        finish();
    }

    // Arguments are joined with "%&" and split again before running
    public final String buildFfmpegCommand(String inputPath, String outputPath, double speedfactor, float trim_start, float trim_end) {
        // The duration is in milliseconds, so the two trim fractions become millisecond offsets
        // before AppUtils.formatDuration turns them into the strings placed in the filter; with
        // trim_start 0 and trim_end 1 on a 10000 ms clip the offsets are 0 and 10000.
        float totalDuration = getVideoDuration(inputPath);
        trim_start *= totalDuration;
        trim_end *= totalDuration;
        String command = null;
        String startPoint = AppUtils.formatDuration((long) trim_start);
        String endPoint = AppUtils.formatDuration((long) trim_end);
        // When MediaUtils.hasAudio(videoPath) is true the audio is run through audioFilter and
        // mapped; otherwise concat gets a=0 and only video is mapped.
        if (MediaUtils.hasAudio(videoPath)) {
            // The graph cuts the video at startPoint and endPoint into v1, v2 and v3, stretches v2
            // by dividing its timestamps by the field speedFactor (0.5 doubles them, so 10 s lasts
            // 20 s) and joins the three with concat. The audio is not trimmed; the whole track
            // goes through audioFilter. -r 30 fixes the frame rate, -g 25 the keyframe interval,
            // and -v quiet with -stats keeps only the stats lines that parseProgress reads.
            command = "-y" + "%&" + "-i" + "%&" + inputPath + "%&" +
                    "-r" + "%&" + "30" + "%&" + "-vcodec" + "%&" + "libx264" + "%&" +
                    "-threads" + "%&" + Runtime.getRuntime().availableProcessors() + "%&" +
                    "-preset" + "%&" + "ultrafast" + "%&" + "-v" + "%&" + "quiet" + "%&" + "-stats" + "%&" +
                    "-filter_complex" + "%&" +
                    "[0:v]trim=00:" + startPoint + ",setpts=PTS-STARTPTS[v1];" +
                    "[0:v]trim=" + startPoint + ":" + endPoint + ",setpts=PTS-STARTPTS[v2];" +
                    "[0:v]trim=start=" + endPoint + ",setpts=PTS-STARTPTS[v3];" +
                    "[v2]" + "setpts=PTS/" + speedFactor + "[slowv];" +
                    "[v1][slowv][v3]concat=n=3:v=1[out];" +
                    "[0:a]" + audioFilter + "[a]" + "%&" + "-map" + "%&" + "[out]" + "%&" + "-map" + "%&" +
                    "[a]" + "%&" + "-g" + "%&" + "25" + "%&" +
                    outputPath;

        } else {
            // Identical to the branch above up to concat, so a change to the video graph has to be
            // made in both strings.
            command = "-y" + "%&" + "-i" + "%&" + inputPath + "%&" +
                    "-r" + "%&" + "30" + "%&" + "-vcodec" + "%&" + "libx264" + "%&" +
                    "-threads" + "%&" + Runtime.getRuntime().availableProcessors() + "%&" +
                    "-preset" + "%&" + "ultrafast" + "%&" + "-v" + "%&" + "quiet" + "%&" + "-stats" + "%&" +
                    "-filter_complex" + "%&" +
                    "[0:v]trim=00:" + startPoint + ",setpts=PTS-STARTPTS[v1];" +
                    "[0:v]trim=" + startPoint + ":" + endPoint + ",setpts=PTS-STARTPTS[v2];" +
                    "[0:v]trim=start=" + endPoint + ",setpts=PTS-STARTPTS[v3];" +
                    "[v2]" + "setpts=PTS/" + speedFactor + "[slowv];" +
                    "[v1][slowv][v3]concat=n=3:v=1:a=0[out]" + "%&" +
                    "-map" + "%&" + "[out]" + "%&" +
                    "-g" + "%&" + "25" + "%&" +
                    outputPath;
        }
        return command;
    }

    /**
     * For example "-y%&-i%&/a.mp4" becomes ["-y", "-i", "/a.mp4"]; a path containing "%&" would be
     * split into extra arguments.
     */
    private String[] splitCommand(String command) {
        return command.split("%&");
    }

    /**
     * Any exception from starting the job, the null ffmpegRunner case included, is printed and the
     * screen stays as it was.
     */
    private void runFfmpeg(final String[] complexCommand) {
        try {
            processTask = ffmpegRunner.a(complexCommand, new d() {
                @Override
                public void a(String message) {
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    inProgress = false;
                    openSharePreview();
                }

                @Override
                public void c(String message) {
                    Logger.log("onProgress", message);
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    inProgress = false;
                    AppUtils.setEnabledRecursive(rlMainLayout, true);
                    MediaUtils.deleteFile(outputPath);
                    player.setUseController(true);
                }

                @Override
                public void b(String progress) {
                    parseProgress(progress);
                }

                @Override
                public void a() {
                    inProgress = true;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.slow_motioning_video));
                    AppUtils.setEnabledRecursive(rlMainLayout, false);
                    player.setUseController(false);
                }

                @Override
                public void b() {
                    // Stops and releases the preview player once the export has left the screen;
                    // after a failure the screen stays, and so does its preview.
                    if (isFinishing()) {
                        pausePlayback();
                        releasePlayer();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the text between time= and " bitrate" in an ffmpeg stats line and turns it into a
     * percentage of the expected output length, which is the source duration divided by
     * speedFactor.
     */
    private void parseProgress(String message) {
        int first = message.indexOf("time=");
        int last = message.indexOf(" bitrate");

        if (first != -1 && last != -1) {
            String time = message.substring(first + 5, last);
            if (!time.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    // Parsing the time against the UTC epoch date gives elapsed milliseconds; for
                    // example 00:00:05.00 gives 5000.
                    int inMilliseconds = (int) (sdf.parse("1970-01-01 " + time).getTime());
                    long totalDuration = (long) ((double) getVideoDuration(videoPath) / speedFactor);
                    long totalSeconds = totalDuration / 1000L;
                    // Outputs shorter than one second give no whole-second base for the percentage
                    if (totalSeconds == 0) {
                        return;
                    }
                    // Milliseconds divided by whole seconds is the percentage times ten: a 10000
                    // ms clip at 0.5 lasts 20000 ms, or 20 s, and 5000 / 20 = 250, then / 10 = 25
                    // %. Integer division truncates.
                    int videoProgressInPercent = (int) (inMilliseconds / totalSeconds) / 10;
                    if (tvPercentage != null) {
                        // Values over 100 leave the bar and the text unchanged.
                        if (videoProgressInPercent <= 100) {
                            pbTrimVideo.setProgress(videoProgressInPercent);
                            tvPercentage.setText(String.valueOf(videoProgressInPercent) + " %");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SneakyThrows
    public final long getVideoDuration(String filepath) {
        long duration = 0;
        File file = new File(filepath);
        if (file.length() > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filepath);
                duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                retriever.release();
            }
        }
        return duration;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        DialogUtils.showVideoPlayingErrorDialog(SlowMotionActivity.this);
    }
}
