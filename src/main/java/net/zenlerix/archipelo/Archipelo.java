/*
 * Runs the libGDX application loop. create prepares fonts, the sprite batch, the cameras and the
 * loading screen. Each render frame clears to the water colour, advances the time counters,
 * applies pending screen changes, routes input and updates. It then draws in a pixel-camera pass
 * and an HD-camera pass, with GUI drawing placed between batch segments. Each lifecycle callback
 * forwards to the current screen and to every sub-screen, and sends any exception to ErrorScreen.
 */
package net.zenlerix.archipelo;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.io.File;

import net.zenlerix.archipelo.screen.ErrorScreen;
import net.zenlerix.archipelo.screen.MainLoadingScreen;
import net.zenlerix.archipelo.screen.ScreenManager;
import net.zenlerix.archipelo.tools.Font;

public class Archipelo extends ApplicationAdapter {
	
	public static final boolean DEBUGMODE = false;
	public static boolean ANDROID_VERSION = false;
	
	public static boolean CREATE2_NOTCALLED = false;
	
	public static final int WIDTH_HD = 1920;
	public static final int HEIGHT_HD = 1080;
	public static final int WIDTH_PIXEL = 720;
	public static final int HEIGHT_PIXEL = 432;
	/**
	 * Map units are multiplied by this to get pixel-camera coordinates, so the 720-wide view spans
	 * 720 / 18 = 40 map units and the 432-high view spans 24.
	 */
	public static final int SCALE = 18;
	
	public static final String VERSION = "Alpha (Build 008)";
	public static final String TITLE = "Archipelo";
    
	/**
	 * TIME
	 */
	public static float DELTATIME = 0f;
	/**
	 * Sum of every frame's DELTATIME since start; DELTATIME itself is refreshed once near the top
	 * of render.
	 */
	public static float STATETIME = 0f;
	
	public static int FPS = 0;
    private static float fpsTimer = 0f;
    private static int fpsTicker = 0;
	
	/**
	 * Paths
	 */
	public static final String PATH = new File(".").getAbsolutePath();
	public static String PATH_ANDROID = "";
	
	public static Skin SKIN;

	/**
	 * Controller support
	 */
	public static boolean USING_CONTROLLER = false;

	SpriteBatch batch;
	private static Font font;

	public static final Color WATER_COLOR = new Color(0.407f, 0.604f, 1f, 1f);


	
	@Override
	public void create () {
		try {
			if(!System.getProperty("os.name").startsWith("Windows")) {
				isAUnixBasedOS = true;
			} else {
				isAUnixBasedOS = false;
			}

			Font.setup();
			batch = new SpriteBatch();
			ScreenManager.setScreen(new MainLoadingScreen());
			// Applying the switch here as well as in render puts the loading screen in place
			// before the first resize or render reads the current screen.
			ScreenManager.changeScreenIfNewOneAvailable();
			// Must run before resize, which hands the window size to the viewports created here.
			Cameras.setup();
			font = new Font();
			font.setAlignX(Font.ALIGN_X_RIGHT);
			font.setSize(Font.SIZE_CHAT);

			USING_CONTROLLER = Controllers.getControllers().size != 0;
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}
	
	public void create2() {

	}
	
	@Override
	public void render () {
		try {
			// One-shot hook: when the flag is set, create2 runs on the next frame and the flag is
			// cleared.
			if(CREATE2_NOTCALLED) {
				create2();
				CREATE2_NOTCALLED = false;
			}
			Gdx.gl.glClearColor(WATER_COLOR.r, WATER_COLOR.g, WATER_COLOR.b, WATER_COLOR.a);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			Gdx.graphics.setTitle(TITLE + " [" + VERSION + "]");
			
			DELTATIME = Gdx.graphics.getDeltaTime();
			STATETIME += DELTATIME;
			
			// A frame that threw between begin and end leaves the batch drawing; ending it first
			// keeps the later begin from failing.
			if(batch.isDrawing()) {
				batch.end();
			}
			// Pending screen and sub-screen changes are applied before input and drawing, so the
			// whole frame works on the new screens.
			ScreenManager.changeScreenIfNewOneAvailable();

			ScreenManager.addSubScreensIfNewOnesAvailable();

			if(ScreenManager.isThereASubScreen()) {
				ScreenManager.getPrioritizedSubScreen().makeInputListener();
			} else {
				ScreenManager.getCurrentScreen().makeInputListener();
			}
			batch.begin();
			ScreenManager.getCurrentScreen().updateDeltaTime();
			ScreenManager.getCurrentScreen().update(Gdx.graphics.getDeltaTime());
			ScreenManager.updateAllSubScreens(Gdx.graphics.getDeltaTime());
			Controls.reset();
			Controls.update();
			Cameras.updateTranslate();
			Cameras.update();
			batch.setProjectionMatrix(Cameras.getProjectionPixel());
			batch.setTransformMatrix(Cameras.getViewPixel());
			ScreenManager.getCurrentScreen().renderPixel(batch);
			
			if(ScreenManager.isThereASubScreen()) {
				ScreenManager.getPrioritizedSubScreen().renderPixel(batch);
			}
			
			// Second pass, in 1920x1080 HD space; swapping matrices on a batch that is drawing
			// flushes what the pixel pass queued.
			Cameras.update();
			batch.setProjectionMatrix(Cameras.getProjectionHD());
			batch.setTransformMatrix(Cameras.getViewHD());
			ScreenManager.getCurrentScreen().render(batch);
			// The batch stays closed while renderGui runs and is reopened for renderAfterGui,
			// which draws on top of the GUI.
			batch.end();
			ScreenManager.getCurrentScreen().renderGui();
			batch.begin();
			ScreenManager.getCurrentScreen().renderAfterGui(batch);
			batch.end();
			
			// The sub-screen repeats the world, GUI and after-GUI order after the current screen,
			// so it layers over all of it.
			if(ScreenManager.isThereASubScreen()) {
				batch.begin();
				ScreenManager.getPrioritizedSubScreen().render(batch);
				batch.end();
				ScreenManager.getPrioritizedSubScreen().renderGui();
				batch.begin();
				ScreenManager.getPrioritizedSubScreen().renderAfterGui(batch);
				batch.end();
			}

			batch.begin();
			if(ScreenManager.isThereASubScreen()) {
				ScreenManager.getPrioritizedSubScreen().drawAndroidButtons(batch);
			} else {
				ScreenManager.getCurrentScreen().drawAndroidButtons(batch);
			}
			batch.end();
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void resize (int width, int height) {
		try {
			ScreenManager.getCurrentScreen().resize(width, height);
			ScreenManager.resizeAllSubScreens(width, height);
			Cameras.resize(width, height);
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void dispose() {
		try {
			Controls.stop();
			ScreenManager.getCurrentScreen().dispose();
			for(int i = 0;i < ScreenManager.getSubScreenList().size();i++) {
				ScreenManager.getSubScreenList().get(i).dispose();
			}
			Font.dispose();
			batch.dispose();
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void pause() {
		try {
			Controls.stop();
			ScreenManager.getCurrentScreen().pause();
			for(int i = 0;i < ScreenManager.getSubScreenList().size();i++) {
				ScreenManager.getSubScreenList().get(i).pause();
			}
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void resume() {
		try {
			Controls.setup();
			ScreenManager.getCurrentScreen().resume();
			for(int i = 0;i < ScreenManager.getSubScreenList().size();i++) {
				ScreenManager.getSubScreenList().get(i).resume();
			}
		} catch(Exception e) {
			ErrorScreen.show(e);
			e.printStackTrace();
		}
	}

	public static boolean isAUnixBasedOS;
	
	public static void fixBleeding(TextureRegion[][] sheet) {
		for(int i = 0;i < sheet.length;i++) {
			for(int j = 0;j < sheet[i].length;j++) {
				fixBleeding(sheet[i][j]);
			}
		}
	}
	/**
	 * Pulls each edge 0.01 texel inward so filtering at the border cannot sample a neighbouring
	 * cell. For example, a 16-pixel cell at x 32 on a 256-wide texture gets u 32.01/256 and u2
	 * 47.99/256.
	 */
	public static void fixBleeding(TextureRegion region) {
		region.setRegion((region.getRegionX()+0.01f)/region.getTexture().getWidth(), (region.getRegionY()+0.01f)/region.getTexture().getHeight(), ((region.getRegionX() + region.getRegionWidth())-0.01f)/region.getTexture().getWidth(), ((region.getRegionY() + region.getRegionHeight())-0.01f)/region.getTexture().getHeight());
	}
}
