/*
 * Declares the calls shared game code makes on its platform host.
 */
package com.jalnetor.videogame;

public interface IActivityRequestHandler {
	int getTime();
	boolean isSpeaking();
	void setAction(int action, int start, int sound);
	void showAds(boolean show);
}
