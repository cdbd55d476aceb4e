/*
 * Robolectric tests that start AndroidLauncher and judge it from outside: the mic source set in
 * launch returns steady loud or quiet samples, ShadowSpeaker keeps each clip written, and
 * StartAppAd log lines are counted as ads. Each test calls launch or launchToGameScreen first and
 * close runs after it; waitFor and touch idle the main looper themselves, and results are read
 * mostly as video positions.
 */
package com.vallavel.sweetangelbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.badlogic.gdx.Game;
import com.jalnetor.Screens.GameScreen;
import com.vallavel.sweetangelbaby.device.ShadowSpeaker;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Each test starts AndroidLauncher as Android would and drives it as a user: touches on the game
 * view, given in game-world units (136 wide), and sound through the mic.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private static final float[] KISS = { 10, 160 }, SOUND = { 10, 75 }, BODY_OVERLAP = { 60, 115 }, OUTSIDE = { 100, 20 };

	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher activity;
	private VideoView video;
	private View game;
	private MediaPlayer player;
	private AudioRecord mic;
	/**
	 * Volatile because the test thread sets loud while the thread reading the mic reads it and
	 * bumps reads.
	 */
	private volatile boolean loud;
	private volatile int reads;

	private void launch() {
		// played is static, so clips from an earlier test would otherwise satisfy the checks here.
		ShadowSpeaker.played.clear();
		// Cleared so waitForSplashEnd waits for this launch's recorder, not one left from an
		// earlier test.
		mic = null;
		// The mic, paced at 8000 samples a second.
		ShadowAudioRecord.setSourceProvider(record -> {
			mic = record;
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					for (int i = offset; i < offset + size; i++) data[i] = (short) (loud ? 10000 : 10);
					try {
						// size / 8 milliseconds keeps the pace at 8000 samples a second: a
						// 1024-sample read sleeps 128 ms.
						Thread.sleep(size / 8);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					reads++;
					return size;
				}
			};
		});
		controller = Robolectric.buildActivity(AndroidLauncher.class).create();
		activity = controller.get();
		// The launcher's layout sits under the content view, with the video at index 0 and the
		// game view at index 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		video = (VideoView) layout.getChildAt(0);
		game = layout.getChildAt(1);
		player = new MediaPlayer();
		// The prepared listener is fired by hand; the player passed here is the one whose volume
		// the tests read.
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		// Resuming lets libGDX resume its GL view, and visible() gets it laid out, which
		// ShadowGLSurfaceView waits for before drawing.
		controller.start().resume().visible();
	}

	private void launchToGameScreen() throws InterruptedException {
		launch();
		waitForSplashEnd();
	}

	/** Message 20 has started the video and the mic has been read. */
	private void waitForSplashEnd() throws InterruptedException {
		waitFor(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START && mic != null, 20000);
	}

	@After
	public void close() {
		// Tests also call close themselves; the null check makes the @After call that follows do
		// nothing.
		if (controller == null) return;
		activity.finish();
		controller.pause().stop().destroy();
		controller = null;
	}

	private void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Runs what was posted to the main thread before each check; the sleep gives the GL
			// and mic threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Touches the game view at a point in game-world units and lets a few frames pass. */
	private void touch(float[] at) throws InterruptedException {
		// One scale, from the view's width, serves both axes: at 1080 pixels wide it is 1080 / 136
		// ≈ 7.94, so KISS (10, 160) lands near (79, 1271).
		float x = at[0] * game.getWidth() / 136, y = at[1] * game.getWidth() / 136;
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// 250 ms is about 15 of ShadowGLSurfaceView's 16 ms frames, enough for the render loop to
		// take the touch; idling then runs what it posted.
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean recording() {
		return mic.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
	}

	private boolean savedSound() {
		return activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("sound", false);
	}

	private long adsShown() {
		return ShadowLog.getLogsForTag("StartAppAd").stream().filter(l -> l.msg.equals("showAd")).count();
	}

	@Test
	public void launchShowsSplashThenGameScreen() throws InterruptedException {
		launch();
		int id = activity.getResources().getIdentifier("action", "raw", activity.getPackageName());
		assertNotEquals(0, id);
		assertEquals("android.resource://com.vallavel.sweetangelbaby/" + id, shadowOf(video).getVideoURIString());
		waitFor(() -> video.getCurrentPosition() == 100, 10000);
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
		assertTrue(adsShown() > 0);
		// Before the splash ends the video sits at 100 without having been started.
		assertNotEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		waitForSplashEnd();
		waitFor(() -> ((Game) activity.getApplicationListener()).getScreen() instanceof GameScreen, 3000);
	}

	@Test
	public void splashEndStartsVideoAndMicAndTouches() throws InterruptedException {
		launch();
		waitFor(() -> video.getCurrentPosition() == 100, 10000);
		touch(KISS);
		// Touches during the splash neither seek the video nor create the recorder.
		assertEquals(100, video.getCurrentPosition());
		assertEquals(null, mic);
		waitForSplashEnd();
		assertTrue(recording());
		touch(KISS);
		assertEquals(11600, video.getCurrentPosition());
	}

	@Test
	public void touchPlaysActionThenReturnsToIdle() throws InterruptedException {
		launchToGameScreen();
		touch(KISS);
		assertEquals(11600, video.getCurrentPosition());
		assertTrue(!recording());
		touch(BODY_OVERLAP);
		assertEquals("ignored while playing", 11600, video.getCurrentPosition());
		video.seekTo(18200);
		waitFor(() -> video.getCurrentPosition() == 100, 3000);
		assertTrue(recording());
		// Diaper (22500) and smiling (18600) overlap here: the lower index, diaper, wins.
		touch(BODY_OVERLAP);
		assertEquals(22500, video.getCurrentPosition());
	}

	@Test
	public void soundIconSwitchesAndIsSavedForNextLaunch() throws InterruptedException {
		launchToGameScreen();
		touch(SOUND);
		// One touch turns sound off, so it starts on, and the new value is saved at once.
		assertEquals(false, savedSound());
		assertTrue(!recording());
		touch(KISS);
		video.seekTo(18200);
		waitFor(() -> video.getCurrentPosition() == 100, 3000);
		assertTrue("stays paused through an action", !recording());
		close();
		launchToGameScreen();
		assertTrue("off was read back, so the mic stays paused", !recording());
		touch(SOUND);
		assertEquals("off was read back, so this turns it on", true, savedSound());
		assertTrue(recording());
	}

	@Test
	public void speechIsPlayedBackWhileBabyTalks() throws InterruptedException {
		launchToGameScreen();
		Thread.sleep(1500);
		assertTrue("quiet plays nothing", ShadowSpeaker.played.isEmpty());
		loud = true;
		Thread.sleep(1000);
		loud = false;
		// 21000 is the position the app seeks to while it plays the speech back.
		waitFor(() -> video.getCurrentPosition() == 21000 && !ShadowSpeaker.played.isEmpty(), 6000);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
		// The clip is played at 11025 Hz, not at the mic's pace of 8000 samples a second.
		assertEquals(11025, ShadowSpeaker.played.get(0).rate);
		waitFor(() -> !SoundManager.isTalking, 5000);
		Thread.sleep(300);
		assertTrue("TALKING paused the mic, and the playback's end keeps it paused", !recording());
		video.seekTo(22300);
		waitFor(() -> video.getCurrentPosition() == 100, 3000);
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
		assertTrue(recording());
	}

	@Test
	public void longSpeechIsCutAtFiveSecondsAndTalkingRestarts() throws InterruptedException {
		launchToGameScreen();
		loud = true;
		waitFor(() -> video.getCurrentPosition() == 21000 && !ShadowSpeaker.played.isEmpty(), 10000);
		int samples = ShadowSpeaker.played.get(0).samples;
		// With the mic always loud the speech is cut: five seconds at 8000 samples a second is
		// 40000, and 48000 allows one more second of reads.
		assertTrue(samples >= 40000 && samples <= 48000);
		video.seekTo(22300);
		// loud is still true, so once that clip ends the app goes straight back to 21000.
		waitFor(() -> video.getCurrentPosition() == 21000, 3000);
	}

	@Test
	public void everyTenthCountedTouchShowsAnAdAndBackGoesToTheAdSdk() throws InterruptedException {
		launchToGameScreen();
		long before = adsShown();
		// The outside touch is not counted: with it and nine SOUND touches no ad shows, and the
		// tenth SOUND touch shows one.
		touch(OUTSIDE);
		for (int i = 0; i < 9; i++) touch(SOUND);
		assertEquals(before, adsShown());
		touch(SOUND);
		assertEquals(before + 1, adsShown());
		// Back is handed to StartAppAd.onBackPressed and then finishes the activity.
		activity.onBackPressed();
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(l -> l.msg.equals("onBackPressed")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitStopsRecordingAndReleasesMicAndSpeaker() throws Exception {
		launch();
		// Closing during the splash checks that teardown copes with no mic and no speaker yet.
		close(); // during the splash, before the mic and speaker exist
		launchToGameScreen();
		// The speaker is a private static field, so reflection is used to reach it.
		java.lang.reflect.Field speaker = SoundManager.class.getDeclaredField("audioTrack");
		speaker.setAccessible(true);
		AudioTrack track = (AudioTrack) speaker.get(null);
		close();
		int readsAtClose = reads;
		Thread.sleep(1200);
		// reads may rise by one, for a read still in progress at close, but no further.
		assertTrue(reads <= readsAtClose + 1);
		assertEquals(AudioRecord.STATE_UNINITIALIZED, mic.getState());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
	}
}
