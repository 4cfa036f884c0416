/*
 * The in-game screen: each update advances the local player, the other entities and the chat box,
 * and rendering draws the map on the pixel layer with nametags and chat above it. Held direction
 * buttons move the player one grid tile at a time, using a short delay shared by all directions
 * and a record of the last direction stepped in. Each step sets the player's goal tile, speed and
 * swimming state from the target tile and sends the move over TCP. Direction codes are 0 up, 1
 * left, 2 down and 3 right. While chat is open, escape, enter, up and down go to the chat box and
 * the other direction buttons do nothing.
 */
package net.zenlerix.archipelo.screen;

import static net.zenlerix.archipelo.Archipelo.DELTATIME;
import static net.zenlerix.archipelo.entity.ClientPlayer.PLAYER;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.Controls;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.handlers.EntityInteractHandler;
import net.zenlerix.archipelo.networking.handlers.EntityMoveHandler;
import net.zenlerix.archipelo.tools.ChatBox;
import net.zenlerix.archipelo.tools.Nametag;
import net.zenlerix.archipelo.tools.Position;
import net.zenlerix.archipelo.world.Map;
import net.zenlerix.archipelo.world.MapTile;

public class GameScreen extends Screen {
	/**
	 * Created in create(); every input handler dereferences it, so create() must run before any
	 * input reaches this screen.
	 */
	private static ChatBox chatBox;
	/**
	 * Seconds a direction must be held before the first step. Each held call subtracts DELTATIME
	 * until the value goes negative. For example, with a DELTATIME of 0.02, four calls take it to
	 * about -0.01 and the fifth call steps. It stays negative until every direction is released,
	 * so a continuous hold steps again as soon as the previous step ends.
	 */
	private float dPadTimer = 0.07f;
	/**
	 * The direction code of the last step started, or -1 once every direction is released. The
	 * pressed handlers use it to pass control to another held key, and the tapped handlers use it
	 * to decide whether a tap only turns the player.
	 */
	private int lastDirectionMoved = 0;
	
	@Override
	public void create() {	
		chatBox = new ChatBox(stage);
	}
	
	@Override
	public void update(float delta) {
		PLAYER.update();
		EntityList.updateAll();
		chatBox.update();
		
		// Releasing every direction clears the step history and restores the full delay, so the
		// next press waits again before moving.
		if (!Controls.upPressed && !Controls.downPressed && !Controls.leftPressed && !Controls.rightPressed){
			lastDirectionMoved = -1;
			dPadTimer = 0.07f;
		}	
	}
	
	@Override
	public void render(SpriteBatch batch) {
		Nametag.drawAll(batch);
		chatBox.render(batch);
	}
	
	@Override
	public void renderPixel(SpriteBatch batch) {
		Map.draw(0, 0, batch);
	}

	@Override
	public void renderGui() {
		super.renderGui();
	}

	@Override
	public void resize(int width, int height) {
		// The pixel camera is recentred on the player before the base class applies the new size.
		Cameras.centerPixelCamOnPlayer();
		super.resize(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		chatBox.dispose();
	}

	@Override
	public void backButtonTapped() {
	}

	@Override
	public void upButtonPressed() {
		if (!chatBox.isInChat()) {
			// When the last step went another way and that key is still held, its handler runs
			// first; if it starts a step, the isMoving check below blocks this one. Case 0 hands
			// off to down when up was released but down is held. The keys are read from Gdx.input
			// rather than the Controls flags.
			switch(lastDirectionMoved) {
				case 0: if (!Gdx.input.isKeyPressed(Keys.UP))
					if (Gdx.input.isKeyPressed(Keys.DOWN))
						downButtonPressed();
				break;
				case 1: if (Gdx.input.isKeyPressed(Keys.LEFT))
						leftButtonPressed();
				break;
				case 3: if (Gdx.input.isKeyPressed(Keys.RIGHT))
						rightButtonPressed();						
				break;
				case 2: if (Gdx.input.isKeyPressed(Keys.DOWN))
						downButtonPressed();
				break;
				default:
					break;
			}
			
			// A null tile means the target is off the map; nothing happens then, and the delay is
			// not counted down either.
			if (Map.getTileByCoords(PLAYER.getPos().getX(), PLAYER.getPos().getY() + 1) != null) {
				MapTile tile = Map.getTileByCoords(PLAYER.getPos().getX(), PLAYER.getPos().getY() + 1);
				
				if (dPadTimer < 0) {
					// Only one step runs at a time, and collidable tiles are never entered.
					if (!PLAYER.isMoving())
						if (!Map.isCollidableTile(PLAYER.getPos().getX(), PLAYER.getPos().getY() + 1)) {
							lastDirectionMoved = 0;
							PLAYER.setGoalX(PLAYER.getPos().getX());
							PLAYER.setGoalY(PLAYER.getPos().getY() + 1);
							// Speed and swimming come from the destination tile, not the tile the
							// player is standing on.
							PLAYER.setSpeedMultiplyer(tile.speedMultiplier);
							PLAYER.setSwimming(tile.swimmable);
							PLAYER.setMoving(true);
							PLAYER.setDirection((byte) 0);
							// Sent last, so the packet carries the new goal and facing.
							EntityMoveHandler.createAndSendTCP(PLAYER);
						}
				}
				else
					dPadTimer -= DELTATIME;
			}
		} else
			chatBox.upButtonPressed();
	}
	
	@Override
	public void downButtonPressed() {
		if (!chatBox.isInChat()) {		
			// Mirrors upButtonPressed: the case for the previous direction defers to a still-held
			// key, and case 2 hands off to up only when down is released and up is held.
			switch(lastDirectionMoved) {
				case 1: if (Gdx.input.isKeyPressed(Keys.LEFT))
					leftButtonPressed();
				break;
				case 3: if (Gdx.input.isKeyPressed(Keys.RIGHT))
					rightButtonPressed();
				break;
				case 0: if (Gdx.input.isKeyPressed(Keys.UP))
					upButtonPressed();
				break;
				case 2: if (!Gdx.input.isKeyPressed(Keys.DOWN))
							if (Gdx.input.isKeyPressed(Keys.UP))
							upButtonPressed();
				break;
				default:
					break;
			}
									
			// A step targets y - 1 and uses direction code 2; otherwise it follows the same delay,
			// collision and network rules as up.
			if (Map.getTileByCoords(PLAYER.getPos().getX(), PLAYER.getPos().getY() - 1) != null) {
				MapTile tile = Map.getTileByCoords(PLAYER.getPos().getX(), PLAYER.getPos().getY() - 1);
				
				if (dPadTimer < 0 ) {
					if (!PLAYER.isMoving())
						if (!Map.isCollidableTile(PLAYER.getPos().getX(), PLAYER.getPos().getY() - 1)) {
							lastDirectionMoved = 2;
							PLAYER.setGoalX(PLAYER.getPos().getX());
							PLAYER.setGoalY(PLAYER.getPos().getY() -1);
							PLAYER.setSpeedMultiplyer(tile.speedMultiplier);
							PLAYER.setSwimming(tile.swimmable);
							PLAYER.setMoving(true);
							PLAYER.setDirection((byte) 2);
							EntityMoveHandler.createAndSendTCP(PLAYER);
						}
				}
				else			
					dPadTimer -= DELTATIME;
			}
		} else
			chatBox.downButtonPressed();
	}
	
	@Override
	public void leftButtonPressed() {
		if (!chatBox.isInChat()) {
			// There is no chat branch here: while chat is open, a held left is ignored rather than
			// passed to the chat box.
			switch(lastDirectionMoved) {
				case 0: if (Gdx.input.isKeyPressed(Keys.UP))
					upButtonPressed();
				break;
				case 1: if (!Gdx.input.isKeyPressed(Keys.LEFT))
					if (Gdx.input.isKeyPressed(Keys.RIGHT))
						rightButtonPressed();
				break;
				case 2: if (Gdx.input.isKeyPressed(Keys.DOWN))
					downButtonPressed();
				break;
				case 3: if (Gdx.input.isKeyPressed(Keys.RIGHT))
					rightButtonPressed();
				break;
				default:
					break;
			}
			
			// A step targets x - 1 with direction code 1.
			if (Map.getTileByCoords(PLAYER.getPos().getX() - 1, PLAYER.getPos().getY()) != null) {
				MapTile tile = Map.getTileByCoords(PLAYER.getPos().getX() - 1, PLAYER.getPos().getY());
			
				if (dPadTimer < 0) {
					if (!PLAYER.isMoving())
						if (!Map.isCollidableTile(PLAYER.getPos().getX() - 1, PLAYER.getPos().getY())) {
							lastDirectionMoved = 1;
							PLAYER.setGoalX(PLAYER.getPos().getX() - 1);
							PLAYER.setGoalY(PLAYER.getPos().getY());
							PLAYER.setSpeedMultiplyer(tile.speedMultiplier);
							PLAYER.setSwimming(tile.swimmable);
							PLAYER.setMoving(true);
							PLAYER.setDirection((byte) 1);
							EntityMoveHandler.createAndSendTCP(PLAYER);
						}
				}
				else
					dPadTimer -= DELTATIME;
			}
		}
	}
	
	@Override
	public void rightButtonPressed() {
		if (!chatBox.isInChat()) {	
			// A held key recorded in the last step takes precedence, as in the other pressed
			// handlers.
			switch(lastDirectionMoved) {
				case 0: if (Gdx.input.isKeyPressed(Keys.UP))
					upButtonPressed();
				break;
				case 1: if (Gdx.input.isKeyPressed(Keys.LEFT))
					leftButtonPressed();
				case 3: if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				}
				break;
				case 2: if (Gdx.input.isKeyPressed(Keys.DOWN))
					downButtonPressed();
				break;
				default:
					break;
			}
			
			// A step targets x + 1 with direction code 3.
			if (Map.getTileByCoords(PLAYER.getPos().getX() + 1, PLAYER.getPos().getY()) != null) {
				MapTile tile = Map.getTileByCoords(PLAYER.getPos().getX() + 1, PLAYER.getPos().getY());
	
				if (dPadTimer < 0) {
					if (!PLAYER.isMoving())
						if (!Map.isCollidableTile(PLAYER.getPos().getX() + 1, PLAYER.getPos().getY())) {
							lastDirectionMoved = 3;
							PLAYER.setGoalX(PLAYER.getPos().getX() + 1);
							PLAYER.setGoalY(PLAYER.getPos().getY());
							PLAYER.setSpeedMultiplyer(tile.speedMultiplier);
							PLAYER.setSwimming(tile.swimmable);
							PLAYER.setMoving(true);
							PLAYER.setDirection((byte) 3);
							EntityMoveHandler.createAndSendTCP(PLAYER);
						}
				}
				else
					dPadTimer -= DELTATIME;
			}
		}
	}
	
	@Override
	public void xButtonTapped() {
		// Interacts with whatever entity occupies the tile the player faces. For example, facing 1
		// at (5, 5) checks (4, 5). An empty tile or an unknown direction does nothing.
		switch(PLAYER.getDirection()) {
			case 0:	
				if (EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX(), PLAYER.getPos().getY() + 1)) != null)
					PLAYER.interactWith(EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX(), PLAYER.getPos().getY() + 1)), EntityInteractHandler.INTERACT_TYPE_PRESS_X);
				break;
			case 1:
				if (EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX() - 1, PLAYER.getPos().getY())) != null)
					PLAYER.interactWith(EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX() - 1, PLAYER.getPos().getY())), EntityInteractHandler.INTERACT_TYPE_PRESS_X);
				break;
			case 2:
				if (EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX(), PLAYER.getPos().getY() - 1)) != null)
					PLAYER.interactWith(EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX(), PLAYER.getPos().getY() - 1)), EntityInteractHandler.INTERACT_TYPE_PRESS_X);
				break;
			case 3:
				if (EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX() + 1, PLAYER.getPos().getY())) != null)
					PLAYER.interactWith(EntityList.getEntityAtPos(new Position(PLAYER.getPos().getX() + 1, PLAYER.getPos().getY())), EntityInteractHandler.INTERACT_TYPE_PRESS_X);
				break;
			default:
                break;
		}
	}
	
	@Override
	public void zButtonPressed() {
		// Sets the sprint multiplier to 1.8 while chat is closed; this method never restores it.
		if (!chatBox.isInChat())
			PLAYER.setSprintMultiplyer(1.8f);
	}
	
	@Override
	public void escButtonTapped() {
		// Escape closes the chat first; only with chat closed does it log off.
		if (chatBox.isInChat())
			chatBox.endChat();
		else
			Networking.logoff();
	}
	
	@Override
	public void enterButtonTapped() {
		// The first enter starts chat and the second sends the message. openChat runs in both
		// cases.
		if (!chatBox.isInChat())
			chatBox.startChat();
		else 
			chatBox.sendMessage();
		
		chatBox.openChat();
	}
	
	@Override
	public void tButtonTapped() {
		// Unlike enter, T never sends a message; it only starts chat if needed and opens it.
		if (!chatBox.isInChat())
			chatBox.startChat();
		
		chatBox.openChat();
	}
	
	@Override
	public void upButtonTapped() {
		if (!chatBox.isInChat()) {
			// A tap turns the player in place only when the last step was upward or no direction
			// is held, and it sends the new facing so others see it. For example, after a step
			// left (code 1) with left still held, a tap on up does not turn the player.
			if (lastDirectionMoved == 0 || lastDirectionMoved == -1) {
				PLAYER.setDirection((byte) 0);
				EntityMoveHandler.createAndSendTCP(PLAYER);
			}
		}
		else
			chatBox.upButtonTapped();
	}
	
	@Override
	public void downButtonTapped() {
		if (!chatBox.isInChat()) {
			// Same rule as the up tap, for code 2.
			if (lastDirectionMoved == 2 || lastDirectionMoved == -1) {
				PLAYER.setDirection((byte) 2);
				EntityMoveHandler.createAndSendTCP(PLAYER);
			}
		}
		else
			chatBox.downButtonTapped();
	}
	
	@Override
	public void leftButtonTapped() {
		if (!chatBox.isInChat()) {
			// Same rule for code 1; with chat open, the tap is ignored.
			if (lastDirectionMoved == 1 || lastDirectionMoved == -1) {
				PLAYER.setDirection((byte) 1);
				EntityMoveHandler.createAndSendTCP(PLAYER);
			}
		}
	}
	
	@Override
	public void rightButtonTapped() {
		if (!chatBox.isInChat()) {
			// Same rule for code 3; with chat open, the tap is ignored.
			if (lastDirectionMoved == 3 || lastDirectionMoved == -1) {
				PLAYER.setDirection((byte) 3);
				EntityMoveHandler.createAndSendTCP(PLAYER);
			}
		}
	}
}
