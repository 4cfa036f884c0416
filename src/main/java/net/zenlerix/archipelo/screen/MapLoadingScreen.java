/*
 * Loads one map through the server, then hands over to the game screen. create sends the request
 * once, and update checks the shared Map.mapLoaded flag on every frame. The first frame that sees
 * it computes collisions and switches screens; until then render shows a loading text.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.networking.handlers.MapDataHandler;
import net.zenlerix.archipelo.tools.Font;
import net.zenlerix.archipelo.world.Map;

/**
 * Asks the server for a map, waits for it, works out its collisions and opens the game screen.
 */
public class MapLoadingScreen extends Screen {

	private String mapID;

	/**
	 * @param mapID id of the map to load
	 */
	public MapLoadingScreen(String mapID) {
		this.mapID = mapID;
	}

	@Override
	public void create() {
		font = new Font();
		// Sent only here, so the request goes out once per screen and never again on later frames.
		MapDataHandler.createAndSend(mapID);
	}

	@Override
	public void update(float delta) {
		if (Map.mapLoaded) {
			// Collisions are computed before GameScreen is created, so the game screen never runs
			// on a map without them.
			Map.calculateCollisions();
			ScreenManager.setScreen(new GameScreen());
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		font.draw("Loading Map...", batch, 830, 580);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void backButtonTapped() {
	}
}
