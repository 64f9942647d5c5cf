// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; its ijk kernel is native-only): a FrameLayout
// playing one URL in a VideoView, with a thumb, a start button, back and full-screen buttons, and window full screen.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final FrameLayout thumbBox;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private String title;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private GSYSampleCallBack callBack = new GSYSampleCallBack();
    // where the player sat before window full screen; null when not in it
    private ViewGroup fullParent;
    private Activity fullActivity;
    private int fullIndex;
    private ViewGroup.LayoutParams fullParams;
    private ActionBar hiddenActionBar;
    private boolean hidStatusBar;
    private int orientationBefore;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        thumbBox = new FrameLayout(context);
        addView(thumbBox, new LayoutParams(-1, -1));
        startButton = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        backButton = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreenButton = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        startButton.setOnClickListener(v -> play());
        thumbBox.setOnClickListener(v -> play());
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                resume();
            }
        });
        backButton.setOnClickListener(v -> quitWindowFullscreen());
        fullscreenButton.setOnClickListener(v -> {
            if (!quitWindowFullscreen()) {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        videoView.setOnPreparedListener(mp -> callBack.onPrepared(url, title, this));
        videoView.setOnCompletionListener(mp -> startButton.setVisibility(VISIBLE));
    }

    private ImageView button(int icon, int gravity) {
        ImageView b = new ImageView(getContext());
        b.setImageResource(icon);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(b, new LayoutParams(size, size, gravity));
        return b;
    }

    /** Called by GSYVideoOptionBuilder.build. */
    public void setUp(String url, String title, View thumb, boolean lockLand, boolean autoFullWithSize,
            GSYSampleCallBack callBack) {
        this.url = url;
        this.title = title;
        this.lockLand = lockLand;
        this.autoFullWithSize = autoFullWithSize;
        if (callBack != null) {
            this.callBack = callBack;
        }
        thumbBox.removeAllViews();
        if (thumb != null) {
            thumbBox.addView(thumb, new LayoutParams(-1, -1));
        }
    }

    private void play() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().setCurrent(this);
        thumbBox.setVisibility(GONE);
        startButton.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pause() {
        videoView.pause();
        startButton.setVisibility(VISIBLE);
    }

    public void resume() {
        if (thumbBox.getVisibility() != VISIBLE) {
            videoView.start();
            startButton.setVisibility(GONE);
        }
    }

    public void release() {
        videoView.stopPlayback();
        quitWindowFullscreen();
        thumbBox.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isLockLand() {
        return lockLand;
    }

    public boolean isAutoFullWithSize() {
        return autoFullWithSize;
    }

    /** Moves this player over the whole activity window; hides the action bar and/or status bar when asked. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        Activity activity = (Activity) context;
        if (fullParent != null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        fullActivity = activity;
        fullParent = (ViewGroup) getParent();
        fullIndex = fullParent.indexOfChild(this);
        fullParams = getLayoutParams();
        fullParent.removeView(this);
        content.addView(this, new LayoutParams(-1, -1));
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (hideActionBar && bar != null && bar.isShowing()) {
            bar.hide();
            hiddenActionBar = bar;
        }
        hidStatusBar = hideStatusBar;
        if (hideStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        orientationBefore = activity.getRequestedOrientation();
        if (lockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        keepPlaying(position, playing);
        callBack.onEnterFullscreen(url, title, this);
        return this;
    }

    /** Puts the player back where it was; false when it was not in window full screen. */
    public boolean quitWindowFullscreen() {
        if (fullParent == null) {
            return false;
        }
        Activity activity = fullActivity;
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        fullParent.addView(this, fullIndex, fullParams);
        fullParent = null;
        if (hiddenActionBar != null) {
            hiddenActionBar.show();
            hiddenActionBar = null;
        }
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(orientationBefore);
        keepPlaying(position, playing);
        callBack.onQuitFullscreen(url, title, this);
        return true;
    }

    // moving the VideoView re-creates its surface, which drops the player: reopen at the same place
    private void keepPlaying(int position, boolean playing) {
        if (thumbBox.getVisibility() == VISIBLE) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }
}
