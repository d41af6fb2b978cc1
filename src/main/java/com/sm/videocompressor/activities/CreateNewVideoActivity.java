/*
 * Offers six video tools; each first lets the user pick a video from the gallery and then opens
 * the matching tool screen with that video's path. A tap stores the tool's request code in
 * pendingRequestCode. If storage permissions are held, it starts the gallery for a result under
 * that code; otherwise it asks for the permissions under one shared code. Once every permission is
 * granted, openGallery launches the gallery with the remembered code. onActivityResult maps the
 * returned code back to the tool screen and passes the picked path as VIDEO_PATH.
 */
package com.sm.videocompressor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.utils.CommonUtils;
import com.module.gallery.activity.GalleryActivity;
import com.sm.videocompressor.R;
import com.sm.videocompressor.interfaces.ActionHandler;
import com.sm.videocompressor.interfaces.DoneCallback;
import com.sm.videocompressor.utils.ActivityUtils;
import com.sm.videocompressor.utils.AppConfig;
import com.sm.videocompressor.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateNewVideoActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivVideoCompressor)
    RelativeLayout ivVideoCompressor;
    @BindView(R.id.ivVideoToAudio)
    RelativeLayout ivVideoToAudio;
    @BindView(R.id.ivFastForward)
    RelativeLayout ivFastForward;
    @BindView(R.id.ivSlowMotion)
    RelativeLayout ivSlowMotion;
    @BindView(R.id.ivCutAndCompress)
    RelativeLayout ivCutAndCompress;
    @BindView(R.id.ivCropVideo)
    RelativeLayout ivCropVideo;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Being final with a literal value makes this a compile-time constant, which is what lets it
     * serve as a case label in onActivityResult.
     */
    private final int videoRequestCode = 222;
    /**
     * One code covers every permission request, so which tool was chosen is carried separately in
     * pendingRequestCode.
     */
    private final int permissionRequestCode = 10011;
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Set before each permission check, so openGallery, which runs after the grant, still knows
     * which tool was tapped.
     */
    private int pendingRequestCode;

    @Override
    protected DoneCallback getActivityCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_create_new_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ActivityUtils.loadBanner(rlAds, this);
        ActivityUtils.loadInterstitial(this);
        setupToolbar(tbMain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.ivBack, R.id.ivCropVideo, R.id.ivCutAndCompress, R.id.ivFastForward, R.id.ivSlowMotion,
            R.id.ivVideoCompressor, R.id.ivVideoToAudio})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivCropVideo:
                // Codes 1111 to 1115 and 222 each stand for one tool and must match the cases in
                // onActivityResult. For example, crop stores 1114, the gallery returns under 1114,
                // and case 1114 opens CropVideoActivity.
                pendingRequestCode = 1114;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, 1114);
                break;

            case R.id.ivCutAndCompress:
                pendingRequestCode = 1115;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, 1115);
                break;

            case R.id.ivFastForward:
                pendingRequestCode = 1112;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, 1112);
                break;

            case R.id.ivSlowMotion:
                pendingRequestCode = 1113;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, 1113);
                break;

            case R.id.ivVideoCompressor:
                pendingRequestCode = videoRequestCode;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, videoRequestCode);
                break;

            case R.id.ivVideoToAudio:
                pendingRequestCode = 1111;
                checkPermissionAndOpenGallery(PERMISSIONS, permissionRequestCode, 1111);
                break;
        }
    }

    /**
     * With permissions already held, the gallery opens at once. Only this path clears temp files
     * and shows the interstitial; openGallery, used after a grant, repeats just the gallery
     * launch.
     */
    private void checkPermissionAndOpenGallery(String[] permissions, int permissionRequestCode, int requestCode) {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Intent galleryIntent = new Intent(this, GalleryActivity.class);
            galleryIntent.putExtra("isVideoOnly", true);
            startActivityForResult(galleryIntent, requestCode);
            clearTempFiles();
            ActivityUtils.showInterstitial(this);
        } else PermissionUtils.requestPermissions(this, permissions, permissionRequestCode);
    }

    private void clearTempFiles() {
        // Only entries directly inside the temp directory are deleted. File.delete fails on a
        // subdirectory that is not empty, so such a subdirectory is left in place.
        File tempDir = new File(AppConfig.tempDirPath);
        if (tempDir.exists()) {
            File[] files = tempDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, does nothing, and unmatched request
        // codes fall through the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case videoRequestCode:
                    // getStringExtra yields null when the gallery set no path, and that null is
                    // passed on as it is.
                    openVideoCompress(data.getStringExtra(CommonUtils.PATH));
                    break;

                case 1111:
                    openVideoToAudio(data.getStringExtra(CommonUtils.PATH));
                    break;

                case 1112:
                    openFastForward(data.getStringExtra(CommonUtils.PATH));
                    break;

                case 1113:
                    openSlowMotion(data.getStringExtra(CommonUtils.PATH));
                    break;

                case 1114:
                    openCropVideo(data.getStringExtra(CommonUtils.PATH));
                    break;

                case 1115:
                    openCutAndCompress(data.getStringExtra(CommonUtils.PATH));
                    break;
            }
        }
    }

    /**
     * Each open method starts its screen with an explicit intent carrying the path under
     * VIDEO_PATH, which is the key the tool screens receive.
     */
    private void openCutAndCompress(String path) {
        Intent intent = new Intent(this, CutAndCompressVideoActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    private void openCropVideo(String path) {
        Intent intent = new Intent(this, CropVideoActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    private void openSlowMotion(String path) {
        Intent intent = new Intent(this, SlowMotionActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    private void openFastForward(String path) {
        Intent intent = new Intent(this, FastForwardActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    private void openVideoToAudio(String path) {
        Intent intent = new Intent(this, VideoToAudioActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    private void openVideoCompress(String path) {
        Intent intent = new Intent(this, VideoCompressActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes get only the super call.
        if (requestCode == permissionRequestCode) {
            handlePermissionResult(permissions, requestCode, getString(R.string.storage_alert_msg), "", grantResults,
                    () -> openGallery());
        }
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        galleryIntent.putExtra("isVideoOnly", true);
        startActivityForResult(galleryIntent, pendingRequestCode);
    }

    private void handlePermissionResult(String[] permissions, int requestCode, String permissionRequiredMsg,
                                        String alertMsg, int[] grantResults, ActionHandler action) {
        // Collects the granted permissions by index. For two permissions with one denied, the list
        // holds 1 entry against a length of 2, so the alert is shown.
        List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++)
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) grantedPermissions.add(permissions[i]);

        if (grantedPermissions.size() == grantResults.length) {
            // An empty result array, as in an interrupted request, gives 0 == 0 but fails this
            // length check. In that case neither the gallery nor the alert appears.
            if (grantResults.length > 0) action.setAction();
        } else showPermissionAlert(permissions, requestCode, permissionRequiredMsg, alertMsg);
    }
}
