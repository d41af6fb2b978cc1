/*
 * Lets the user choose a start and end range of a video with a two-thumb slider, preview just that
 * range in a VideoView, and then produce a trimmed, or trimmed and more heavily compressed, MP4
 * copy. The range slider, the preview seek bar, the 100 ms progress runnable and the command
 * builder all share startSec, endSec and selectedDurationSec. The preview seek bar holds a
 * millisecond offset from startSec, not an absolute position. The trim button builds an
 * ffmpeg-style argument array and passes it, with a callback object, to ffmpeg.a. The callback's
 * methods drive the progress overlay, the processing flags and the move to
 * FinalShareVideoActivity.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import b.a.a.d;
import b.a.a.h;
import b.a.a.i;

import butterknife.BindView;
import butterknife.OnClick;

import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.DateTimeUtils;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.MediaUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.customvideoviews.CustomRangeSeekBar;
import com.sm.videocompressor.customvideoviews.RangeSeekBarListener;
import com.sm.videocompressor.customvideoviews.TileView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class CutAndCompressVideoActivity extends com.sm.videocompressor.activities.BaseActivity implements AudioManager.OnAudioFocusChangeListener,
        DoneCallback {

    @BindView(R.id.tlvVideoFrame)
    TileView tlvVideoFrame;
    @BindView(R.id.sbVideo)
    AppCompatSeekBar sbVideo;


    @BindView(R.id.vvMainVideo)
    VideoView vvMainVideo;

    @BindView(R.id.sbVideoSelection)
    CustomRangeSeekBar sbVideoSelection;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.cvProgressDialog)
    RelativeLayout cvProgressDialog;
    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;
    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;
    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;
    @BindView(R.id.tvFileSize)
    AppCompatTextView tvFileSize;
    @BindView(R.id.rlCutAndCompress)
    RelativeLayout rlCutAndCompress;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;

    @BindView(R.id.rlMainLayout)
    LinearLayout rlMainLayout;

    @BindView(R.id.rlVideDetails)
    RelativeLayout rlVideDetails;

    @BindView(R.id.cvVideoCrop)
    CardView cvVideoCrop;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbTrim)
    RadioButton rbTrim;
    @BindView(R.id.rbTrimAndCompress)
    RadioButton rbTrimAndCompress;
    @BindView(R.id.ivDot)
    AppCompatImageView ivDot;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvButtonName)
    AppCompatTextView tvButtonName;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    /**
     * Guards updateRangeUi so the slider and labels are filled in only on the first prepare, even
     * if the player prepares again.
     */
    boolean rangeInitialized = false;


    private File externalStorageDir;
    private File outputDir;
    private String outputPath;
    private String videoPath;
    private String outputFilePath;
    /**
     * Captures the HH:MM:SS value after "time=" in each progress line passed to the callback, for
     * the percentage calculation.
     */
    private Pattern timePattern;
    private h ffmpeg;
    /**
     * processing is true while the progress overlay is up and makes back-press ask for
     * confirmation; trimInProgress blocks a second trim from starting until a callback or onResume
     * clears it.
     */
    private boolean processing, trimInProgress;
    private i ffmpegTask;
    private int videoDurationSec;
    private long durationSec;
    private int videoHeight;
    private int videoWidth;
    private int selectedDurationSec;
    /**
     * Range bounds in whole seconds; onRangeChanged derives them from thumb percentages, and the
     * seek bar, playback and command arguments all offset from startSec.
     */
    private int startSec;
    private int endSec;
    private int totalDurationMs;
    private final int requestCodeStart = 1113;
    private final int requestCodeEnd = 1114;
    private final int requestCodeAux = 1115;
    /**
     * Holds the elapsed-time label back until playback has reached the start second of the range;
     * resetPlayback sets it back to false.
     */
    boolean startReached = false;
    /**
     * Shortest selection, in seconds, that onTrimClicked accepts.
     */
    int minDurationSec = 5;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_cut_and_compress_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Order matters: readIntentVideo must set videoPath before the posted loadVideoFrames runs.
     * Because that work is posted, it runs after setupViews returns, so the prepared and
     * completion listeners added later in this method are already attached when the URI is set.
     */
    private void setupViews() {
        ActivityUtils.loadInterstitial(this);
        ActivityUtils.loadBanner(rlAds, this);
        timePattern = Pattern.compile("time=(\\d+:\\d+:\\d+)");
        setupToolbar(tbMain);
        initAds();
        initFfmpegIfSupported();
        readIntentVideo();
        initOutputPaths();
        postLoadVideo();
        setupVideoListeners();
        setupRangeSlider();
        setupSeekBar();

        // Requests long-term focus on API 23 and above and transient focus below it; changes are
        // delivered to onAudioFocusChange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Pauses the preview for gain, loss, transient loss and can-duck; any other focus code is
        // ignored.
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
            default:
                break;
        }
    }

    /**
     * ffmpeg is assigned only when h.a(this).a() returns true; otherwise the field stays null.
     */
    private void initFfmpegIfSupported() {
        if (h.a(this).a()) {
            ffmpeg = h.a(this);
        }
    }

    private void initAds() {
        ActivityUtils.loadBanner(rlAds, this);
        ActivityUtils.loadInterstitial(this);
    }

    /**
     * Queues the frame and URI loading on tlvVideoFrame's message queue instead of running it
     * straight away.
     */
    private void postLoadVideo() {
        tlvVideoFrame.post(this::loadVideoFrames);
    }

    private void loadVideoFrames() {
        loadVideoUri(Uri.parse(videoPath));
        vvMainVideo.setVideoURI(Uri.parse(videoPath));
    }


    /**
     * The seek bar's range is 0 to selectedDurationSec*1000 ms, and a progress value is added to
     * startSec*1000 to get the player position. For example, startSec 30 and progress 4500 seek to
     * 34500 ms.
     */
    private void setupSeekBar() {
        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // progressUpdater calls setProgress while the video plays, which also fires this
                // method; the isPlaying check stops those updates from seeking the player back
                // into itself.
                if (!(vvMainVideo.isPlaying())) {
                    vvMainVideo.seekTo((startSec * 1000) + progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                resetPlayback();
            }

            // Stops the updater and seeks once to the released position; startPlayback resumes
            // from there.
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressHandler.removeCallbacks(progressUpdater);
                vvMainVideo.seekTo((startSec * 1000) + sbVideo.getProgress());
            }
        });
    }

    /**
     * Rewinds to the start of the range, paused, with the seek bar at zero and its max set to the
     * current selection length. It is called when a drag starts on either the seek bar or a range
     * thumb.
     */
    private void resetPlayback() {
        if (vvMainVideo != null) {

            progressHandler.removeCallbacks(progressUpdater);


            sbVideo.setMax(selectedDurationSec * 1000);
            sbVideo.setProgress(0);


            vvMainVideo.seekTo(startSec * 1000);
            vvMainVideo.pause();
            ivPlay.setBackgroundResource(R.drawable.ic_play);
            startReached = false;
        }
    }

    /**
     * Only drag start and drag movement are handled: a drag start rewinds playback, and each
     * movement recomputes the range through onRangeChanged.
     */
    private void setupRangeSlider() {
        sbVideoSelection.addOnRangeSeekBarListener(new RangeSeekBarListener() {

            @Override
            public void onCreate(CustomRangeSeekBar seekBar, int thumb, float value) {
            }

            @Override
            public void onSeek(CustomRangeSeekBar seekBar, int thumb, float value) {
                onRangeChanged(thumb, value);
            }

            @Override
            public void onSeekStart(CustomRangeSeekBar seekBar, int thumb, float value) {
                resetPlayback();
            }

            @Override
            public void onSeekStop(CustomRangeSeekBar seekBar, int thumb, float value) {

            }
        });
    }

    private void setupVideoListeners() {
        vvMainVideo.setOnPreparedListener(mp -> onVideoPrepared(mp));
        vvMainVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackComplete();
            }
        });
    }

    /**
     * Stores the player's dimensions and total duration in ms before initRange, then shows the
     * range start frame.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();
        totalDurationMs = vvMainVideo.getDuration();
        initRange(mp);
        vvMainVideo.seekTo(startSec * 1000);
    }

    /**
     * Builds outputPath from the app name, the temp directory and the current epoch milliseconds,
     * and builds outputDir under external storage; the trim itself writes to outputFilePath, which
     * is built in prepareOutput.
     */
    private void initOutputPaths() {
        outputPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + AppConfig.tempDirPath + File.separator + new Date().getTime() + ".mp4";
        externalStorageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        outputDir = new File(externalStorageDir + File.separator + AppConfig.tempDirPath);
    }

    /**
     * With no extras, videoPath stays unset and the file info and duration are not read.
     */
    private void readIntentVideo() {
        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            showFileInfo(videoPath);
            readVideoDuration(videoPath);
        }
    }

    private void showFileInfo(String path) {
        File f = new File(path);
        tvFileName.setText(f.getName());
        tvFileSize.setText(AppUtils.formatFileSize(f));
    }

    @SneakyThrows
    private void readVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(path));
        durationSec = Long
                .parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        Logger.debug("duration", durationSec + "");
        retriever.release();
    }

    private void loadVideoUri(Uri uri) {
        tlvVideoFrame.setVideo(uri);
    }


    /**
     * Recomputes the duration in whole seconds on every prepare, but fills in the range UI only
     * once.
     */
    private void initRange(MediaPlayer mp) {
        videoDurationSec = mp.getDuration() / 1000;
        if (!rangeInitialized) {
            rangeInitialized = true;
            updateRangeUi();
        }
    }

    /**
     * Sets up the initial range, with start at 0 and a selection as long as the whole video, then
     * seeks to the start and writes both labels as mm:ss.
     */
    private void updateRangeUi() {
        if (videoDurationSec < totalDurationMs) {
            startSec = 0;
            endSec = videoDurationSec;
        } else {
            startSec = 0;
            endSec = totalDurationMs;
            int start = (startSec * 100 / videoDurationSec);
            sbVideoSelection.setThumbValue(0, start);
            int end = (endSec * 100 / this.videoDurationSec);
            sbVideoSelection.setThumbValue(1, end);
        }
        selectedDurationSec = this.videoDurationSec;
        sbVideoSelection.initThumbs();
        sbVideo.setMax(selectedDurationSec * 1000);
        vvMainVideo.seekTo(startSec * 1000);

        String strStartTime = startSec + "";
        if (startSec < 10) {
            strStartTime = "0" + startSec;
        }
        // Minutes are not wrapped at an hour. For example, endSec 125 gives 125/60 = 2 and 125%60
        // = 5, shown as "02:05", while 3725 shows as "62:05".
        int minutes = (Integer.parseInt(strStartTime)) / 60;
        int seconds = (Integer.parseInt(strStartTime)) % 60;

        String strEndTime = endSec + "";
        if (endSec < 10) {
            strEndTime = "0" + endSec;
        }
        int mins = (Integer.parseInt(strEndTime)) / 60;
        int secs = (Integer.parseInt(strEndTime)) % 60;

        tvStartTime.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
        tvEndTime.setText(String.format(Locale.US, "%02d:%02d", mins, secs));
    }

    /**
     * Stops the progress updates and rewinds to the range start with the play icon restored; the
     * start label then shows the rewound position.
     */
    private void onPlaybackComplete() {
        Logger.debug("Video Complete", "fsdfgdfgsdfs");
        progressHandler.removeCallbacks(progressUpdater);
        sbVideo.setProgress(0);
        vvMainVideo.pause();
        vvMainVideo.seekTo(startSec * 1000);
        ivPlay.setBackgroundResource(R.drawable.ic_play);
        tvStartTime.setText(DateTimeUtils.formatElapsedTime(vvMainVideo.getCurrentPosition()));
    }

    /**
     * Created on the activity's construction thread, so progressUpdater runs on the main thread
     * and may touch views.
     */
    private Handler progressHandler = new Handler();

    /**
     * Mirrors playback into the seek bar and start label every 100 ms and stops the preview once
     * the end second of the range is reached.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (sbVideo != null) {
                // The repost is queued before any checks, so the removeCallbacks inside
                // onPlaybackComplete cancels this pending run and the loop ends.
                progressHandler.postDelayed(progressUpdater, 100);
                sbVideo.setProgress(vvMainVideo.getCurrentPosition() - (startSec * 1000));
                if (vvMainVideo.getCurrentPosition() == 0) {
                    tvStartTime.setText(R.string.zero_duration);
                } else {
                    // Integer division means any position from 30000 to 30999 ms counts as
                    // reaching startSec 30.
                    if (vvMainVideo.getCurrentPosition() / 1000 == startSec) {
                        startReached = true;
                    }
                    if (startReached) {
                        tvStartTime.setText(DateTimeUtils.formatElapsedTime(vvMainVideo.getCurrentPosition()));
                    }
                }
                // Compares whole seconds by equality, so with endSec 45 any tick that lands
                // between 45000 and 45999 ms stops playback.
                if (vvMainVideo.getCurrentPosition() / 1000 == endSec) {
                    onPlaybackComplete();
                    vvMainVideo.pause();
                    vvMainVideo.seekTo(startSec * 1000);
                    sbVideo.setProgress(0);
                    ivPlay.setBackgroundResource(R.drawable.ic_play);
                }
            }
        }
    };

    public void startProgressUpdates() {
        progressHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Thumb values are percentages of the video duration and are truncated to seconds. For
     * example, on a 95 s video a value of 33.3 gives 31.6, stored as 31. Thumb 0 moves startSec
     * and thumb 1 moves endSec.
     */
    private void onRangeChanged(int thumb, float value) {
        switch (thumb) {
            case 0:
                startSec = (int) ((videoDurationSec * value) / 100);
                vvMainVideo.seekTo(startSec * 1000);
                Logger.debug("Start Position", startSec + "");
                break;
            case 1:
                endSec = (int) ((videoDurationSec * value) / 100);
                Logger.debug("end Position", endSec + "");
                break;
        }
        try {
            // After either thumb moves, the seek bar is re-scaled to the new selection length and
            // reset, and the labels are rewritten in the same mm:ss form as updateRangeUi. Any
            // exception is only printed.
            selectedDurationSec = endSec - startSec;
            sbVideo.setMax(selectedDurationSec * 1000);
            sbVideo.setProgress(0);
            vvMainVideo.seekTo(startSec * 1000);
            String strStartTime = startSec + "";
            if (startSec < 10) {
                strStartTime = "0" + startSec;
            }
            int minutes = (Integer.parseInt(strStartTime)) / 60;
            int seconds = (Integer.parseInt(strStartTime)) % 60;

            String strEndTime = endSec + "";
            if (endSec < 10) {
                strEndTime = "0" + endSec;
            }
            int mins = (Integer.parseInt(strEndTime)) / 60;
            int secs = (Integer.parseInt(strEndTime)) % 60;

            tvStartTime.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
            tvEndTime.setText(String.format(Locale.US, "%02d:%02d", mins, secs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids not matched by the switch fall through and do nothing.
     */
    @OnClick({R.id.ivBack, 2131362314, R.id.ivPlay, R.id.rlCutAndCompress, R.id.rbTrim, R.id.rbTrimAndCompress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivPlay:
                togglePlayback();
                break;
            case R.id.rbTrim:
            case R.id.rbTrimAndCompress:
                onRadioButtonClicked(view);
                break;

            case R.id.rlCutAndCompress:
                onTrimClicked();
                break;
        }
    }

    /**
     * Rejects selections shorter than minDurationSec; otherwise it sets trimInProgress, so
     * repeated taps cannot start a second run.
     */
    private void onTrimClicked() {
        if (endSec - startSec < minDurationSec) {
            showMessage(getString(R.string.video_lenght_invalid_msg), true);
        } else if (!trimInProgress) {
            trimInProgress = true;
            prepareOutput();
        }
    }


    /**
     * Creates the root and cut-video directories when missing (one level each, via mkdir), then
     * names the output and builds and runs the command.
     */
    private void prepareOutput() {
        File rootDir = new File(AppConfig.rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        File cutVideoDir = new File(AppConfig.cutVideoDirPath);
        if (!cutVideoDir.exists()) {
            cutVideoDir.mkdir();
        }
        DateFormat outputFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String outputString = outputFormat.format(new Date());
        String outputFileName = "video" + outputString + ".mp4";
        // The file name is "video" followed by the current time in yyyyMMdd_HHmmss form and
        // ".mp4", so two trims within the same second produce the same path; -y overwrites it.
        outputFilePath = cutVideoDir + "/" + outputFileName;
        runFfmpeg(buildFfmpegArgs());

    }


    /**
     * Chooses the command by comparing tvButtonName's text, which onRadioButtonClicked sets,
     * against the two string resources. Both variants use one thread per available processor, -ss
     * startSec and -t for the selection length in seconds.
     */
    private String[] buildFfmpegArgs() {
        if (tvButtonName.getText().toString().equals(getString(R.string.trim_video))) {
            return new String[]{"-threads", "" + Runtime.getRuntime().availableProcessors(), "-i",
                    videoPath, "-ss",
                    "" + startSec, "-t",
                    "" + (endSec - startSec), "-vcodec", "libx264", "-crf", "30", "-preset", "ultrafast",
                    "-strict", "experimental",
                    "-async", "1", "-y", outputFilePath};
        } else if (tvButtonName.getText().toString().equals(getString(R.string.trim_amp_compress_video))) {
            // The compress variant adds -r 15 and a higher CRF of 34, compared with 30 for the
            // plain trim.
            return new String[]{"-threads", "" + Runtime.getRuntime().availableProcessors(), "-i",
                    videoPath,
                    "-r", "15", "-ss", "" + startSec,
                    "-t", "" + (endSec - startSec),
                    "-vcodec", "libx264", "-preset", "ultrafast", "-strict", "experimental",
                    "-async",
                    "1", "-y", "-crf", "34",
                    outputFilePath};
        } else {

            // Returned when the button text matches neither mode.
            return new String[]{};

        }

    }

    /**
     * Stores the object returned by ffmpeg.a in ffmpegTask, which onCancelConfirmed later passes
     * back. Any exception thrown while starting is only printed.
     */
    private void runFfmpeg(final String[] command) {
        try {
            ffmpegTask = ffmpeg.a(command, new d() {
                @Override
                public void b(String s) {
                    // ffmpeg progress lines carry the processed time as time=HH:MM:SS, or time=N/A
                    // before the first output, which is skipped
                    if (s.contains("speed")) {
                        int selectedDuration = endSec - startSec;
                        Matcher matcher = timePattern.matcher(s);
                        if (!matcher.find()) {
                            return;
                        }
                        String[] timeParts = String.valueOf(matcher.group(1)).split(":");
                        // Converts the matched time to seconds and scales it by the selection
                        // length. For example, time=00:00:12 with a 30 s selection gives 12*100/30
                        // = 40.
                        long percent = (TimeUnit.HOURS.toSeconds(Long.parseLong(timeParts[0]))
                                + TimeUnit.MINUTES.toSeconds(Long.parseLong(timeParts[1]))
                                + Long.parseLong(timeParts[2])) * 100 / selectedDuration;
                        // Clamps to the range 1 to 100, so a reading of 00:01:05 on a 50 s
                        // selection (130) shows 100, and an early 0 shows 1.
                        if (percent >= 100) {
                            percent = 100;
                        }
                        if (percent == 0) {
                            percent += 1;
                        }
                        if (pbTrimVideo != null && pbTrimVideo.getVisibility() == View.VISIBLE) {
                            int progress = (int) percent;
                            pbTrimVideo.setProgress(progress);
                            tvPercentage.setText(progress + " %");
                            Logger.debug("tvPercentage", percent + " %");
                        }
                    }
                }

                // Hides the overlay, clears both flags and opens the share screen, which finishes
                // this activity.
                @Override
                public void a(String s) {
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    processing = false;
                    trimInProgress = false;
                    openShareScreen();

                }

                // Hides the overlay, clears both flags, re-enables the main layout and deletes
                // whatever was written at outputFilePath.
                @Override
                public void c(String s) {
                    if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                        cvProgressDialog.setVisibility(View.GONE);
                    }
                    processing = false;
                    trimInProgress = false;
                    AppUtils.setEnabledRecursive(rlMainLayout, true);
                    MediaUtils.deleteFile(outputFilePath);

                }

                // Starts the preview playing from the current seek-bar offset.
                @Override
                public void b() {
                    startPlayback();

                }


                // Sets processing, shows the overlay with a message matching the chosen mode, and
                // disables the main layout so the range cannot change mid-run.
                @Override
                public void a() {
                    processing = true;
                    cvProgressDialog.setVisibility(View.VISIBLE);
                    if (tvButtonName.getText().toString().equals(getString(R.string.trim_video))) {
                        tvProgressMessage.setText("Trimming Video");
                    } else if (tvButtonName.getText().toString().equals(getString(R.string.trim_amp_compress_video))) {
                        tvProgressMessage.setText("Trimming and Compressing Video");
                    }
                    AppUtils.setEnabledRecursive(rlMainLayout, false);

                }
            });
        } catch (Exception x) {
            x.printStackTrace();
        }
    }


    /**
     * While processing, back-press only shows a confirmation dialog whose action is
     * onCancelConfirmed. Otherwise it pauses the preview and leaves.
     */
    @Override
    public void onBackPressed() {
        if (processing) {
            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), this, view -> onCancelConfirmed(view));
        } else {
            pausePlayback();
            super.onBackPressed();
        }
    }

    /**
     * Acts only when ffmpeg.a returns true for the stored ffmpegTask. It then calls ffmpeg.b on it
     * and deletes the output, and resets the overlay, the flags and the layout's enabled state
     * only if the overlay was visible.
     */
    private void onCancelConfirmed(View v) {
        if (ffmpeg.a(ffmpegTask)) {
            ffmpeg.b(ffmpegTask);
            MediaUtils.deleteFile(outputFilePath);
            if (cvProgressDialog.getVisibility() == View.VISIBLE) {
                cvProgressDialog.setVisibility(View.GONE);
                tvPercentage.setText("");
                pbTrimVideo.setProgress(0);
                processing = false;
                trimInProgress = false;
                AppUtils.setEnabledRecursive(rlMainLayout, true);
            }
        }
    }

    /**
     * Passes the output path and a position extra of 3, shows an interstitial, and finishes, so
     * back-press from the share screen does not return here.
     */
    private void openShareScreen() {
        Intent intent = new Intent(this, FinalShareVideoActivity.class);
        intent.putExtra("VIDEO_PATH", outputFilePath);
        intent.putExtra("position", 3);
        startActivity(intent);
        ActivityUtils.showInterstitial(CutAndCompressVideoActivity.this);
        finish();
    }

    /**
     * Only sets the button label; buildFfmpegArgs and the progress message later read that label
     * to choose the mode.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.rbTrim:
                if (checked) {
                    tvButtonName.setText(getString(R.string.trim_video));
                }
                break;
            case R.id.rbTrimAndCompress:
                if (checked) {
                    tvButtonName.setText(getString(R.string.trim_amp_compress_video));
                }
                break;
        }
    }


    private void togglePlayback() {
        if (vvMainVideo.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Resumes from the range start plus the seek-bar offset, not from wherever the player last
     * stopped, then restarts the 100 ms updates.
     */
    private void startPlayback() {
        if (vvMainVideo != null) {
            vvMainVideo.seekTo(startSec * 1000 + sbVideo.getProgress());
            vvMainVideo.start();
            ivPlay.setBackgroundResource(R.drawable.ic_pause_new);
            sbVideo.setMax(selectedDurationSec * 1000);
            sbVideo.setProgress(sbVideo.getProgress());
            startProgressUpdates();
        }
    }


    /**
     * Removes the updater first, so no tick moves the seek bar after the pause, then parks the
     * player at the offset the seek bar shows.
     */
    private void pausePlayback() {
        if (vvMainVideo != null) {
            progressHandler.removeCallbacks(progressUpdater);
            vvMainVideo.pause();
            vvMainVideo.seekTo((startSec * 1000) + sbVideo.getProgress());
            sbVideo.setProgress(sbVideo.getProgress());
            ivPlay.setBackgroundResource(R.drawable.ic_play);
        }
    }


    /**
     * Clears trimInProgress whenever the activity resumes, so a trim can be started again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trimInProgress = false;
    }

    /**
     * Reloads the banner and interstitial ads.
     */
    @Override
    public void onDone() {
        initAds();
    }

    /**
     * Returns this activity as the DoneCallback whose onDone reloads the ads.
     */
    @Override
    protected DoneCallback getActivityCallback() {
        return this;
    }
}
