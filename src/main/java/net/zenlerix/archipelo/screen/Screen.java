/*
 * Base class for game screens: holds a scene2d Stage on a fixed-size HD StretchViewport, a Font
 * and the frame's delta time, and offers empty button hooks for subclasses to override. Subclasses
 * react to held buttons in the Pressed hooks and to single presses in the Tapped hooks. The Draw
 * hooks record which Android on-screen button is held, so drawAndroidButtons can pick the pressed
 * texture, and resetButtonState returns all of them to idle. createStage must run before any
 * method that touches stage.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Controls;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.tools.Font;

public abstract class Screen {
	
	/**
	 * Copied from Archipelo.DELTATIME only by updateDeltaTime, so timers in subclasses read the
	 * value from the last such call.
	 */
	protected float deltaTime;
	protected Stage stage;
	protected Font font;
	
	/**
	 * State codes that choose which texture drawAndroidButtons uses for each control group;
	 * NOSTATE is the idle look.
	 */
	private static final int DPAD_NOSTATE = 0;
	private static final int DPAD_UP = 1;
	private static final int DPAD_DOWN = 2;
	private static final int DPAD_LEFT = 3;
	private static final int DPAD_RIGHT = 4;
	
	private static final int ZX_NOSTATE = 0;
	private static final int ZX_Z = 1;
	private static final int ZX_X = 2;
	
	private static final int ESC_NOSTATE = 0;
	private static final int ESC_ESC = 1;
	
	protected int androidDPad = DPAD_NOSTATE;
	protected int androidESC = ESC_NOSTATE;
	protected int androidZX = ZX_NOSTATE;
	
	public abstract void create();

	public abstract void dispose();

	public abstract void pause();

	public abstract void render(SpriteBatch batch);

	public abstract void resume();

	public abstract void update(float deltaTime);
	public void createStage(){
		// StretchViewport scales the HD world to any window without keeping its aspect ratio, so
		// actor layout stays in HD units.
		stage = new Stage(new StretchViewport(Archipelo.WIDTH_HD, Archipelo.HEIGHT_HD));
	}
	public void renderAfterGui(SpriteBatch batch){}
	public void renderPixel(SpriteBatch batch){}
	public void renderGui(){
		// Actors are advanced before drawing, so animations and input-driven changes appear in the
		// same frame.
		stage.act();
		stage.draw();
	}
	public void makeInputListener(){
		Gdx.input.setInputProcessor(stage);
	}
	public void clearStage(){
		stage.clear();
	}
	
	public void resize(int width, int height) {
		// Without this, the viewport keeps mapping to the old window size after a resize.
		stage.getViewport().update(width, height);
	}
	
	//Front-end buttons:
	public void backButtonPressed(){}
	public void upButtonPressed(){}
	/**
	 * Each Draw hook only records a state for drawAndroidButtons and has no effect on game logic.
	 */
	public void upButtonPressedDraw(){ androidDPad = DPAD_UP; }
	public void downButtonPressed(){}
	public void downButtonPressedDraw(){ androidDPad = DPAD_DOWN; }
	public void leftButtonPressed(){}
	public void leftButtonPressedDraw(){ androidDPad = DPAD_LEFT; }
	public void rightButtonPressed(){}
	public void rightButtonPressedDraw(){ androidDPad = DPAD_RIGHT; }
	public void xButtonPressed(){}
	public void xButtonPressedDraw(){ androidZX = ZX_X; }
	public void zButtonPressed(){}
	public void zButtonPressedDraw(){ androidZX = ZX_Z; }
	public void escButtonPressed(){}
	public void escButtonPressedDraw(){ androidESC = ESC_ESC; }
	public void enterButtonPressed(){}
	public void tButtonPressed(){}
	
	public void upButtonTapped(){}
	public void downButtonTapped(){}
	public void leftButtonTapped(){}
	public void rightButtonTapped(){}
	public void xButtonTapped(){}
	public void zButtonTapped(){}
	public void escButtonTapped(){}
	public void enterButtonTapped(){}
	public void tButtonTapped(){}
	

	/**
	 * The only input hook that every subclass has to implement.
	 */
	public abstract void backButtonTapped();
	
	public void updateDeltaTime(){
		this.deltaTime = Archipelo.DELTATIME;
	}
	
	/**
	 * Without this call the last pressed texture keeps being drawn after the button is released.
	 */
	public void resetButtonState(){
		androidDPad = DPAD_NOSTATE;
		androidESC = ESC_NOSTATE;
		androidZX = ZX_NOSTATE;
	}
	public void drawAndroidButtons(SpriteBatch batch){
		// Draws nothing on desktop builds; on Android each group is drawn with the texture for its
		// recorded state, and a value with no case leaves that group undrawn.
		if(Archipelo.ANDROID_VERSION){
			switch(androidDPad){
				case DPAD_NOSTATE:
					batch.draw(Textures.AndroidButtons.BUTTON_DPAD_NOSTATE, Controls.DPADX, Controls.DPADY, Controls.DPADW, Controls.DPADH);
					break;
				case DPAD_UP:
					batch.draw(Textures.AndroidButtons.BUTTON_DPAD_UP, Controls.DPADX, Controls.DPADY, Controls.DPADW, Controls.DPADH);
					break;
				case DPAD_DOWN:
					batch.draw(Textures.AndroidButtons.BUTTON_DPAD_DOWN, Controls.DPADX, Controls.DPADY, Controls.DPADW, Controls.DPADH);
					break;
				case DPAD_LEFT:
					batch.draw(Textures.AndroidButtons.BUTTON_DPAD_LEFT, Controls.DPADX, Controls.DPADY, Controls.DPADW, Controls.DPADH);
					break;
				case DPAD_RIGHT:
					batch.draw(Textures.AndroidButtons.BUTTON_DPAD_RIGHT, Controls.DPADX, Controls.DPADY, Controls.DPADW, Controls.DPADH);
					break;
			}
			switch(androidZX){
				case ZX_NOSTATE:
					batch.draw(Textures.AndroidButtons.BUTTON_ZX_NOSTATE, Controls.ZXX, Controls.ZXY, Controls.ZXW, Controls.ZXH);
					break;
				case ZX_Z:
					batch.draw(Textures.AndroidButtons.BUTTON_ZX_Z, Controls.ZXX, Controls.ZXY, Controls.ZXW, Controls.ZXH);
					break;
				case ZX_X:
					batch.draw(Textures.AndroidButtons.BUTTON_ZX_X, Controls.ZXX, Controls.ZXY, Controls.ZXW, Controls.ZXH);
					break;
			}
			switch(androidESC){
				case ESC_NOSTATE:
					batch.draw(Textures.AndroidButtons.BUTTON_ESC_NOSTATE, Controls.ESCX, Controls.ESCY, Controls.ESCW, Controls.ESCH);
					break;
				case ESC_ESC:
					batch.draw(Textures.AndroidButtons.BUTTON_ESC_ESC, Controls.ESCX, Controls.ESCY, Controls.ESCW, Controls.ESCH);
					break;
			}
		}
	}

}
