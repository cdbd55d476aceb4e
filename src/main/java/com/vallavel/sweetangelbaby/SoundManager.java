package com.vallavel.sweetangelbaby;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Records from the mic on a background thread. After a loud stretch followed by silenceMilis of
 * quiet, it plays the take back at playFreq, so playback is faster and higher-pitched.
 */
public class SoundManager {
	static int sampleFreq = 8000;
	static int playFreq = 11025; // Playback rate, higher than sampleFreq
	static int maxSecondsToRecord = 5; // Audio record limit time
	static boolean isRecording = true; // Start recording (record defaultly)
	static boolean validSpeech = false; // Speech is valid
	static boolean isTalking = false; // Main character talking
	static long previousTime = 0; // Used to manage silence start
	static boolean playRecordedSpeech = false; // To know when to play recorded speech
	static boolean toClean = false; // To know when to clean samples array
	static int validNoise = 150; // Noise level above which speech is detected
	static int silenceMilis = 500; // Silence limit in millis
	static int noiseRatio = 7500;
	static boolean timeReached = false; // Record time limit reached
	static boolean isPaused = false; // Pause asked for, so neither Start nor a playback's end records
	private static AudioRecord audioRecord = null;
	private static AudioTrack audioTrack = null;
	// Get the minimum buffer size for the AudioRecord object we'll be using.
	private static int minBufferSize = AudioRecord.getMinBufferSize(sampleFreq, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	
	public static void Start() {
		if (audioRecord == null) {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleFreq, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
		}
		if (audioTrack == null) {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, playFreq, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		}
		if (!isPaused) {
			audioRecord.startRecording();
		}
		audioTrack.play();
		startRecord();
	}
	
	public static void Close() {
		isRecording = false;
		// Stops the loop and releases both objects; Start recreates them on its next call.
		if (audioRecord == null) {
			return; // Closed before Start ran: nothing to release
		}
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
		audioTrack.stop();
		audioTrack.release();
		audioTrack = null;
	}
	
	public static synchronized void Pause() {
		isPaused = true;
		try{
		audioRecord.stop();
		} catch (Exception e)
		{
			
		}
	}
	
	public static synchronized void Continue() {
		isPaused = false;
		try {
		audioRecord.startRecording();
		toClean = true;
		} catch (Exception e)
		{
			
		}
	}
	
	private static void startRecord() {
		Thread recordingThread = new Thread(new Runnable() {
			public void run() {
				isRecording = true;
				_startRecord();
			}
		});
		recordingThread.start();
	}
	
	/**
	 * Runs until isRecording is false. toClean drops the samples gathered so far, for example
	 * after a resume or a playback.
	 */
	private static void _startRecord() {
		try
		{
			ArrayList<Short> audioValidData = new ArrayList<Short>();
			while (isRecording) {
				short[] audioData = new short[minBufferSize];
				if (toClean) {
					audioValidData = new ArrayList<Short>();
					toClean = false;
					continue;
				}
				int numberOfShort = audioRecord.read(audioData, 0, minBufferSize);
				if (numberOfShort > 0)
				{
					analyzeData(audioData);
					if (validSpeech)
					{
						for (int i = 0; i < numberOfShort; i++) {
							audioValidData.add(audioData[i]);
						}
						// Limit is 8000 * 5 = 40000 samples, five seconds; once reached,
						// analyzeData treats input as silence and ends the take.
						if (audioValidData.size() >= (sampleFreq * maxSecondsToRecord)) {
							timeReached = true;
						}
						else {
							timeReached = false;
						}
					}
					else if (playRecordedSpeech)
					{
						timeReached = false;
						playRecordedSpeech = false;
						audioRecord.stop();
						short[] validData = new short[audioValidData.size()];
						int count = 0;
						Iterator<Short> iterator = audioValidData.iterator();
						while(iterator.hasNext())
						{
							validData[count] = iterator.next();
							count++;
						}
						isTalking = true;
						// In stream mode this write blocks, so isTalking is true only while the
						// clip is handed over. Recording is stopped meanwhile so playback is not
						// captured, and starts again after it unless a pause was asked for.
						audioTrack.write(validData, 0, validData.length);
						toClean = true;
						isTalking = false;
						synchronized (SoundManager.class) {
							if (!isPaused) {
								audioRecord.startRecording();
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private static void analyzeData(short[] recordedBuffer) {
		long lSum = 0;
		int noiseLevel;
		
		for (int i = 0; i < recordedBuffer.length; i++)
		    lSum = lSum + Math.abs(recordedBuffer[i]);

		// Sum of absolute samples, not divided by length, so the threshold depends on
		// minBufferSize; a sum of 1,200,000 gives 160, above validNoise.
		noiseLevel = (int) (lSum / noiseRatio);
		
		if (noiseLevel > validNoise) {
			validSpeech = true;
		}
		if (noiseLevel < validNoise || timeReached) {
			long time = System.currentTimeMillis();
			if (previousTime == 0) {
				previousTime = time;
			}
			if (time - previousTime >= silenceMilis){
				previousTime = 0;
				if (validSpeech)
				{
					validSpeech = false;
					playRecordedSpeech = true;
				}
			}
		}
		else
		{
			previousTime = 0;
		}
	}
}
