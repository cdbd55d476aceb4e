/*
 * Loads the textures the screens draw and keeps the persisted sound setting, all in static fields
 * shared across the app. load must run before any other member is used: it creates every region
 * and opens the preferences store that isSoundOn and setSoundOn read and write, and dispose
 * dereferences each region it created. Each texture uses linear filtering so scaled icons are
 * smoothed.
 */
package com.jalnetor.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetsLoader {
	public static Texture texture ;
	public static TextureRegion logo ;
	public static TextureRegion star;
	public static TextureRegion flowers;
	public static TextureRegion hand;
	public static TextureRegion kiss;
	public static TextureRegion soundon,soundoff;
	private static Preferences prefs;

	public static void load(){
		// The same field is reassigned for every image, so only the last texture (soundoff) stays
		// in it; dispose() releases each region's own texture.
		texture = new Texture(Gdx.files.internal("mylogo.png"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new TextureRegion( texture);
        // The logo is left unflipped because SplashScreen draws it with a SpriteBatch on its
        // default y-up projection. The other icons are flipped vertically so they read upright
        // under GameScreen's y-down camera.
        logo.flip(false, false);
        
        texture = new Texture(Gdx.files.internal("star.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        star = new TextureRegion(texture);
        star.flip(false, true); 
        
        texture = new Texture(Gdx.files.internal("flowers.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        flowers = new TextureRegion(texture);
        flowers.flip(false, true); 

        texture = new Texture(Gdx.files.internal("hand.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        hand = new TextureRegion(texture);
        hand.flip(false, true); 
        
        texture = new Texture(Gdx.files.internal("kiss.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        kiss = new TextureRegion(texture);
        kiss.flip(false, true); 
        
        texture = new Texture(Gdx.files.internal("soundon.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        soundon = new TextureRegion(texture);
        soundon.flip(false,true);
        
        texture = new Texture(Gdx.files.internal("soundoff.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        soundoff = new TextureRegion(texture);
        soundoff.flip(false,true);
        
        prefs = Gdx.app.getPreferences("prefs");
        // On first run the key is missing, so sound defaults to on and is written out at once with
        // flush.
        if ( !prefs.contains("sound")) {
        	prefs.putBoolean("sound", true);
        	prefs.flush();
        }
	}
	
	public static boolean isSoundOn(){
		return prefs.getBoolean("sound");
	}
	
	/**
	 * flush writes the change to storage right away so it survives a restart.
	 */
	public static void setSoundOn(boolean onoff){
		prefs.putBoolean("sound", onoff);
		prefs.flush();
	}
	
	// Disposes every loaded texture
	public static void dispose(){
		for (TextureRegion region : new TextureRegion[] { logo, star, flowers, hand, kiss, soundon, soundoff })
			region.getTexture().dispose();
	}
}
