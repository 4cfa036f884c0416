/*
 * Shows the start menu with Login and Register choices, which can be clicked or picked with the
 * arrow keys and X. create lays out a box and two clickable labels and marks the client player as
 * not loaded. render colours the selected label. The up and down handlers move a two-entry
 * selection with key repeat, and X, back and escape act on it.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.tools.Font;

public class MainMenuScreen extends Screen {

	/**
	 * 0 selects Login, drawn above at y 460, and 1 selects Register at y 350. Both directions wrap
	 * within 0 and 1.
	 */
	private int selection = 0;
	Image box;
	Label registerLBL, loginLBL;
	private float upTimer = 0.5f, downTimer = 0.5f;
	
	@Override
	public void create() 
	{
		font = new Font();
		font.setAlignX(Font.ALIGN_X_RIGHT);
		font.setAlignY(Font.ALIGN_Y_TOP);
		
		// Gives the stage the input so the labels' click listeners fire.
		Gdx.input.setInputProcessor(stage);
		
		box = new Image(Textures.Gui.BOX);
		box.setSize(500, 300);
		box.setPosition(960 - box.getWidth() / 2, 300);
		stage.addActor(box);
		
		registerLBL = new Label("Register", Archipelo.SKIN, "title-font", Color.WHITE);
		registerLBL.setAlignment(Align.left);
		registerLBL.setPosition(960 - registerLBL.getWidth() / 2, 350);
		registerLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ScreenManager.setScreen(new RegisterScreen());
				super.clicked(event, x, y);
			}
		});
		stage.addActor(registerLBL);
		
		loginLBL = new Label("Login", Archipelo.SKIN, "title-font", Color.WHITE);
		loginLBL.setAlignment(Align.left);
		loginLBL.setPosition(960 - loginLBL.getWidth() / 2, 460);
		loginLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				ScreenManager.setScreen(new LoginScreen());
				super.clicked(event, x, y);
			}
		});
		stage.addActor(loginLBL);
		
		// Cleared whenever the menu is built, including when the login screen's back actions
		// return here.
		ClientPlayer.playerLoaded = false;
	}

	@Override
	public void render(SpriteBatch batch) 
	{

		batch.draw(Textures.Gui.PreLoginScreen.SPLASH, 0, 0, Archipelo.WIDTH_HD, Archipelo.HEIGHT_HD, 0, 0, Textures.Gui.PreLoginScreen.SPLASH.getWidth(), Textures.Gui.PreLoginScreen.SPLASH.getHeight(), false, false);

		// The selected label takes WATER_COLOR and the other turns white.
		if (selection == 0)
		{
			registerLBL.setColor(Color.WHITE);
			loginLBL.setColor(Archipelo.WATER_COLOR);
		}
		else if (selection == 1)
		{
			registerLBL.setColor(Archipelo.WATER_COLOR);
			loginLBL.setColor(Color.WHITE);
		}
		
		if (Archipelo.ANDROID_VERSION)
			font.draw("X = Continue\nD-Pad = Select", batch, 1900, 200);
		else
			font.draw("X = Continue\nArrow Keys = Select", batch, 1900, 200);
		
	}
	
	@Override
	public void update(float deltaTime) 
	{
		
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
		// Back on the top menu leaves the application.
		Gdx.app.exit();
	}
	
	@Override
	public void upButtonTapped() 
	{
		upTimer = 0.5f;
		selection--;
		if (selection < 0)
			selection = 1;
	}

	@Override
	public void downButtonTapped()
	{
		downTimer = 0.5f;
		selection++;
		if (selection > 1)
			selection = 0;
	}
	
	@Override
	public void downButtonPressed()
	{
		// While the key is held, this waits out the tap's 0.5 second delay, then steps every 0.35
		// seconds, wrapping between the two entries.
		if (downTimer > 0)
			downTimer -= deltaTime;
		else
		{
			downTimer = 0.35f;
			selection++;
			if (selection > 1)
				selection = 0;
		}
	}
	
	@Override
	public void upButtonPressed()
	{
		if (upTimer > 0)
			upTimer -= deltaTime;
		else
		{
			upTimer = 0.35f;
			selection--;
			if (selection < 0)
				selection = 1;
		}
	}
	
	@Override
	public void xButtonTapped()
	{
		// Selection 0 opens login and 1 opens registration, matching the colours in render.
		if (selection == 0)
			ScreenManager.setScreen(new LoginScreen());
		if (selection == 1)
			ScreenManager.setScreen(new RegisterScreen());
	}
	
	@Override
	public void escButtonTapped()
	{
		Gdx.app.exit();
	}
}
