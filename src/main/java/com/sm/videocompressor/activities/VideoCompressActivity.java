/*
 * Plays the video named by the VIDEO_PATH extra in a preview and compresses it at one of three
 * quality choices by building ffmpeg command-line arguments and handing them, with a listener, to
 * ffmpegHelper. The listener's callbacks drive the screen: one locks the layout behind a progress
 * overlay, one feeds output lines to handleProgress, one opens FinalShareVideoActivity with the
 * new file, and one cleans up after an error. The compressing flag links these callbacks to back
 * handling, which asks before cancelling a running job. The single player is paused on focus
 * changes and on pause, and released on back, on destroy or while finishing.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.media.AudioManager;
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
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.utils.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoCompressActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, com.google.android.exoplayer2.Player.EventListener {

    /**
     * Sum of the durations parsed from the output's Duration lines; reset to 0 when a run starts
     * and used as the denominator of the progress percentage.
     */
    long totalDurationMs;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivSelectLow)
    AppCompatImageView ivSelectLow;
    @BindView(R.id.rlLow)
    RelativeLayout rlLow;
    @BindView(R.id.ivSelectMedium)
    AppCompatImageView ivSelectMedium;
    @BindView(R.id.rlMedium)
    RelativeLayout rlMedium;
    @BindView(R.id.ivSelectHigh)
    AppCompatImageView ivSelectHigh;
    @BindView(R.id.rlHigh)
    RelativeLayout rlHigh;
    @BindView(R.id.rlCompressOption)
    ConstraintLayout rlCompressOption;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.rlCompressVideo)
    RelativeLayout rlCompressVideo;
    /**
     * Assigned only when h.a(this).a() returns true; otherwise it stays null.
     */
    private h ffmpegHelper;
    private SimpleExoPlayer exoPlayer;
    private String videoPath;
    private String outputPath;
    private i ffmpegTask;
    /**
     * True from the listener's start callback until success, failure or a cancel; while true, back
     * opens a confirmation instead of leaving.
     */
    private boolean compressing;
    /**
     * Empty until a quality row is tapped; startCompression refuses to run while it is empty.
     */
    private String compressType = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_compress;
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ActivityUtils.setupAds(this);
        ActivityUtils.loadBanner(rlAds, this);

        setupToolbar(tbMain);

        initFfmpeg();
        loadVideo();
    }

    private void loadVideo() {
        // Without the extra no player is built and exoPlayer stays null, which the null checks in
        // the playback helpers and onDestroy allow for.
        if (getIntent() != null && getIntent().hasExtra("VIDEO_PATH")) {

            videoPath = getIntent().getStringExtra("VIDEO_PATH");

            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();

            // Position 0 picks slot 0 of the saved window and position arrays, the same slot
            // releasePlayer writes.
            initializePlayer(player, Uri.parse(videoPath), exoPlayer, 0);
        }
    }

    private void initFfmpeg() {
        if (h.a(this).a()) {
            ffmpegHelper = h.a(this);
        }
    }

    private void initializePlayer(PlayerView playerView, Uri uri, SimpleExoPlayer player, int position) {
        playerView.setPlayer(player);

        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            // The file is opened and closed once here. The factory below returns this same
            // instance every time, and the player opens it again.
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("SinglePlayerFragment", "initializePlayer " + e.getMessage());
        }

        DataSource.Factory factory = () -> fileDataSource;
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);

        // In ExoPlayer's prepare the two flags reset the position but keep the player's other
        // state.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(false);

        player.seekTo(windowIndexState[position], positionState[position]);

        // From API 23 permanent focus is requested, on older releases transient focus; either way
        // later focus changes reach onAudioFocusChange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // This seek replaces the restored position, so the preview always begins at 0 of the
        // current window and starts playing.
        player.seekTo(player.getCurrentWindowIndex(), 0);
        player.setPlayWhenReady(true);

        scheduleHidePlayButton();
        showPlayButton();

        player.addListener(this);
        player.addListener(new com.google.android.exoplayer2.Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Loop the preview once it reaches the end
                if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
                    exoPlayer.setPlayWhenReady(true);
                    scheduleHidePlayButton();
                }
            }
        });
    }

    /**
     * Each tap on the player shows the play button and starts another 5 second hide.
     */
    private void showPlayButton() {
        ivPlayPause.setVisibility(View.VISIBLE);
        if (ivPlayPause.getVisibility() == View.VISIBLE) {
            scheduleHidePlayButton();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every handled focus change pauses the preview
        switch (focusChange) {
            // Regaining focus pauses too, so playback comes back only through the play button or
            // onResume.
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayback();
                break;
        }
    }

    /**
     * Does nothing before a player and a bound button exist; otherwise it switches the icon to
     * play and stops playback without releasing the player.
     */
    public void pausePlayback() {
        if (exoPlayer != null && ivPlayPause != null) {
            ivPlayPause.setImageResource(R.drawable.ic_play);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onBackPressed() {
        // During a run the lost-data dialog asks first, and confirming cancels the job; otherwise
        // the player is paused and released and the screen closes.
        if (compressing) {

            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), this, (view) -> cancelCompression(view));
        } else {
            pausePlayback();
            releasePlayer();
            super.onBackPressed();
        }
    }

    private void cancelCompression(View view) {
        // Only when ffmpegHelper.a(ffmpegTask) returns true is the task passed to b, the partial
        // output deleted and the screen unlocked.
        if (ffmpegHelper.a(ffmpegTask)) {
            ffmpegHelper.b(ffmpegTask);

            MediaUtils.deleteFile(outputPath);

            // The overlay reset and the re-enabling of layout and controls happen only while the
            // overlay is visible, so compressing is cleared only in that case too.
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);
                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                compressing = false;

                player.setUseController(true);

                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }
        }
    }

    private void releasePlayer() {
        // The window index and position are saved into slot 0 before release, for initializePlayer
        // to seek to; exoPlayer must be non-null here.
        windowIndexState[0] = exoPlayer.getCurrentWindowIndex();
        positionState[0] = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        audioManager.abandonAudioFocus(this);
    }

    @OnClick({R.id.ivBack, R.id.ivPlayPause, R.id.rlMedium, R.id.rlHigh, R.id.rlLow, R.id.rlCompressVideo, R.id.player, R.id.cvProgressDialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivPlayPause:
                togglePlayback();
                break;
            case R.id.player:
                showPlayButton();
                break;
            case R.id.rlCompressVideo:
                startCompression();
                break;
            case R.id.rlHigh:
                // Each quality row stores its type and shows only its own tick, so exactly one
                // choice is marked.
                compressType = "COMPRESS_HIGH";
                setSelectionVisibility(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.rlMedium:
                compressType = "COMPRESS_MEDIUM";
                setSelectionVisibility(View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.rlLow:
                compressType = "COMPRESS_LOW";
                setSelectionVisibility(View.GONE, View.GONE, View.VISIBLE);
                break;
            default:

        }
    }

    private void togglePlayback() {
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        } else {
            startPlayback();
            scheduleHidePlayButton();
        }
    }

    private void startPlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    private void setSelectionVisibility(int high, int med, int low) {
        ivSelectHigh.setVisibility(high);
        ivSelectMedium.setVisibility(med);
        ivSelectLow.setVisibility(low);
    }

    private void startCompression() {
        if (compressType == null || compressType.isEmpty()) {
            showMessage("Please select compression type", true);
        } else {
            // The root folder is made before the compressed one because mkdir creates only the
            // last level of a path.
            File root = new File(AppConfig.rootDirPath);
            if (!root.exists()) {
                root.mkdir();
            }
            File compressedDir = new File(AppConfig.compressedVideoDirPath);
            if (!compressedDir.exists()) {
                compressedDir.mkdir();
            }
            // The Locale.US pattern gives names of Video_ followed by eight date digits, an
            // underscore and six time digits.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String name = "/Video_" + timeStamp + ".mp4";

            outputPath = compressedDir + name;

            String[] cmd = buildFfmpegArgs();

            runCompression(cmd);
        }
    }

    /**
     * The three presets differ only in CRF: high 32, medium 34, low 37, and a larger CRF lets
     * libx264 drop more quality for a smaller file. All three re-encode at 15 frames per second
     * with the ultrafast preset, AAC audio and one thread per available processor.
     */
    private String[] buildFfmpegArgs() {
        String[] cmd;

        switch (compressType) {
            case "COMPRESS_HIGH":
                cmd = new String[]{"-i", videoPath, "-threads", Runtime.getRuntime().availableProcessors() + "", "-r", "15", "-vcodec", "libx264", "-acodec", "aac", "-preset", "ultrafast", "-crf", "32", outputPath};
                break;

            case "COMPRESS_MEDIUM":
                cmd = new String[]{"-i", videoPath, "-threads", Runtime.getRuntime().availableProcessors() + "", "-r", "15", "-vcodec", "libx264", "-acodec", "aac", "-preset", "ultrafast", "-crf", "34", outputPath};
                break;

            case "COMPRESS_LOW":
                cmd = new String[]{"-i", videoPath, "-threads", Runtime.getRuntime().availableProcessors() + "", "-r", "15", "-vcodec", "libx264", "-acodec", "aac", "-preset", "ultrafast", "-crf", "37", outputPath};
                break;

            // Reached only for a type other than the three, which the click handler never sets and
            // startCompression rejects when empty.
            default:
                cmd = new String[]{""};
                break;
        }
        return cmd;
    }

    private void runCompression(String[] cmd) {
        try {
            d ffmpegListener = new d() {
                @Override
                public void a(String message) {
                    // Success path: the flag is cleared and the overlay hidden before leaving for
                    // the share screen.
                    compressing = false;

                    if (cvProgressDialog.getVisibility() == View.VISIBLE)
                        cvProgressDialog.setVisibility(View.GONE);

                    openShareScreen();

                    Logger.log("compress", "Video Compressed");
                }

                @Override
                public void c(String message) {

                    // Failure path: the overlay is hidden, the layout and player controls are
                    // enabled again and the partial output is deleted.
                    Logger.log("error", message);
                    if (cvProgressDialog.getVisibility() == View.VISIBLE)
                        cvProgressDialog.setVisibility(View.GONE);

                    Logger.log("compress", "error > " + message);

                    compressing = false;

                    AppUtils.setEnabledRecursive(rlMainLayout, true);

                    MediaUtils.deleteFile(outputPath);

                    player.setUseController(true);
                }

                @Override
                public void b(String message) {
                    handleProgress(message);
                }

                @Override
                public void a() {
                    // Start path: the total is reset so a new run does not add to the previous
                    // run's duration, and the layout and player controls are locked while the
                    // overlay shows.
                    compressing = true;
                    totalDurationMs = 0;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.video_compressing));
                    Logger.log("compress", "Start Compressing");

                    AppUtils.setEnabledRecursive(rlMainLayout, false);

                    player.setUseController(false);
                }

                @Override
                public void b() {
                    // Frees the player once the run has left the screen; after a failure the
                    // screen stays, and so does its preview.
                    if (isFinishing()) {
                        pausePlayback();
                        releasePlayer();
                    }
                }
            };
            // Any exception thrown while starting the command is printed and nothing else changes.
            ffmpegTask = ffmpegHelper.a(cmd, ffmpegListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShareScreen() {
        // Position 0 goes along with the new file's path; finishing here makes isFinishing true,
        // so the listener's b() releases the player if it runs afterwards.
        Intent intent = new Intent(this, FinalShareVideoActivity.class);
        intent.putExtra("VIDEO_PATH", outputPath);
        intent.putExtra("position", 0);
        startActivity(intent);
        ActivityUtils.applyTransition(this);
        finish();
    }

    private void scheduleHidePlayButton() {
        // Each call uses a new Handler on the current thread's looper, so removing its callbacks
        // in hidePlayButton touches no other pending hide.
        final Handler handler = new Handler();
        handler.postDelayed(() -> hidePlayButton(handler), 5000);
    }

    private void hidePlayButton(final Handler handler) {
        if (ivPlayPause != null) {
            ivPlayPause.setVisibility(View.GONE);
        }
        Logger.log("tick", "  >  tick");
        handler.removeCallbacksAndMessages(null);
    }

    private void handleProgress(String message) {

        // A "finish" message closes the activity. A line with Duration adds to the total and a
        // line with speed gives the current time; for example, a total of 120000 and a current of
        // 30000 give 30000 * 100 / 120000 = 25, shown as "25 %".
        if (message.equals("finish")) {
            finish();
        } else {
            if (message.contains("Duration")) {

                // Adds every line containing "Duration"; each run starts the total from 0.
                totalDurationMs += AppUtils.parseDurationMillis(message, durationPattern);
            } else if (message.contains("speed")) {

                long currentDuration = AppUtils.parseDurationMillis(message, timePattern);

                long percentage;
                // With no total, the current value times 100 is used, so any current of 1 or more
                // reaches at least 100 and is not shown.
                if (totalDurationMs == 0) percentage = currentDuration * 100;
                else percentage = currentDuration * 100 / totalDurationMs;

                // Values of 100 or more are skipped, so the bar keeps its last value below 100.
                if (percentage < 100 && pbTrimVideo != null) {
                    pbTrimVideo.setProgress((int) percentage);
                    tvPercentage.setText(percentage + " %");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (isPlaying(exoPlayer)) pausePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts a preview that was paused before leaving, whether by
        // the user or by onPause.
        if (!isPlaying(exoPlayer)) startPlayback();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without back or a finished run (a rotation, the system) lets its
        // player go here; releasing it twice is harmless.
        if (exoPlayer != null) releasePlayer();
        super.onDestroy();
    }

    public boolean isPlaying(SimpleExoPlayer player) {

        if (player == null)
            return false;

        int playbackState = player.getPlaybackState();

        // IDLE and ENDED count as not playing, as do READY and BUFFERING when play was not
        // requested.
        if ((playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) && player.getPlayWhenReady()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Registered through addListener(this) in initializePlayer, so any playback error opens
        // the error dialog.
        DialogUtils.showVideoPlayingErrorDialog(this);
    }
}
