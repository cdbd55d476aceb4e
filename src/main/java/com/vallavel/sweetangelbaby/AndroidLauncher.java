/*
 * Hosts the game on Android by layering a translucent game surface over a full-screen VideoView,
 * and implements the handler interface so game code can drive the video, the SoundManager and ads.
 * Game calls are posted as Messages to a main-thread Handler, which dispatches on the message
 * code. Code 50 switches sound on or off, 20 starts video and recording, and 10 shows an ad. Any
 * other code seeks the video and pauses or resumes the SoundManager depending on the previous
 * code, kept in oldAction.
 */
package com.vallavel.sweetangelbaby;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gltualxqhnbffts.AdController;
import com.jalnetor.videogame.IActivityRequestHandler;
import com.jalnetor.videogame.MainClass;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {
	
	private VideoView videoView;
	private MediaPlayer player;
	private View gameView;
	private boolean isSoundOn = true;
	
	private StartAppAd startAppAd = new StartAppAd(this);
		
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Eight bits for each channel, alpha included, so the game surface can hold transparent
		// pixels.
		config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
		gameView = initializeForView(new MainClass(this), config);
		
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// With a translucent format and top z-order, the video beneath shows wherever the game
		// draws transparent pixels.
		if (graphics.getView() instanceof SurfaceView) {
			SurfaceView glView = (SurfaceView) graphics.getView();
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setZOrderOnTop(true);
		}
		videoView = new VideoView(this);
		// Looks up the raw resource named action by name; the android.resource URI needs its
		// numeric id.
		int id = getResources().getIdentifier("action", "raw", getPackageName());
		String path = "android.resource://" + getPackageName() + "/" + id;
		videoView.setVideoURI(Uri.parse(path));
		videoView.setOnPreparedListener(preparedListener);
		
		// The video is added first, so the game view added next sits above it.
		layout.addView(videoView, lParams);
		layout.addView(gameView);
		setContentView(layout, lParams);
        
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        // Shows an ad at launch and preloads the next, the same show-then-load order used by
        // showAds().
        startAppAd.showAd();
        startAppAd.loadAd();
        
        AdController myController = new AdController(AndroidLauncher.this, "YOUR_AD_APP_ID");
        myController.loadAd();
		}
	
	public void showAds(boolean once)
	{
		// Routed through the handler so the ad is shown on the main thread; the argument is not
		// used.
		handler.sendEmptyMessage(10);
	}
	
	private void showAds()
	{
		startAppAd.showAd();
		startAppAd.loadAd();
	}
	
	MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer mediaPlayer) {
			try {
                if (mediaPlayer.isPlaying() ) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
 
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.setLooping(false);
                // player stays null until the video is prepared, and videoSeek relies on it.
                player = mediaPlayer;
            }
            catch(Exception ex) {
               ex.printStackTrace();
            }
		}
	};
	
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case (50):
				if (msg.arg1 == 1)
				{
					setSoundOn(true);
				}
				else {
					setSoundOn(false);
				}
				break;
			case (20):
				enableMainScreen();
				break;
			case (10):
				showAds();
				break;
			default:
				// Example: code 3 after 0 pauses the manager; a later 0 with oldAction 3 resumes
				// it; 0 after 0 changes nothing.
				if (msg.what != 0)
				{
					disableSoundManager(true);
				}
				else {
					if (oldAction != 0)
					{
						disableSoundManager(false);
					}
				}
				videoSeek(msg.arg1, msg.arg2);
			}
			
			// Set for every code, including 50, 20 and 10, so a following 0 after any of these
			// also resumes sound.
			oldAction = msg.what;
		}
	};
	/**
	 * Last message code handled; starts at 0.
	 */
	private int oldAction;

	/**
	 * Packs the action code, a video time in milliseconds and a mute flag into a Message for the
	 * handler.
	 */
	public void setAction(int action, int time, int mute)
	{
		Message msg = new Message();
		msg.what = action;
		msg.arg1 = time;
		msg.arg2 = mute;
		handler.sendMessage(msg);
	}
	
	private void videoSeek(int time, int mute)
	{
		videoView.seekTo(time);
		// A value of 1 silences the video's player; any other value restores full volume.
		if (mute == 1)
		{
			player.setVolume(0, 0);
		}
		else {
			player.setVolume(1, 1);
		}
	}
	
	private void enableMainScreen()
	{
		videoView.start();
		SoundManager.Start();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Close returns early if Start never ran.
		SoundManager.Close();
	}

	@Override
	public int getTime() {
		return videoView.getCurrentPosition();
	}
	
	public boolean isSpeaking()
	{
		// True only while a recorded clip is being written to the audio track.
		return SoundManager.isTalking;
	}
	
	private void disableSoundManager(boolean action)
	{
		// With sound off, the manager stays paused whatever the action, so a return to code 0 does
		// not resume it.
		if (!isSoundOn)
		{
			SoundManager.Pause();
			return;
		}
		if (action)
		{
			SoundManager.Pause();
		}
		else {
			if (isSoundOn)
			{
				SoundManager.Continue();
			}
		}
	}
	
	private void setSoundOn(boolean onoff)
	{
		// Stored so later action changes keep this choice.
		isSoundOn = onoff;
		if (isSoundOn)
		{
			SoundManager.Continue();
		}
		else {
			SoundManager.Pause();
		}
	}
	
	@Override
    public void onBackPressed() {
        // The ad SDK sees the back press first, then the activity handles it.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
