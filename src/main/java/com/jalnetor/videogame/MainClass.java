/*
 * Game entry point that loads shared assets, opens the splash screen with the platform handler,
 * and frees the assets on dispose before the base class tears down.
 */
package com.jalnetor.videogame;

import com.badlogic.gdx.Game;
import com.jalnetor.Helpers.AssetsLoader;
import com.jalnetor.Screens.SplashScreen;

public class MainClass extends Game {
	
	IActivityRequestHandler handler;
	
	public MainClass(IActivityRequestHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void create() {
		
		
		AssetsLoader.load();
		// Once the assets are loaded, start with the splash screen.
		setScreen(new SplashScreen(handler, this));
	}
	
	@Override
	public void dispose () {
	    AssetsLoader.dispose();
	    super.dispose();
	}
}
