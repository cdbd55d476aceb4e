/*
 * Main play screen: it sets up a y-down camera 136 units wide, with height scaled to the screen's
 * aspect ratio, and routes input to the shared ActivityActions through an InputHandler. Each frame
 * it draws the action buttons while no action is playing, then lets ActivityActions advance its
 * state. Button positions here mirror the touch rectangles in ActivityActions, which use the same
 * buttonSize, buttonPadding and 136-unit width.
 */
package com.jalnetor.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnetor.Actions.ActivityActions;
import com.jalnetor.Helpers.AssetsLoader;
import com.jalnetor.Helpers.InputHandler;

public class GameScreen implements Screen {

	private OrthographicCamera cam;
	private SpriteBatch batcher;
	/**
	 * Public statics shared with ActivityActions.initBoundaries; changing them moves both the
	 * drawn icons and their touch areas.
	 */
	public static int buttonSize = 25;
	public static int buttonPadding = 2;
	private int maxY;
	private ActivityActions action;

	public GameScreen( ActivityActions actions ) {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float gameWidth = 136;
		// Set GameWorld Height according to an equation dependant on the screen's dimensions
		float gameHeight = screenHeight / (screenWidth / gameWidth);
		// Truncated to whole units; for example, a 1080 by 1920 screen gives 241.8, stored as 241.
		maxY = (int)gameHeight;
		cam = new OrthographicCamera();
		cam.setToOrtho(true, gameWidth, gameHeight);
		batcher = new SpriteBatch();
		//Attach batcher to camera
		batcher.setProjectionMatrix(cam.combined);
		action = actions;
		Gdx.input.setInputProcessor(new InputHandler(actions));
	}
	

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Buttons are hidden while an action plays, but the state check below still runs each
		// frame so the action can end and bring them back.
		if ( !action.isPerforming() ) {
			drawButtons();	
		}
		action.checkActionChanges();
	}
	
	private void drawButtons(){
		batcher.begin();
        batcher.draw(AssetsLoader.flowers , buttonPadding, maxY - buttonPadding*2 - buttonSize*2,buttonSize, buttonSize);	
        batcher.draw(AssetsLoader.kiss , buttonPadding, maxY - buttonPadding - buttonSize*1,buttonSize, buttonSize);
        batcher.draw(AssetsLoader.hand ,  136-buttonPadding - buttonSize,  maxY - buttonPadding*2 - buttonSize*2,buttonSize, buttonSize);
        batcher.draw(AssetsLoader.star ,  136-buttonPadding - buttonSize,  maxY - buttonPadding - buttonSize*1,buttonSize, buttonSize);
        // The sound button shows the current setting, which touches on TALKING's rectangle toggle.
        if (action.isSoundOn())
        	batcher.draw(AssetsLoader.soundon , buttonPadding ,  maxY /2 - buttonSize,buttonSize, buttonSize);
        else
        	batcher.draw(AssetsLoader.soundoff , buttonPadding ,  maxY /2 - buttonSize,buttonSize, buttonSize);
		batcher.end();
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {}

	@Override
	public void hide() {
		// The batch is released when the screen is hidden, so this instance cannot draw again
		// without a new batch.
		batcher.dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume(){}

	@Override
	public void dispose() {}

}
