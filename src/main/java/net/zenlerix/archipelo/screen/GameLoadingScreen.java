package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.tools.Font;

public class GameLoadingScreen extends Screen {

	/**
	 * timer holds seconds; status is the dot count 0 to 3, stepping every 0.2s, so one full cycle
	 * takes 0.8s.
	 */
	private float timer = 0;
	private int status = 0;
	
	@Override
	public void create(){
		
		// Creates the font for the loading text
		font = new Font();
		
	}
	
	@Override
	public void update(float delta){
		
		// Checks if the player data has been received
		if(ClientPlayer.playerLoaded)
			ScreenManager.setScreen(new MapLoadingScreen(ClientPlayer.PLAYER.getMapID()));
		
		// Increments the text status
		timer += delta;
		
		if(timer > 0.2f){
			
			// Subtracting keeps the leftover time: a timer of 0.25 gives one step and carries 0.05
			// over.
			timer -= 0.2f;
			status++;
			
			// If status is larger than max
			if(status > 3){
				
				status = 0;
				
			}
			
		}
		
	}

	@Override
	public void render(SpriteBatch batch) {
		
		switch(status){
		case 0:
			font.draw("Loading", batch, 830, 580);
			break;
		case 1:
			font.draw("Loading.", batch, 830, 580);
			break;
		case 2:
			font.draw("Loading..", batch, 830, 580);
			break;
		case 3:
			font.draw("Loading...", batch, 830, 580);
			break;
		}
		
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
