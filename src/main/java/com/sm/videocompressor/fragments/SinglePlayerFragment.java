/*
 * Plays a list of saved videos passed in through the fragment arguments, giving each item its own
 * ExoPlayer and a control layer inflated into the same bound ConstraintLayout. onCreateView reads
 * the list and binds the views. onViewCreated then builds one player per item, measures the screen
 * width and calls setupItemView for each item, which wires the play, pause, repeat, mute and
 * rotate buttons and prepares a paused, file-backed media source. Vertical drags on the control
 * layer change system brightness on the left half of the screen and volume on the right half, and
 * only while the app may write system settings. The repeat button sets the shared repeatSingle
 * flag and the play button reads it; releaseAll stores a resume point and nulls each player, which
 * pauseAll then skips.
 */
package com.sm.videocompressor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.sm.videocompressor.R;
import com.sm.videocompressor.utils.DialogUtils;
import com.sm.videocompressor.utils.log.Logger;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment is the audio focus listener for its requests and the event listener of every
 * player, so a player error from any item reaches onPlayerError.
 */
public class SinglePlayerFragment extends Fragment implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    /**
     * Every item's control layer is added into this one container at full size, so later items are
     * drawn above earlier ones.
     */
    @BindView(R.id.clFirstView)
    ConstraintLayout clFirstView;
    @BindView(R.id.ivFirstAddVideo)
    ImageView ivFirstAddVideo;
    /**
     * Only index 0 is used: it holds the volume a newly built player reports, and toggleMute
     * restores it when unmuting.
     */
    private float[] volumes = new float[2];
    /**
     * Width in pixels of the default display; handleTouch splits touches at half of it.
     */
    private int screenWidth;
    /**
     * Touch point of the last ACTION_DOWN; each MOVE event compares against it rather than the
     * previous MOVE, so a drag keeps stepping while the finger stays past its start.
     */
    private float touchStartX;
    private float touchStartY;
    private AudioManager audioManager;
    private ArrayList<VideoSavedModel> videoModels = new ArrayList<VideoSavedModel>();
    private ArrayList<Integer> pendingPositions = new ArrayList<>();
    /**
     * Resume point indexed by the position argument of initializePlayer; releaseAll writes only
     * slot 0, and the only caller passes 0, so every player seeks to the same pair.
     */
    private int[] savedWindowIndexes = new int[2];
    private long[] savedPositions = new long[2];
    private boolean wasWriteEnabled = false;
    /**
     * Chosen on ACTION_DOWN; a touch at exactly half the width sets neither flag and leaves the
     * previous values in place.
     */
    private boolean leftSideTouch;
    private boolean rightSideTouch;
    private long touchDeltaY;
    private long touchDeltaX;
    /**
     * Refreshed in setupItemView and on every touch event; gestures act only while it is true.
     */
    private boolean canWriteSettings;
    /**
     * True while the repeat button shows single-play mode (player repeat off); onPlayClick then
     * toggles play and pause itself instead of calling startPlayback. It is shared, so the last
     * repeat change on any item decides it for all items.
     */
    private boolean repeatSingle=false;

    /**
     * Widens the FileDataSource to DataSource so the factory lambda in initializePlayer can return
     * the one shared instance.
     */
    private static DataSource asDataSource(FileDataSource dataSource) {

        return dataSource;
    }

    /**
     * On create view
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState saved instance state
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the list stays empty and initPlayers builds no players.
        if (getArguments() != null) {
            getArguments().getInt("position");
            // The list must be present in the bundle, since initPlayers reads its size without a
            // null check.
            videoModels = getArguments().getParcelableArrayList("PASS_DATA");
        }

        // Used for focus requests in startPlayback, the volume gesture, and giving up focus in
        // releaseAll.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_single_player, container, false);
        // Fills clFirstView and ivFirstAddVideo through the generated binding; this must happen
        // before initPlayers reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Players are built only once the view exists, because each item is attached to the bound
        // clFirstView.
        initPlayers();

    }


    /**
     * Builds one player per item and stores it, together with the shared container and add-video
     * image, in the item, then attaches all items; every item gets the same clFirstView.
     */
    private void initPlayers() {

        for (int i = 0; i < videoModels.size(); i++) {

            // 1. Create a default TrackSelector
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultLoadControl loadControl = new DefaultLoadControl();

            // 2. Create the player
            SimpleExoPlayer simpleExoPlayer =
                    new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            // Overwritten for each item, so the starting volume of the last player built is the
            // one unmute restores.
            volumes[0] = simpleExoPlayer.getVolume();
            videoModels.get(i).setViewPosition(i);
            videoModels.get(i).setView(firstView());
            videoModels.get(i).setPlayer(simpleExoPlayer);
            videoModels.get(i).setAddNewVideo(firstAddVideoView());

        }

        // screenWidth is set here, before any touch arrives.
        measureScreenWidth();
        attachPlayers();

    }

    /**
     * Event X in handleTouch is relative to the touched view, while this width is that of the
     * whole display.
     */
    private void measureScreenWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

    }

    /**
     * Attach players to each view
     */
    private void attachPlayers() {

        // Items are attached in list order, and each file path becomes a file URI for its media
        // source.
        for (VideoSavedModel videoSavedModel : videoModels) {
            Uri uri = Uri.fromFile(new File(videoSavedModel.getVideoPath()));
            setupItemView(videoSavedModel.getView(), videoSavedModel, uri, videoSavedModel.getPlayer());

        }


    }

    /**
     * Below API 23 this reports false, so the brightness and volume gestures work only on API 23
     * and above once the write-settings permission is granted.
     */
    private boolean canWriteSettings(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return Settings.System.canWrite(context);
        }
        return false;
    }


    /**
     * Setup item view with item layout
     *
     * @param mainView        main view
     * @param videoSavedModel videoSavedModel
     * @param uri             uri
     * @param simpleExoPl     simple exoplayer
     */
    private void setupItemView(final ConstraintLayout mainView, VideoSavedModel videoSavedModel, Uri uri, SimpleExoPlayer simpleExoPl) {
        videoSavedModel.setPlayer(simpleExoPl);
        // Inflated with a null parent, so the layout size comes from the addView call at the end
        // of this method.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_container_view, null);

        final PlayerView vvSimpleExoPlayer = childView.findViewById(R.id.vvSimpleExoPlayer);
        final LinearLayout llFull = childView.findViewById(R.id.llFull);
        final ImageButton exoPlay = childView.findViewById(R.id.exo_play);
        // The stock control icons are replaced with this app's full-screen drawables.
        exoPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_full));
        final ImageButton exoPause = childView.findViewById(R.id.exo_pause);
        exoPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_full));
        final ImageButton exoForward = childView.findViewById(R.id.exo_ffwd);
        exoForward.setImageDrawable(getResources().getDrawable(R.drawable.ic_forwrd_full));
        final ImageButton exoBack = childView.findViewById(R.id.exo_rew);
        exoBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_backwrd_full));
        final ImageButton ibMute = childView.findViewById(R.id.ibVolumeControl);
        ibMute.setImageDrawable(getResources().getDrawable(R.drawable.ic_unmute_full));
        final ImageButton exoRepeat = childView.findViewById(R.id.exo_repeat_type);
        final ImageButton rotateScreen = childView.findViewById(R.id.exo_rotate);
        final DefaultTimeBar progressBar= childView.findViewById(R.id.exo_progress);


        rotateScreen.setOnClickListener(v -> onRotateClick(rotateScreen, v));
        // Below API 23 the field keeps its previous value until handleTouch refreshes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWriteSettings = Settings.System.canWrite(getContext());
        }

        // Called once during setup to move the new player's repeat mode on by one step: a player
        // in ExoPlayer's default off mode becomes repeat-all, shows the play-all icon and clears
        // repeatSingle.
        cycleRepeatMode(simpleExoPl, exoRepeat, videoSavedModel);
        exoRepeat.setOnClickListener(v -> onRepeatClick(simpleExoPl, exoRepeat, videoSavedModel, v));
        setupTouchControls(llFull);
        // Prepares the media paused at the saved resume point; playback starts only through the
        // play button.
        resumePlayer(vvSimpleExoPlayer, uri, simpleExoPl);
        videoSavedModel.setIbMute(ibMute);
        ibMute.setOnClickListener(v -> onMuteClick(videoSavedModel, ibMute, v));
        exoPlay.setOnClickListener(v -> onPlayClick(videoSavedModel, simpleExoPl, v));
        // Pause keeps the player prepared at its current position and does not give up audio
        // focus.
        exoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSavedModel.getPlayer().setPlayWhenReady(false);
                }
        });

        // Registering the fragment routes this player's errors to onPlayerError, which shows the
        // error dialog.
        simpleExoPl.addListener(SinglePlayerFragment.this);
        videoSavedModel.setChildView(childView);

        // Added at full size into the shared container as the last step, after every control has
        // been wired.
        mainView.addView(childView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * Reads the current orientation, then requests the opposite one and swaps the button icon.
     */
    private void onRotateClick(ImageButton rotateScreen, View v) {

        applyOrientation(getResources().getConfiguration().orientation,rotateScreen);
        }

    private void onRepeatClick(SimpleExoPlayer simpleExoPl, ImageButton exoRepeat,  VideoSavedModel videoSavedModel, View v) {


        cycleRepeatMode(simpleExoPl, exoRepeat, videoSavedModel);
    }

    private void onMuteClick(VideoSavedModel videoSavedModel, ImageButton ibMute, View v) {

        toggleMute(videoSavedModel, ibMute);

    }


    /**
     * With repeat-all (repeatSingle false) the play button always goes through startPlayback,
     * which requests audio focus; in single mode it toggles between play and pause itself without
     * a focus request.
     */
    private void onPlayClick(VideoSavedModel videoSavedModel, SimpleExoPlayer simpleExoPl, View v) {
        if(!repeatSingle){
            startPlayback(videoSavedModel);
        }else {

            // In single mode the button pauses when the player is playing or buffering with play
            // requested.
            if (isPlaying(simpleExoPl)) {
                simpleExoPl.setPlayWhenReady(false);
            } else {
                // An ended player is first sent back to position 0 of its current window before
                // play is requested.
                if (simpleExoPl.getPlaybackState() == Player.STATE_ENDED) {
                    simpleExoPl.seekTo(simpleExoPl.getCurrentWindowIndex(), 0L);
                    simpleExoPl.setPlayWhenReady(true);
                } else if (simpleExoPl.getPlaybackState() == Player.STATE_ENDED) {
                    simpleExoPl.seekTo(simpleExoPl.getCurrentWindowIndex(), 0L);
                    simpleExoPl.setPlayWhenReady(true);
                } else {
                    simpleExoPl.setPlayWhenReady(true);
                }
            }
        }

    }

    /**
     * Buffering counts as playing as long as play was requested; null, idle and ended count as not
     * playing.
     */
    public boolean isPlaying(SimpleExoPlayer simpleExoPl) {
        if (simpleExoPl == null) return false;
        int state = simpleExoPl.getPlaybackState();

        return (state == Player.STATE_READY || state == Player.STATE_BUFFERING) && simpleExoPl.getPlayWhenReady();
    }

    /**
     * Steps the mode off to all, all to off, and one to all. Off sets repeatSingle true and shows
     * the single-play icon. Since setup already moves a player from off to all, the first click
     * gives off and the second click gives all again; this method never selects the repeat-one
     * mode.
     */
    private void cycleRepeatMode(SimpleExoPlayer simpleExoPl, ImageButton exoRepeat,  VideoSavedModel videoSavedModel) {
        switch (simpleExoPl.getRepeatMode()) {
            case Player.REPEAT_MODE_ALL:
                simpleExoPl.setRepeatMode(Player.REPEAT_MODE_OFF);
                exoRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_single_full));
                repeatSingle=true;
                break;
            case Player.REPEAT_MODE_OFF:
                simpleExoPl.setRepeatMode(Player.REPEAT_MODE_ALL);
                exoRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_all_full));
                repeatSingle=false;
                break;
            case Player.REPEAT_MODE_ONE:
                simpleExoPl.setRepeatMode(Player.REPEAT_MODE_ALL);
                exoRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_all_full));
                repeatSingle=false;
                break;
        }
        videoSavedModel.setPlayer(simpleExoPl);
    }

    /**
     * Start playback and request audio focus
     *
     * @param videoSavedModel videoSavedModel
     */
    private void startPlayback(VideoSavedModel videoSavedModel) {
        if (audioManager != null) {
            // API 23 and above asks for lasting focus and older versions for transient focus; the
            // result of the request is not checked, and playback starts either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        // From the ended state the current window is rewound to 0 first; otherwise playback
        // resumes where it is.
        if (videoSavedModel.getPlayer().getPlaybackState() == Player.STATE_ENDED) {
            videoSavedModel.getPlayer().seekTo(videoSavedModel.getPlayer().getCurrentWindowIndex(), 0);
            videoSavedModel.getPlayer().setPlayWhenReady(true);
        } else {
            videoSavedModel.getPlayer().setPlayWhenReady(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchControls(final LinearLayout llFull) {
        llFull.setOnTouchListener((v, event) -> {

            handleTouch(v, event);
            return true;
        });
    }


    private boolean handleTouch(View v, MotionEvent event) {
        // The permission is rechecked on every event, so a grant made while the player is open
        // applies from the next touch; without it, events are consumed and ignored.
        canWriteSettings = canWriteSettings(getContext());
        if(!canWriteSettings){

        }else {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();

                // Integer division: with a 1080-pixel width the split is at 540, so x 300 selects
                // the left (brightness) side and x 800 selects the right (volume) side.
                if (event.getX() < screenWidth / 2) {
                    leftSideTouch = true;
                    rightSideTouch = false;
                } else if (event.getX() > screenWidth / 2) {
                    leftSideTouch = false;
                    rightSideTouch = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Deltas are taken from the DOWN point, and Math.ceil rounds up, so a drift of
                // -0.4 px becomes 0 and one of 0.4 px becomes 1.
                touchDeltaX = (long) Math.ceil(event.getX() - touchStartX);
                touchDeltaY = (long) Math.ceil(event.getY() - touchStartY);

                // Only mostly vertical drags act: dx 10 with dy -40 counts, while dx 40 with dy
                // -10 does not.
                if (Math.abs(touchDeltaY) > Math.abs(touchDeltaX)) {
                    if (leftSideTouch) {
                        // Each MOVE event below the start lowers the brightness one level and each
                        // above raises it one level, within the system range 0 to 255.
                        int brightness = Settings.System.getInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, 0);
                        // A larger y means the finger is below the start point, which darkens the
                        // screen. A finger held below the start keeps stepping on every MOVE
                        // event, so a brightness of 120 becomes 117 after three events.
                        if (touchStartY < y) {
                            Settings.System.putInt(getContext().getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS, Math.max(0, brightness - 1));

                        } else if (touchStartY > y) {

                            Settings.System.putInt(getContext().getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS, Math.min(255, brightness + 1));

                        }
                    } else if (rightSideTouch) {
                        Logger.log("onTouch", "right");
                        // Same direction rule for volume: below the start lowers it and above
                        // raises it, one step per MOVE event, with the system volume UI shown.
                        if (touchStartY < y) {
                            audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        } else if (touchStartY > y) {
                            audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        }
                    }
                }
                break;

        }
    }
        return true;
    }

    /**
     * A portrait configuration requests landscape and shows the ic_potrait icon; any other value,
     * including landscape or undefined, requests portrait.
     */
    private void applyOrientation(int orientation,ImageButton ibOrientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
         ibOrientation.setImageDrawable(getResources().getDrawable(R.drawable.ic_potrait));

            } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ibOrientation.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotate));

            }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus gain and each listed loss all pause every player; other values are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pauseAll();
                break;
        }
    }


    /* Restart the player

     * @param vvSimpleExoPlayer simpleexoplayer's view
     * @param uri               uri
     * @param simpleExoPl  simple exoplayer
     */
    private void resumePlayer(PlayerView vvSimpleExoPlayer, Uri uri, SimpleExoPlayer simpleExoPl) {
        Logger.log("resumePlayer", "resumePlayer");
        initializePlayer(vvSimpleExoPlayer, uri, simpleExoPl, 0);
    }

    /**
     * Initialize player at particular position
     *
     * @param vvSimpleExoPlayer simpleexoplayer's view
     * @param uri               uri
     * @param simpleExoPl  simple exoplayer
     * @param position          video position
     */
    private void initializePlayer(final PlayerView vvSimpleExoPlayer, Uri uri, final SimpleExoPlayer simpleExoPl, final int position) {
        vvSimpleExoPlayer.setPlayer(simpleExoPl);
        final DataSpec dataSpec = new DataSpec(uri);

        // The file is opened and closed once here. A failure is only logged, and preparation goes
        // on.
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("SinglePlayerFragment", "initializePlayer " + e.getMessage());
        }

        // The factory hands back this same instance on every call rather than a new one.
        DataSource.Factory factory = () -> asDataSource(fileDataSource);

        // A single progressive source for the one file URI, read through the shared
        // FileDataSource.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);

        // Prepared with resetPosition true and resetState false, then held paused; the seek moves
        // to the saved window and position, which are 0 and 0 until releaseAll has stored a point.
        simpleExoPl.prepare(mediaSource, true, false);
        simpleExoPl.setPlayWhenReady(false);
        simpleExoPl.seekTo(savedWindowIndexes[position], savedPositions[position]);
        simpleExoPl.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if ((playbackState == Player.STATE_ENDED) && simpleExoPl.getPlaybackState() == Player.STATE_BUFFERING) {
                    simpleExoPl.seekTo(savedWindowIndexes[position], 0);
                    simpleExoPl.setPlayWhenReady(true);
                }
            }
        });
    }

    /**
     * Mute unMute player
     *
     * @param videoSavedModel videoSavedModel
     * @param ibMute            mute button
     */
    private void toggleMute(VideoSavedModel videoSavedModel, ImageButton ibMute) {
        // A volume of exactly 0 counts as muted; unmuting restores volumes[0], the starting volume
        // of the last player built, rather than any level set later.
        if (videoSavedModel.getPlayer().getVolume() == 0) {
            videoSavedModel.getPlayer().setVolume(volumes[0]);
            ibMute.setImageResource(R.drawable.ic_unmute_full);
        } else {
            ibMute.setImageResource(R.drawable.ic_mute_full);
            videoSavedModel.getPlayer().setVolume(0f);
        }
    }

    /**
     * Pass view of first player
     *
     * @return view
     */
    private ConstraintLayout firstView() {
        return clFirstView;
    }

    /**
     * Pass view of ivAddFirst
     *
     * @return view
     */
    private ImageView firstAddVideoView() {
        return ivFirstAddVideo;
    }


    /**
     * Release players
     */
    public void releaseAll() {
        // Each player's window and position go into slot 0, so with several items the last one
        // processed wins. Each player is then paused, released and dropped from its item, so
        // pauseAll and later passes skip it.
        for (VideoSavedModel videoSavedModel : videoModels) {
            if (videoSavedModel.getPlayer() != null) {
                savedWindowIndexes[0] = videoSavedModel.getPlayer().getCurrentWindowIndex();
                savedPositions[0] = videoSavedModel.getPlayer().getCurrentPosition();
                videoSavedModel.getPlayer().setPlayWhenReady(false);
                videoSavedModel.getPlayer().release();
                videoSavedModel.setPlayer(null);
            }

        }
        // Runs after the loop and needs audioManager, which onCreateView sets.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only a dialog is shown; the failing player is neither released nor reset here.
        DialogUtils.showVideoPlayingErrorDialog(getActivity());
    }


    /**
     * Skips items whose player releaseAll has already dropped; called for audio focus changes.
     */
    public void pauseAll() {
        for (VideoSavedModel videoSavedModel : videoModels) {
            if (videoSavedModel.getPlayer() != null) {
                videoSavedModel.getPlayer().setPlayWhenReady(false);

            }
        }
    }




}
