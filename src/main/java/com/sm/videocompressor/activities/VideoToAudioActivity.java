/*
 * Shows a chosen video in an ExoPlayer preview and makes an MP3 from it through ffmpegExecutor,
 * then hands the result to FinalShareVideoActivity. onCreate reads the VIDEO_PATH extra, fills in
 * the file name and size, builds the player and starts it with audio focus. The play/pause button
 * hides itself five seconds after each show. A tap on rlExtractAudio creates the output
 * directories, names the file by the current time, builds the argument list and runs it, and the
 * callback object drives the progress overlay, the extracting flag and either the share screen or
 * cleanup. Back (when idle), onDestroy and, on a finishing screen, the callback's b() release the
 * player through releasePlayer, which stores the position first.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens to its own player and to audio focus changes; the extracting flag is what back handling
 * uses to tell a running extraction from an idle screen.
 */
public class VideoToAudioActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {


    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;
    @BindView(R.id.ivDot)
    AppCompatImageView ivDot;
    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.rlExtractAudio)
    RelativeLayout rlExtractAudio;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;

    private SimpleExoPlayer exoPlayer;
    /**
     * Set only when the check in initFfmpeg passes; if it stays null, the call in runFfmpeg
     * throws, the catch there only prints the stack trace, and no run starts.
     */
    private h ffmpegExecutor;
    /**
     * audioPath is set anew for each run by startExtraction; it is the file deleted on failure or
     * cancel and the path passed to the share screen.
     */
    private String videoPath, audioPath;
    /**
     * Handle of the current run, which cancelExtraction passes back to ffmpegExecutor.
     */
    private i extractTask;
    /**
     * Milliseconds summed from every Duration line of the current run; reset to zero by the
     * callback's a().
     */
    private long totalDuration;
    /**
     * True from the callback's a() until a(String), c(String) or a cancel; while true, back shows
     * a dialog instead of leaving.
     */
    private boolean extracting;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_to_audio;
    }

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
    }

    private void loadVideoFromIntent() {
        // Without the VIDEO_PATH extra no player is built and exoPlayer stays null, which
        // isPlaying, pausePlayback and resumePlayback check for.
        if (getIntent() != null && getIntent().hasExtra("VIDEO_PATH")) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            showFileInfo(videoPath);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
            // Index 0 picks the first slot of the shared windowIndexState and positionState
            // arrays, the same slot releasePlayer writes.
            initializePlayer(player, Uri.parse(videoPath), exoPlayer, 0);
        }
    }

    private void showFileInfo(String path) {
        File file = new File(path);
        tvFileName.setText(file.getName());
        tvFileSize.setText(AppUtils.formatFileSize(file));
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
        // Resumes whenever the player is not running, so a preview the user paused starts again
        // when the screen comes back.
        if (!isPlaying(exoPlayer)) {
            resumePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without back or a finished run (a rotation, the system) lets its
        // player and audio focus go here; releasing it twice is harmless.
        if (exoPlayer != null) {
            releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        DialogUtils.showVideoPlayingErrorDialog(this);
    }

    public boolean isPlaying(SimpleExoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return false;
        }
        int state = videoPlayer.getPlaybackState();
        // A player counts as playing only while it is ready or buffering and set to play; paused,
        // idle or ended players give false.
        return (state == Player.STATE_READY || state == Player.STATE_BUFFERING) && videoPlayer.getPlayWhenReady();
    }

    private void initializePlayer(PlayerView playerView, Uri videoUri, SimpleExoPlayer videoPlayer, int index) {
        playerView.setPlayer(videoPlayer);
        DataSpec dataSpec = new DataSpec(videoUri);
        FileDataSource fileDataSource = new FileDataSource();
        try {
            // Opened and closed here; the player opens the same instance again.
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("SinglePlayerFragment", "initializePlayer " + e.getMessage());
        }
        DataSource.Factory factory = () -> fileDataSource;
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(videoUri);
        // Prepares with the position reset and the state kept; the seek below then moves to the
        // stored window and position.
        videoPlayer.prepare(mediaSource, true, false);
        videoPlayer.setPlayWhenReady(false);
        videoPlayer.seekTo(windowIndexState[index], positionState[index]);
        // From Android M onward a lasting focus gain is requested; older versions request
        // transient focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Sends playback back to the start of the current window, so the preview begins at zero
        // whatever the stored seek chose.
        videoPlayer.seekTo(videoPlayer.getCurrentWindowIndex(), 0);
        videoPlayer.setPlayWhenReady(true);
        // Each call posts its own delayed hide, so shows that follow each other closely queue
        // several hides.
        scheduleHideControls();
        showPlayPauseButton();

        videoPlayer.addListener(this);
        // Loops the preview: on reaching its end it goes back to the start and plays again, with a
        // fresh hide scheduled.
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0L);
                    exoPlayer.setPlayWhenReady(true);
                    scheduleHideControls();
                }
            }
        });
    }

    private void scheduleHideControls() {
        // A new Handler per call, tied to the calling thread's looper; its task hides the button
        // after 5000 ms.
        final Handler hideHandler = new Handler();
        hideHandler.postDelayed(() -> hidePlayPauseButton(hideHandler), 5000);
    }

    private void hidePlayPauseButton(Handler hideHandler) {
        if (ivPlayPause != null) {
            ivPlayPause.setVisibility(View.GONE);
        }
        Logger.log("tick", "  >  " + "tick");
        // Clears only what is still queued on this one handler; hides posted on other handlers
        // still fire.
        hideHandler.removeCallbacksAndMessages(null);
    }

    private void showPlayPauseButton() {
        ivPlayPause.setVisibility(View.VISIBLE);
        // setVisibility has just made the button VISIBLE, so this check passes and every show
        // schedules a hide.
        if (ivPlayPause.getVisibility() == View.VISIBLE) scheduleHideControls();
    }

    private void togglePlayback() {
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        } else {
            resumePlayback();
            // Only the resume branch schedules a hide; after a pause the button stays until a hide
            // already pending fires.
            scheduleHideControls();
        }
    }

    private void initFfmpeg() {
        // h.a(this) is called twice; ffmpegExecutor is set only when a() on the first result
        // returns true.
        if (h.a(this).a()) {
            ffmpegExecutor = h.a(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each of the four listed changes pauses playback, the gain included; any other value does
        // nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback();
                break;
        }
    }

    private void releasePlayer() {
        // Saves window and position into slot 0 while the player is still live, then stops it,
        // releases it and gives up audio focus.
        windowIndexState[0] = exoPlayer.getCurrentWindowIndex();
        positionState[0] = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
        audioManager.abandonAudioFocus(this);
    }

    @OnClick({R.id.ivBack, R.id.player, R.id.ivPlayPause, R.id.rlExtractAudio})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.player:
                showPlayPauseButton();
                break;
            case R.id.ivPlayPause:
                togglePlayback();
                break;
            case R.id.rlExtractAudio:
                startExtraction();
                break;
        }
    }

    private void resumePlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    public void pausePlayback() {
        if (exoPlayer != null && ivPlayPause != null) {
            ivPlayPause.setImageResource(R.drawable.ic_play);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    private void startExtraction() {
        // mkdir creates one directory level only, so the root is made before the audio directory
        // in case that one sits inside it.
        File rootDir = new File(AppConfig.rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File outputDirectory = new File(AppConfig.audioDirPath);
        if (!outputDirectory.exists()) {
            outputDirectory.mkdir();
        }
        // Second precision: two runs started within the same second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = "/Audio_" + timeStamp + ".mp3";
        // fileName starts with "/", so joining it to the directory path needs no separator.
        // audioPath must be set before buildFfmpegArgs runs, because it becomes the output
        // argument.
        audioPath = outputDirectory + fileName;
        runFfmpeg(buildFfmpegArgs());
    }

    private void runFfmpeg(String[] command) {
        try {
            // The returned handle is kept for cancelExtraction; the d object below is where the
            // activity reacts to the run.
            extractTask = ffmpegExecutor.a(command, new d() {

                @Override
                public void a(String message) {
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    extracting = false;
                    openShareScreen();
                }

                @Override
                public void c(String message) {
                    showMessage("No Audio found", true);
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    extracting = false;
                    AppUtils.setEnabledRecursive(rlMainLayout, true);
                    MediaUtils.deleteFile(audioPath);
                    player.setUseController(true);
                }

                @Override
                public void b(String message) {
                    handleProgressLine(message);
                }

                @Override
                public void a() {
                    extracting = true;
                    totalDuration = 0;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.extract_audio_from_video));
                    AppUtils.setEnabledRecursive(rlMainLayout, false);
                    player.setUseController(false);
                }

                @Override
                public void b() {
                    // Only a screen the run has left lets its player go; after a failure the
                    // preview stays.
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

    // Reads the FFmpeg output lines to track the total duration and the extraction progress.
    private void handleProgressLine(String line) {
        // A line equal to finish ends the activity at once.
        if (line.equals("finish")) {
            finish();
        } else if (line.contains("Duration")) {
            // Added, not assigned, so several Duration lines in one run sum up.
            totalDuration += AppUtils.parseDurationMillis(line, durationPattern);
        } else if (line.contains("speed")) {
            long elapsed = AppUtils.parseDurationMillis(line, timePattern);
            // Percent is elapsed*100/total in long arithmetic: 45000 ms of 180000 ms gives 25.
            // With no Duration seen the total is 0 and elapsed*100 is used, so any elapsed of 1 ms
            // or more reaches 100 and is not shown.
            long progress = totalDuration == 0 ? elapsed * 100 : (elapsed * 100 / totalDuration);
            // Values of 100 or more are skipped, so the bar tops out at 99 while the run goes on.
            if (progress < 100) {
                int progressInt = (int) progress;
                Logger.log("progress", progressInt + " %");
                if (pbTrimVideo != null) {
                    pbTrimVideo.setProgress(progressInt);
                    tvPercentage.setText(progressInt + " %");
                }
            }
        }
    }

    private void openShareScreen() {
        Intent intent = new Intent(this, FinalShareVideoActivity.class);
        intent.putExtra("AUDIO_PATH", audioPath);
        intent.putExtra("position", 5);
        startActivity(intent);
        ActivityUtils.applyTransition(this);
        // Finishing removes this screen, so back on the share screen does not return here, and
        // isFinishing becomes true for the callback's b().
        finish();
    }

    @Override
    public void onBackPressed() {
        if (extracting) {
            // Confirming the dialog runs cancelExtraction, which stops the run but leaves this
            // screen open.
            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), this, view -> cancelExtraction(view));
        } else {
            pausePlayback();
            // The player is released before navigating back; onDestroy releases it again
            // afterwards.
            releasePlayer();
            super.onBackPressed();
        }
    }

    private void cancelExtraction(View view) {
        // Stops and cleans up only when a(extractTask) returns true for the handle; otherwise
        // nothing changes.
        if (ffmpegExecutor.a(extractTask)) {
            ffmpegExecutor.b(extractTask);
            MediaUtils.deleteFile(audioPath);
            // The progress reset and re-enabling happen only if the overlay is visible when the
            // cancel runs.
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);
                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                extracting = false;
                player.setUseController(true);
                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }
        }
    }

    private String[] buildFfmpegArgs() {
        // Builds -i videoPath -f mp3 -ab 192000 -vn audioPath: MP3 output at 192000 bit/s with
        // video dropped; the output must come last, so audioPath must already be set.
        List<String> arguments = new ArrayList<>();
        arguments.add("-i");
        arguments.add(videoPath);
        arguments.add("-f");
        arguments.add("mp3");
        arguments.add("-ab");
        arguments.add("192000");
        arguments.add("-vn");
        arguments.add(audioPath);
        String[] commands = new String[arguments.size()];
        return arguments.toArray(commands);
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }
}
