package com.sm.videocompressor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppUtils;
import com.sm.videocompressor.utils.MediaUtils;

import java.io.File;

/**
 * Shown after a tool has saved its result (VIDEO_PATH, or AUDIO_PATH for an MP3): the file's name
 * and size, a share button, and a button to My Work on the tab given by "position" (0-5, one per
 * tool). The tool screen has finished, so back leaves this screen for the one below it.
 */
public class FinalShareVideoActivity extends BaseActivity {

    private File savedFile;
    private int position;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_final_share_video;
    }

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.hasExtra("AUDIO_PATH") ? intent.getStringExtra("AUDIO_PATH") : intent.getStringExtra("VIDEO_PATH");
        savedFile = new File(path);
        position = intent.getIntExtra("position", 0);

        setupToolbar(findViewById(R.id.tbMain));
        ((AppCompatTextView) findViewById(R.id.tvFileName)).setText(savedFile.getName());
        ((AppCompatTextView) findViewById(R.id.tvFileSize)).setText(AppUtils.formatFileSize(savedFile));

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvShare).setOnClickListener(v -> AppUtils.shareMedia(this, MediaUtils.getFileUri(savedFile, this), null));
        findViewById(R.id.tvMyWork).setOnClickListener(v -> openMyWork());
    }

    // With the "position" extra, back from My Work goes to the home screen.
    private void openMyWork() {
        Intent intent = new Intent(this, VideoSavedListActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        ActivityUtils.applyTransition(this);
    }
}
