/*
 * Spreads start-up loading over successive frames so progress can be drawn between tasks. update
 * performs the task for the current step, and render draws the percentage and a label and then
 * advances the step. After the last step, the static flag is raised and the main menu replaces
 * this screen.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Assets;
import net.zenlerix.archipelo.Controls;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.item.ItemList;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.tools.Font;
import net.zenlerix.archipelo.tools.GameData;

public class MainLoadingScreen extends Screen {

	private int percent;
	private int step = 0;
	
	private static final int TOTAL_STEPS = 9;
	
	public static boolean DONE_LOADING = false;
	
	@Override
	public void create() 
	{
		font = new Font();
		
		// The static flag is reset so that a new loading pass reports not done until step 9.
		DONE_LOADING = false;
	}

	@Override
	public void update(float deltaTime) 
	{
		// Integer truncation: step 4 gives 4 / 9 * 100 = 44.4, shown as 44%.
		percent = (int)(((float)step / TOTAL_STEPS) * 100);
		// Steps 0 and 2 do no work, and each task runs once because step only grows.
		switch (step)
		{
		case 1:
			Archipelo.SKIN = new Skin(Gdx.files.internal("font/uiskin.json"));
			break;
		case 3:
			Textures.load();
			break;
		case 4:
			ItemList.initiate();
			break;
		case 5:
			Assets.initiate();
			break;
		case 6:
			GameData.loadData();
			break;
		case 7:
			Controls.setup();
			break;
		case 8:
			Networking.setupClient();
			break;
		case 9:
			DONE_LOADING = true;
			Archipelo.CREATE2_NOTCALLED = true;
			ScreenManager.setScreen(new MainMenuScreen());
			break;
		}
	}

	@Override
	public void render(SpriteBatch batch) 
	{
		font.setAlignX(Font.ALIGN_X_CENTER);
		font.draw(percent + "%", batch, 960, 620);
		switch (step)
		{
		case 0:
			font.draw("Loading UI Skin...", batch, 940, 535);
			break;
		case 1:
			font.draw("Loading Fonts...", batch, 960, 560);
			break;
		case 2:
			font.draw("Loading Textures...", batch, 960, 560);
			break;
		case 3:
			font.draw("Loading Items...", batch, 960, 560);
			break;
		case 4:
			font.draw("Loading World Elements...", batch, 960, 560);
			break;
		case 5:
			font.draw("Accessing Saved Game Data...", batch, 960, 560);
			break;
		case 6:
			font.draw("Configuring Controls...", batch, 960, 560);
			break;
		case 7:
			font.draw("Setting Up Network...", batch, 960, 560);
			break;
		case 8:
			font.draw("Done!", batch, 960, 560);
			break;
		}

		// The step advances only here, so loading moves one step per rendered frame.
		step++;
	}

	@Override
	public void dispose() 
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void backButtonTapped()
	{
		//can't go back through loading
	}
}
