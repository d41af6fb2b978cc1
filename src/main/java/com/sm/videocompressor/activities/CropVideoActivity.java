/*
 * Plays the video whose path arrives in the intent, lets the user draw a crop window over it with
 * one of six shape presets, and writes a cropped copy by passing an ffmpeg-style argument array to
 * the object held in ffmpegLoader. onCreate calls setupViews, which loads the banner and toolbar,
 * runs initFfmpeg, then loadVideoFromIntent; that builds the players, shows file name and size,
 * and reads duration and frame size. The callback given with the command sets and clears the
 * cropping flag, shows and hides the progress card, and hands each progress string to
 * updateProgress. onBackPressed reads that flag to choose between a cancel dialog and releasing
 * both players before leaving.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import b.a.a.d;
import b.a.a.h;
import b.a.a.i;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.cropvideo.cropview.player.CropPlayerController;
import com.sm.videocompressor.cropvideo.cropview.window.CropVideoView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

public class CropVideoActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, Player.EventListener, CropPlayerController.OnCropChangeListener {

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.rlSlowMotion)
    RelativeLayout rlSlowMotion;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;
    @BindView(R.id.cropVideoView)
    CropVideoView cropVideoView;
    @BindView(R.id.clCropOne)
    ConstraintLayout clCropOne;
    @BindView(R.id.ivDot)
    AppCompatImageView ivDot;
    @BindView(R.id.ivOne)
    AppCompatImageView ivOne;
    @BindView(R.id.clCropTwo)
    ConstraintLayout clCropTwo;
    @BindView(R.id.ivSecond)
    AppCompatImageView ivSecond;
    @BindView(R.id.clCropThree)
    ConstraintLayout clCropThree;
    @BindView(R.id.ivThird)
    AppCompatImageView ivThird;
    @BindView(R.id.clCropFore)
    ConstraintLayout clCropFore;
    @BindView(R.id.ivForth)
    AppCompatImageView ivForth;
    @BindView(R.id.clCropFive)
    ConstraintLayout clCropFive;
    @BindView(R.id.ivFifth)
    AppCompatImageView ivFifth;
    @BindView(R.id.clCropSix)
    ConstraintLayout clCropSix;
    @BindView(R.id.ivSix)
    AppCompatImageView ivSix;
    @BindView(R.id.clBottom)
    ConstraintLayout clBottom;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    /**
     * Set from the VIDEO_PATH intent extra; used both for the preview and as the -i input of the
     * crop command.
     */
    private String videoPath;
    /**
     * Drives the preview drawn in cropVideoView; pausePlayback, togglePlayPause and the b()
     * callback act on it.
     */
    private CropPlayerController cropPlayer;
    /**
     * A second player built in loadVideoFromIntent; togglePlayPause returns early while it is
     * null, and onResume tests its state through isPlayerActive.
     */
    private SimpleExoPlayer player;
    /**
     * Non-null only when the check in initFfmpeg returned true.
     */
    private h ffmpegLoader;
    /**
     * Value returned when the command is started; cancelCrop passes it back to ffmpegLoader.
     */
    private i ffmpegTask;
    /**
     * True from the a() callback until a(String), c(String) or cancelCrop clears it; onBackPressed
     * reads it.
     */
    private boolean cropping;
    /**
     * In milliseconds, as the metadata gives it.
     */
    private long videoDuration;
    /**
     * Chosen in startCrop; sent to the share screen, or deleted by c(String) and cancelCrop.
     */
    private String outputPath;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_crop_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /*
     * Main method to setup views
     */
    private void setupViews() {
        ActivityUtils.setupAds(this);
        ActivityUtils.loadBanner(rlAds, this);
        setupToolbar(tbMain);
        initFfmpeg();
        loadVideoFromIntent();
        applyTintColors(R.color.white, R.color.black, R.color.black, R.color.black, R.color.black, R.color.black);
        applyBackgrounds(getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
    }

    /*
     * Method to check if ffmpeg is loaded
     */
    private void initFfmpeg() {
        // h.a(this) is called twice; its result is stored only when a() on it returns true. If it
        // returns false, ffmpegLoader stays null, the call in runFfmpegCommand throws, and that
        // catch only prints the stack trace, so no crop starts.
        if (h.a(this).a())
            ffmpegLoader = h.a(this);
    }

    /*
     * Method to extract source path from intent and attach to player
     */
    private void loadVideoFromIntent() {
        // Without the extra nothing is built: cropPlayer and player stay null, pausePlayback and
        // togglePlayPause do nothing, and saveAndReleasePlayer skips both releases.
        if (getIntent() != null && getIntent().hasExtra("VIDEO_PATH")) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
            openVideo(videoPath);
            // API 23 and up requests AUDIOFOCUS_GAIN, older versions AUDIOFOCUS_GAIN_TRANSIENT; in
            // both cases this activity is the listener, so changes reach onAudioFocusChange.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

        }

    }

    /*
     * Method to read duration of source video
     */
    @SneakyThrows
    private void readDuration(String videoPath) {
        // @SneakyThrows lets checked exceptions from setDataSource escape without being declared.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(videoPath));
        // The metadata duration is in milliseconds. A missing value makes parseLong throw.
        videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        Logger.log("duration", videoDuration + "");
        retriever.release();
    }

    /*
     * Method to initialise cropPlayer
     */
    private void openVideo(String videoPath) {
        File videoFile = new File(videoPath);
        // A missing file shows a message, returns RESULT_CANCELED and finishes; cropPlayer is then
        // never created, though player already exists.
        if (!videoFile.exists()) {
            showMessage("File doesn't exists", true);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showFileInfo(videoPath);
            // The player is attached to the view before prepare, and the listener is set after it;
            // duration is read before the frame size.
            cropPlayer = new CropPlayerController(this);
            cropVideoView.setPlayer(cropPlayer.getPlayer());
            cropPlayer.prepare(this, videoPath);
            cropPlayer.setListener(this);
            readDuration(videoPath);
            applyVideoDimensions(videoPath);
        }
    }

    /*
     * Method to read Dimensions of source video and render onto view finder
     */
    @SneakyThrows
    private void applyVideoDimensions(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(new File(videoPath).getAbsolutePath());
        // Width, height and rotation come from metadata as strings; Integer.valueOf throws
        // NumberFormatException if any is absent, and rotation is passed to the view with the raw
        // width and height.
        int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotationDegrees = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        cropVideoView.setVideoSize(videoWidth, videoHeight, rotationDegrees);
        retriever.release();
    }

    /*
     * Method to read fileName and fileSize and render onto view
     */
    private void showFileInfo(String videoPath) {
        File file = new File(videoPath);
        tvFileName.setText(file.getName());
        tvFileSize.setText(AppUtils.formatFileSize(file));
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each of the four listed codes, AUDIOFOCUS_GAIN included, pauses the preview; any other
        // code is ignored.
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

    /*
     * Method to pause video playback
     */
    public void pausePlayback() {
        // cropPlayer is null when there was no intent extra or the file was missing; the icon
        // check guards a null view.
        if (cropPlayer != null) {
            cropPlayer.pause();
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.drawable.ic_play);
            }
        }

    }

    /*
     * Method to save last played position and release player
     */
    private void saveAndReleasePlayer() {
        // The crop preview is paused and released first. Then the position is saved and the player
        // is released and audio focus given back, so nothing keeps playing after back or the share
        // screen.
        if (cropPlayer != null) {
            cropPlayer.pause();
            cropPlayer.getPlayer().release();
        }
        if (player != null) {
            // Slot 0 of windowIndexState and positionState gets the window index and position
            // before player is released.
            windowIndexState[0] = player.getCurrentWindowIndex();
            positionState[0] = player.getCurrentPosition();
            player.setPlayWhenReady(false);
            player.release();
        }
        // Focus is abandoned even on the path where it was never requested.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here shows the play icon, so onResume can flip the preview back on.
        pausePlayback();
        isPlayerActive(player);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The test reads player, not cropPlayer; whenever player is not active, togglePlayPause
        // flips cropPlayer, starting it if paused and pausing it if playing.
        if (!isPlayerActive(player)) {
            togglePlayPause();
        }
    }
    /**
     * Returns true only for a non-null player in STATE_READY or STATE_BUFFERING with playWhenReady
     * set; for example, READY with playWhenReady false gives false, and null gives false at once.
     */
    public  boolean isPlayerActive( SimpleExoPlayer exoPlayer) {
        boolean playingCondition = true;
        if (exoPlayer == null) {
            return false;
        }

        int playbackState = exoPlayer.getPlaybackState();
        playingCondition = playingCondition && (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING);
        playingCondition = playingCondition && exoPlayer.getPlayWhenReady();

        return playingCondition;
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        DialogUtils.showVideoPlayingErrorDialog(this);
    }

    @OnClick({R.id.ivBack, R.id.clCropOne, R.id.clCropTwo, R.id.clCropThree, R.id.clCropFore, R.id.clCropFive, R.id.clCropSix, R.id.rlSlowMotion, R.id.ivPlayPause})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // This preset unlocks the ratio, so the 10:10 value does not bind the window and the
            // crop is free-form.
            case R.id.clCropOne:
                applyTintColors(R.color.white, R.color.black, R.color.black, R.color.black, R.color.black, R.color.black);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
                cropVideoView.setFixedAspectRatio(false);
                cropVideoView.setAspectRatio(10, 10);
                break;
            // Locked 10:10, that is a square window.
            case R.id.clCropTwo:
                applyTintColors(R.color.black, R.color.white, R.color.black, R.color.black, R.color.black, R.color.black);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(10, 10);
                break;
            // 8:16 reduces to 1:2, a window twice as tall as wide.
            case R.id.clCropThree:
                applyTintColors(R.color.black, R.color.black, R.color.white, R.color.black, R.color.black, R.color.black);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(8, 16);
                break;
            case R.id.clCropFore:
                applyTintColors(R.color.black, R.color.black, R.color.black, R.color.white, R.color.black, R.color.black);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(4, 3);
                break;
            case R.id.clCropFive:
                applyTintColors(R.color.black, R.color.black, R.color.black, R.color.black, R.color.white, R.color.black);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_selection_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(16, 9);
                break;
            case R.id.clCropSix:
                applyTintColors(R.color.black, R.color.black, R.color.black, R.color.black, R.color.black, R.color.white);
                applyBackgrounds(getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_unselected_bg), getResources().getDrawable(R.drawable.gradient_selection_bg));
                cropVideoView.setFixedAspectRatio(true);
                // 16:8 reduces to 2:1, twice as wide as tall.
                cropVideoView.setAspectRatio(16, 8);
                break;
            // rlSlowMotion is the button that starts the crop.
            case R.id.rlSlowMotion:
                startCrop();
                break;
            case R.id.ivPlayPause:
                togglePlayPause();
                break;
        }
    }

    /*
     * Method to tint the crop option icons
     */
    private void applyTintColors(int color_1, int color_2, int color_3, int color_4, int color_5, int color_6) {
        // SRC_IN keeps each icon's shape and replaces its color; arguments map in order to ivOne
        // through ivSix.
        ivOne.setColorFilter(ContextCompat.getColor(this, color_1), PorterDuff.Mode.SRC_IN);
        ivSecond.setColorFilter(ContextCompat.getColor(this, color_2), PorterDuff.Mode.SRC_IN);
        ivThird.setColorFilter(ContextCompat.getColor(this, color_3), PorterDuff.Mode.SRC_IN);
        ivForth.setColorFilter(ContextCompat.getColor(this, color_4), PorterDuff.Mode.SRC_IN);
        ivFifth.setColorFilter(ContextCompat.getColor(this, color_5), PorterDuff.Mode.SRC_IN);
        ivSix.setColorFilter(ContextCompat.getColor(this, color_6), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets the six icon backgrounds in the same order as applyTintColors; callers load each
     * drawable separately through getResources().getDrawable, so every icon gets its own instance.
     */
    private void applyBackgrounds(Drawable background_1, Drawable background_2, Drawable background_3, Drawable background_4, Drawable background_5, Drawable background_6) {
        ivOne.setBackground(background_1);
        ivSecond.setBackground(background_2);
        ivThird.setBackground(background_3);
        ivForth.setBackground(background_4);
        ivFifth.setBackground(background_5);
        ivSix.setBackground(background_6);
    }

    @Override
    protected DoneCallback getActivityCallback() {
        // No DoneCallback is given to the base class from here.
        return null;
    }

    /*
     * Method to start cropping video
     */
    private void startCrop() {
        // mkdir makes one level only, so the root folder is created before the cropped-video
        // folder inside it.
        File rootDir = new File(AppConfig.rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File croppedDir = new File(AppConfig.croppedVideoDirPath);
        if (!croppedDir.exists()) {
            croppedDir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "/video_" + timeStamp + ".mp4";
        // The output file name comes from MediaUtils.createMediaFile with an .mp4 suffix; the
        // result is kept in the outputPath field for later callbacks.
        outputPath = MediaUtils.createMediaFile(AppConfig.croppedVideoDirPath, ".mp4", false).getAbsolutePath();

        executeCrop(outputPath);
    }

    // Method to execute crop by using ffmpeg
    private void executeCrop(String outputPath) {
        // The rect is read when the crop starts. Its fields fill the filter in the order right,
        // bottom, left, top with a trailing colon: left 10, top 20, right 300, bottom 400 gives
        // crop=300:400:10:20:. Audio is copied without re-encoding, and -threads gets the
        // processor count, for example 8.
        Rect cropRect = cropVideoView.getCropRect();
        String cropParam = String.format("crop=%d:%d:%d:%d:", cropRect.right, cropRect.bottom, cropRect.left, cropRect.top);
        String[] complexCommand = {"-i", videoPath, "-filter:v", cropParam, "-c:a", "copy","-threads",String.valueOf(Runtime.getRuntime().availableProcessors()), outputPath};
        runFfmpegCommand(complexCommand);
    }

    /*
     * Method to open ShareVideo Screen
     */
    private void openShareScreen() {
        // Position 4 is passed along with the output path. Both players are released, and finish()
        // keeps back from returning here after a crop.
        Intent intent = new Intent(this, FinalShareVideoActivity.class);
        intent.putExtra("VIDEO_PATH", outputPath);
        intent.putExtra("position", 4);
        startActivity(intent);
        // The transition is applied after startActivity and before this screen releases its
        // players.
        ActivityUtils.applyTransition(this);
        saveAndReleasePlayer();
        finish();
    }

    // Method to run crop command ffmpeg
    private void runFfmpegCommand(String[] command) {
        // The arguments and an anonymous d go to ffmpegLoader.a, and the return value is kept for
        // cancelCrop. An exception while starting is printed and swallowed, leaving the screen
        // unchanged.
        try {
            ffmpegTask = ffmpegLoader.a(command, new d() {
                @Override
                public void a(String s) {
                    cropping = false;
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    openShareScreen();
                    Logger.log("corpping", "Video cropping");
                }

                @Override
                public void b(String s) {
                    updateProgress(s);
                }

                @Override
                public void c(String s) {
                    Logger.log("onFailure", s);
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    cropping = false;
                    AppUtils.setEnabledRecursive(rlMainLayout, true);
                    MediaUtils.deleteFile(outputPath);
                }

                @Override
                public void a() {
                    cropping = true;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.video_cropping));
                    AppUtils.setEnabledRecursive(rlMainLayout, false);

                }

                @Override
                public void b() {
                    if(cropPlayer.isPlaying()){
                        cropPlayer.pause();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to update progress from ffmpeg
    private void updateProgress(String message) {
        // Takes the text between time= and " bitrate". For "time=00:00:32.00 bitrate=512kbits/s"
        // that is 00:00:32.00, parsed as 1970-01-01 00:00:32.00 into 32000 ms. Lines lacking
        // either marker, or with nothing between them, change nothing.
        String timeMarker = "time=";
        int start_position = message.indexOf(timeMarker);
        int end_position = message.indexOf(" bitrate");
        if (start_position != -1 && end_position != -1) {
            String time = message.substring(start_position + timeMarker.length(), end_position);
            if (!time.equals("")) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    // In UTC, 1970-01-01 00:00 is epoch zero, so getTime gives the elapsed time
                    // itself with no zone offset.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date timeReference = simpleDateFormat.parse("1970-01-01 " + time);
                    long time_ms = (int) timeReference.getTime();
                    // Progress is time_ms * 100 / videoDuration, both in milliseconds. For example,
                    // 32000 ms into a 64000 ms clip gives 50 %.
                    int progress = (int) (time_ms * 100 / videoDuration);
                    // Values above 100 are skipped rather than shown.
                    if (pbTrimVideo != null && progress <= 100) {
                        pbTrimVideo.setProgress(progress);
                        tvPercentage.setText(String.valueOf(progress).concat(" %"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both range callbacks are empty; the crop window for the output is read from cropVideoView
     * only when startCrop runs.
     */
    @Override
    public void onCropRangeChanged(long start, long end) {
    }

    @Override
    public void onCropRangeChangedDetailed(long start, long end, long duration) {
    }

    @Override
    public void onBackPressed() {
        if (cropping) {
            DialogUtils.showLostDataDialog(
                    getString(R.string.something_is_in_progress),
                    this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelCrop(view);
                        }
                    });

        } else {
            saveAndReleasePlayer();
            super.onBackPressed();
        }
    }

    // Method to cancel crop
    private void cancelCrop(View view) {
        // Only when ffmpegLoader.a(ffmpegTask) returns true is the task passed to b and the output
        // deleted. The card reset, flag clearing and layout re-enabling happen only if the card is
        // still visible.
        if (ffmpegLoader.a(ffmpegTask)) {
            ffmpegLoader.b(ffmpegTask);
            MediaUtils.deleteFile(outputPath);
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);
                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                cropping = false;
                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }

        }
    }

    /**
     * Needs both players. Each branch sets the opposite of the current state, so this is a flip;
     * the icon then shows the action the next tap performs: ic_play after pausing, ic_pause_new
     * after starting.
     */
    private void togglePlayPause() {
        if (cropPlayer == null || player == null) {
            return;
        }

        if (cropPlayer.isPlaying()) {
            cropPlayer.setPlaying(!cropPlayer.isPlaying());
            ivPlayPause.setImageResource(R.drawable.ic_play);
        } else {
            cropPlayer.setPlaying(!cropPlayer.isPlaying());
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

}
