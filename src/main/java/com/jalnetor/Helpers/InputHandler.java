/*
 * As a libGDX InputProcessor it reports only the start of a press, through one setTouched call on
 * the shared ActivityActions, so a held or dragged press counts once, at its first point.
 */
package com.jalnetor.Helpers;

import com.badlogic.gdx.InputProcessor;
import com.jalnetor.Actions.ActivityActions;

/**
 * Hands each touch, in screen coordinates, to ActivityActions. Other events are not handled.
 */
public class InputHandler implements InputProcessor {
	
	private ActivityActions actions;
	
	public InputHandler(ActivityActions actions) {
		this.actions = actions;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// pointer and button are ignored: every finger and every mouse button is reported alike.
		actions.setTouched(screenX, screenY);
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
