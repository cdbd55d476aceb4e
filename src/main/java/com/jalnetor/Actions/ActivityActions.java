/*
 * Maps touches on a 136-unit-wide game world to numbered actions and runs a per-frame state
 * machine that tells the platform handler which action to play and from what time. setTouched
 * converts screen coordinates, finds the first action rectangle hit and starts that action.
 * checkActionChanges, called each frame, starts talking when the handler reports speech and
 * returns to IDLE once handler.getTime() reaches the current action's ending time. isPerforming
 * and actionState are shared by both paths, so touches are ignored until the running action ends.
 * AssetsLoader.load must run first, since the constructor reads the stored sound setting.
 */
package com.jalnetor.Actions;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.jalnetor.Helpers.AssetsLoader;
import com.jalnetor.Screens.GameScreen;
import com.jalnetor.Screens.SplashScreen;
import com.jalnetor.videogame.IActivityRequestHandler;

public class ActivityActions{
	
	private IActivityRequestHandler handler;  
	
	// Below are inputted actions which are from 0 to 8
	public static int IDLE = 0;
	public static int TALKING = 8;
	public static int FALLING = 3;
	public static int FLOWERS = 4;
	public static int STAR = 7;
	public static int DIAPER = 1;
	public static int SMILING = 2;
	public static int HELLOING = 6;
	public static int KISSING = 5;
	
	
	private boolean isPerforming = false;
	// Touched area in game world coordinates
	private Rectangle touched;
	// multiple rectangles binded to represent boundary of each action
	private Rectangle actionBoundings[] = new Rectangle[9];
	/**
	 * Both arrays are indexed by the action constants above, so each constant must stay within 0
	 * to 8 and have an entry in each array.
	 */
	private ActionProperty actionProperties[] = new ActionProperty[9];	
	
	private float scaleFactorX;
	private float scaleFactorY;
	
	/**
	 * Index of the action now playing; it is used each frame to look up that action's ending time.
	 */
	private int actionState;
	private boolean isSoundOn = true;
	/**
	 * Counts handled touches, sound toggles included, toward the next ad request in actionsInc.
	 */
	private int actionsCount = 0;
	
	public ActivityActions(  SplashScreen screen, IActivityRequestHandler handler, float scaleFactorX, float scaleFactorY, float gameheight) {
		this.handler=handler;
		this.scaleFactorX = scaleFactorX;
		this.scaleFactorY = scaleFactorY;
		touched  = new Rectangle();
		initBoundaries(gameheight);
		initActions();
		setSoundOn(AssetsLoader.isSoundOn());
		actionState = IDLE;
		// The handler starts in the idle loop at its starting time, before any touch arrives.
		handler.setAction( ActivityActions.IDLE, actionProperties[actionState].getStartingTime(), actionProperties[actionState].getSound());
		handler.showAds(true);
	}
	
	private void initActions(){
		actionProperties[IDLE] = new ActionProperty(100,794);
		// talking
		actionProperties[TALKING] = new ActionProperty(21000,22300,1);
		
		actionProperties[FALLING] = new ActionProperty(3800,6000);
		actionProperties[FLOWERS] = new ActionProperty(26500,28500);
		
		actionProperties[STAR] = new ActionProperty(6500,11600);
		actionProperties[DIAPER] = new ActionProperty(22500,26000);
		
		actionProperties[SMILING] = new ActionProperty(18600,19800);
		
		actionProperties[HELLOING] = new ActionProperty(900,3200);
		
		actionProperties[KISSING] = new ActionProperty(11600,18200);
		
	}
	
	private void initBoundaries(float gameheight){
		// Rectangles are in y-down game units. The buttons use GameScreen's size, padding and
		// 136-unit width so they sit where GameScreen.drawButtons draws the icons, and the two
		// must change together.
		actionBoundings[IDLE] = new Rectangle(40,gameheight/8,50,gameheight/8*6);
		actionBoundings[DIAPER] = new Rectangle(43,gameheight/2+25,44,30); //action 1 ---> Diaper
		actionBoundings[SMILING] = new Rectangle(45,gameheight/6,40,90); //action 2 ---> smiling
		actionBoundings[FALLING] = new Rectangle(45,gameheight/2+55,40,25); //action 3
		actionBoundings[FLOWERS] = new Rectangle(GameScreen.buttonPadding,gameheight - GameScreen.buttonPadding*2 - GameScreen.buttonSize*2, GameScreen.buttonSize, GameScreen.buttonSize);
		actionBoundings[KISSING] = new Rectangle(GameScreen.buttonPadding,gameheight - GameScreen.buttonPadding - GameScreen.buttonSize*1, GameScreen.buttonSize, GameScreen.buttonSize);
		actionBoundings[HELLOING] = new Rectangle(136-GameScreen.buttonPadding - GameScreen.buttonSize, gameheight - GameScreen.buttonPadding*2 - GameScreen.buttonSize*2, GameScreen.buttonSize, GameScreen.buttonSize);
		actionBoundings[STAR] = new Rectangle(136-GameScreen.buttonPadding - GameScreen.buttonSize, gameheight - GameScreen.buttonPadding - GameScreen.buttonSize*1, GameScreen.buttonSize, GameScreen.buttonSize);
		actionBoundings[TALKING] = new Rectangle(GameScreen.buttonPadding,gameheight/2 - GameScreen.buttonSize, GameScreen.buttonSize, GameScreen.buttonSize);
	}
	
	public void enableMainScreen(){
	     handler.setAction(20, 0, 0);	
	}

	/**
	 * Example: on a 1080 by 1920 screen the game height is 1920 / (1080 / 136) ≈ 241.8, so both
	 * factors are about 7.94 and a touch at x = 540 maps to 68.
	 */
	private int scaleX(int screenX) {
	    return (int) (screenX / scaleFactorX);
	}

	private int scaleY(int screenY) {
	    return (int) (screenY / scaleFactorY);
	}
	
	public void setTouched(int cursorX, int cursorY){
		int convX,convY;
		if ( !isPerforming ){
			convX = scaleX(cursorX);
			convY = scaleY(cursorY);
			// Converting from screen coordinates to our Game World coordinates. And also making it from top left corner
			// So Set the touched boundings
			touched.set(convX, convY, 2, 2);
			// Now get is overlapped with which action boundings
			int touchedAction = getTouchedAction(touched);
			if ( touchedAction != -1 ){
				// TALKING's rectangle is the sound button, so touching it toggles sound. Talking
				// itself starts only from checkActionChanges.
				if ( touchedAction == TALKING )
					setSoundOn( !isSoundOn );
				else{
					// Perform Touched Action
					handler.setAction(touchedAction, actionProperties[touchedAction].getStartingTime(), actionProperties[touchedAction].getSound());
					actionState = touchedAction;
					isPerforming = true;	
				}
				// Only hits count toward the ad counter; a touch outside every rectangle changes
				// nothing.
				actionsInc();
			}
		}
	}
	
	/**
	 * Scans indices 1 to 8 in order and returns the first whose rectangle overlaps, so where
	 * rectangles overlap the lower index wins; -1 means no hit.
	 */
	private int getTouchedAction( Rectangle rect ){
		for ( int i = 1 ;i <= 8; i++ ){
			if ( Intersector.overlaps(actionBoundings[i], rect) ){
				System.out.println("Action "+ i);
				return i;
			}
		}
		return -1; // No overlapping
	}
	
	/**
	 * Called once per frame from GameScreen.render. Speech starts TALKING only when nothing else
	 * is playing. Any other action, IDLE included, ends when the handler's time reaches its ending
	 * time and restarts IDLE from its start, so IDLE loops between 100 and 794.
	 */
	public void checkActionChanges(){
		// Check if talking
		if ( handler.isSpeaking() && !isPerforming){
			actionState = TALKING;
			handler.setAction( TALKING, actionProperties[actionState].getStartingTime(), actionProperties[actionState].getSound());
			isPerforming = true;
		}
		
		// Check if performing an action
		if (  actionState != TALKING ){
			// compare current time
			if ( handler.getTime() >=  actionProperties[actionState].getEndingTime() ){
				actionState = IDLE;
				handler.setAction( IDLE, actionProperties[actionState].getStartingTime(), actionProperties[actionState].getSound());
				isPerforming = false;
			}	
		} else {
			// TALKING ends only when its window is over and speech has stopped. If the handler is
			// still speaking at 22300, the talking clip restarts at 21000 instead.
			if ( handler.getTime() >=  actionProperties[actionState].getEndingTime() && !handler.isSpeaking()  ){
				actionState = IDLE;
				handler.setAction( IDLE, actionProperties[actionState].getStartingTime(), actionProperties[actionState].getSound());
				isPerforming = false;
			} else if ( handler.getTime() >=  actionProperties[actionState].getEndingTime() && handler.isSpeaking() ){
				actionState = TALKING;
				handler.setAction( TALKING, actionProperties[actionState].getStartingTime(), actionProperties[actionState].getSound());
				isPerforming = true;
			}
		}
		
	}
	
	public boolean isPerforming(){
		return isPerforming;
	}
	
	/**
	 * Persists the setting through AssetsLoader and reports it to the handler as code 50, with 1
	 * for on and 0 for off.
	 */
	public void setSoundOn(boolean onoff){
		isSoundOn = onoff;
		AssetsLoader.setSoundOn(onoff);
		if ( onoff )
			handler.setAction(50,1, 0);
		else
			handler.setAction(50,0, 0);
	}
	
	public boolean isSoundOn(){
		return isSoundOn;
	}
	
	/**
	 * Every tenth counted touch resets the counter and asks the handler to show ads; for example,
	 * touches 10 and 20 trigger it.
	 */
	private void actionsInc(){
		actionsCount++;
		if ( actionsCount == 10 ){
			actionsCount = 0;
			handler.showAds(true);
		}
	}

}
