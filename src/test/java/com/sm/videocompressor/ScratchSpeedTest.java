package com.sm.videocompressor;

import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import androidx.appcompat.app.AppCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchSpeedTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); }
    }
    @Test
    public void t() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        System.err.println("compress:");
        LayoutInflater.from(a).inflate(R.layout.activity_video_compress, null);
        System.err.println("bar:");
        new com.warkiz.widget.IndicatorSeekBar(a, null);
        System.err.println("player:");
        new com.google.android.exoplayer2.ui.PlayerView(a);
        System.err.println("end");
    }
}
