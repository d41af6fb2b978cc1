/*
 * Full-screen, portrait-only screen that plays one saved video inside a player fragment. onCreate
 * prepares the window and takes the VideoSavedModel passed under the "PASS_DATA" extra. It wraps
 * the model in a one-element list and hands that list to a new SinglePlayerFragment added to
 * flContainer. Lifecycle callbacks look the fragment up again by container id: onPause and onStop
 * pause playback, and the back button releases the player and empties the list before finishing.
 */
package com.sm.videocompressor.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.datalayers.model.VideoSavedModel;
import com.sm.videocompressor.fragments.SinglePlayerFragment;

import java.util.ArrayList;

public class VideoPreviewScreen extends BaseActivity {
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.clMain)
    ConstraintLayout clMain;
    private SinglePlayerFragment playerFragment;
    /**
     * List form of the single model. The fragment receives it under the same "PASS_DATA" key the
     * intent used.
     */
    private ArrayList<VideoSavedModel> savedModels = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_preview_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen();
    }

    /**
     * Order matters: window flags and orientation come first, then the intent data, then the
     * fragment. showPlayerFragment reads savedModels, so readIntentData must run before it.
     */
    private void setupScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyStatusBarStyle();
        // set window orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        readIntentData();
        showPlayerFragment();
    }

    private void readIntentData() {
        // The extra becomes the list's only element.
        VideoSavedModel videoSavedModel = getIntent().getParcelableExtra("PASS_DATA");
        savedModels.add(videoSavedModel);
    }

    private void showPlayerFragment() {
        SinglePlayerFragment simpleExoPlayerFragment = new SinglePlayerFragment();
        Bundle bundle = new Bundle();
        // The ArrayList is stored as a Serializable, so the fragment has to read it back with
        // getSerializable and a cast.
        bundle.putSerializable("PASS_DATA", savedModels);
        simpleExoPlayerFragment.setArguments(bundle);
        // The fragment is attached under flContainer's id, which is also the key used later to
        // find it again.
        getSupportFragmentManager().beginTransaction().add(flContainer.getId(), simpleExoPlayerFragment).commit();
    }

    /**
     * On API 19 and 20 the status bar is made translucent, and from 19 up the layout extends under
     * it. From 21 the translucent flag is removed again and a transparent status bar colour is
     * used instead. Example: on API 21 the first block is skipped and the second and third run; on
     * API 19 only the first two run.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment is found by container id, and releaseAll runs on it before the list it was
        // given is cleared. Nothing is released when no fragment is attached.
        playerFragment = (SinglePlayerFragment) getSupportFragmentManager().findFragmentById(flContainer.getId());
        if (playerFragment != null) playerFragment.releaseAll();
        savedModels.clear();
        super.onBackPressed();
    }

    @Override
    protected DoneCallback getActivityCallback() {
        // No completion callback is supplied to the base class.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlayer();
    }

    /**
     * Called from both onPause and onStop, so pauseAll can run twice in a row. It is skipped when
     * no fragment is attached.
     */
    private void pausePlayer() {
        playerFragment = (SinglePlayerFragment) getSupportFragmentManager().findFragmentById(flContainer.getId());
        if (playerFragment != null) playerFragment.pauseAll();
    }
}
