package com.vallavel.sweetangelbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.badlogic.gdx.Game;
import com.jalnetor.Screens.GameScreen;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher activity;
	private VideoView video;

	private void launch() {
		controller = Robolectric.buildActivity(AndroidLauncher.class).create();
		activity = controller.get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		video = (VideoView) layout.getChildAt(0);
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		controller.start().resume().visible();
	}

	private void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private boolean gameScreenShows() {
		return ((Game) activity.getApplicationListener()).getScreen() instanceof GameScreen;
	}

	@After
	public void close() {
		activity.finish();
		controller.pause().stop().destroy();
	}

	@Test
	public void launchShowsSplashThenGameScreen() throws InterruptedException {
		launch();
		int id = activity.getResources().getIdentifier("action", "raw", activity.getPackageName());
		assertNotEquals(0, id);
		assertEquals("android.resource://com.vallavel.sweetangelbaby/" + id, shadowOf(video).getVideoURIString());
		waitFor(() -> video.getCurrentPosition() == 100, 5000);
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(l -> l.msg.equals("showAd")));
		assertNotEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		waitFor(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START, 12000);
		waitFor(this::gameScreenShows, 1000);
	}
}
