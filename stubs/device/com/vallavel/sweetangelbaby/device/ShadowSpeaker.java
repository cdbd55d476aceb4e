package com.vallavel.sweetangelbaby.device;

import android.media.AudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Test stand-in for the phone's speaker. Robolectric drops 16-bit writes to an AudioTrack; this
 * one keeps each clip with its rate in played, and blocks for the clip's length as a streaming
 * track does.
 */
@Implements(AudioTrack.class)
public class ShadowSpeaker extends ShadowAudioTrack {
	/** Each clip written, and the rate it was played at. */
	public static final List<Clip> played = new CopyOnWriteArrayList<>();

	@RealObject
	private AudioTrack track;

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) throws InterruptedException {
		played.add(new Clip(size, track.getSampleRate()));
		Thread.sleep(size * 1000L / track.getSampleRate());
		return size;
	}

	public static class Clip {
		public final int samples;
		public final int rate;

		Clip(int samples, int rate) {
			this.samples = samples;
			this.rate = rate;
		}
	}
}
