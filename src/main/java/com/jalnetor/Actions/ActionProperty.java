/*
 * Holds one action's playback window, a starting and an ending time plus a sound value, all fixed
 * at construction and read by ActivityActions.
 */
package com.jalnetor.Actions;

public class ActionProperty {
	private int startingTime;
	private int endingTime;
	private int sound;
	
	public ActionProperty(int start,int end){
		startingTime = start;
		endingTime = end;
		sound = 0;
	}
	
	public ActionProperty(int start,int end, int sound){
		startingTime = start;
		endingTime = end;
		this.sound = sound;
	}
	
	public int getSound(){
		return sound;
	}
	
	public int getStartingTime() {
		return startingTime;
	}
	public int getEndingTime() {
		return endingTime;
	}
	
}
