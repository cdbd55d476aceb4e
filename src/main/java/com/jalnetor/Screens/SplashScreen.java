/*
 * Shows the logo fading in and out for eight seconds, then switches the app to a GameScreen. The
 * constructor computes the same 136-unit game world as GameScreen and builds the ActivityActions
 * that the later screen shares. show creates the sprite and batch that render needs, so it must
 * run before render.
 */
package com.jalnetor.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnetor.Actions.ActivityActions;
import com.jalnetor.Helpers.AssetsLoader;
import com.jalnetor.videogame.IActivityRequestHandler;
import com.jalnetor.videogame.MainClass;

public class SplashScreen implements Screen{
	
	private SpriteBatch batcher;
	private Sprite sprite;
	private float alpha = 0;
	private float runtime = 0;
	private ActivityActions actions;
	
	private MainClass main;
	
	public SplashScreen( IActivityRequestHandler handler, MainClass main ) {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float gameWidth = 136;
		// Set GameWorld Height according to an equation dependant on the screen's dimensions
		float gameHeight = screenHeight / (screenWidth / gameWidth);
		// Both scale factors equal screenWidth / 136, since the height is derived from that same
		// ratio.
		actions = new ActivityActions(this, handler, screenWidth/gameWidth, screenHeight/gameHeight, gameHeight);
		this.main = main;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      
        // Alpha rises by delta for the first five seconds and falls after that, clamped to 0..1.
        // It reaches 1 after about one second, drops back to 0 by about six, and stays clear until
        // the switch at eight.
        runtime+=delta;
        if ( runtime > 5 )
        	alpha-=delta;
        else
        	alpha+=delta;
        
        if ( alpha >= 1)
        	alpha = 1;
        
        if ( alpha <= 0)
        	alpha = 0;
        
        sprite.setColor(1,1,1,alpha);
        
        batcher.begin();
        sprite.draw(batcher);
        batcher.end();
        
        if ( runtime >= 8 ){
        	// The handler gets code 20 before the screen changes; setScreen then hides this
        	// screen, which disposes its batch.
        	actions.enableMainScreen();
        	main.setScreen(new GameScreen(actions));
        }
        
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {
		sprite = new Sprite(AssetsLoader.logo);
		sprite.setColor(1, 1, 1, 0.5f);
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		float desiredWidth = width * 0.7f;
		// Scales the logo to 70 percent of the screen width, keeping its aspect ratio, and centres
		// it on the screen.
		float scale = desiredWidth / sprite.getWidth();
		sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
		sprite.setPosition(width / 2 - sprite.getWidth() / 2, height / 2 - sprite.getHeight() / 2);
		batcher = new SpriteBatch();
	}

	@Override
	public void hide() {
		batcher.dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {	}

	@Override
	public void dispose() {	}
	
	public void drawButtons(){}

}
