/*
 * Presents the login form and turns its input into a login request. create builds a stage with two
 * text fields, a remember checkbox, a Continue label and a Back label. update keeps keyboard
 * focus, the highlight and the placeholder labels in step with the selection index. render draws
 * the backdrop, the message for the current error code and the key hints. The arrow, Z and X
 * handlers move the selection or act on it, and Continue validates the fields before it sends the
 * credentials and saves or clears the remembered login.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import java.util.Date;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.handlers.ClientLoginHandler;
import net.zenlerix.archipelo.tools.ChatBox;
import net.zenlerix.archipelo.tools.Font;
import net.zenlerix.archipelo.tools.GameData;
import net.zenlerix.archipelo.tools.StringValidator;

import org.apache.commons.lang3.StringUtils;

public class LoginScreen extends Screen {
	
	/**
	 * Selected control: 0 username, 1 password, 2 remember checkbox, 3 Continue, 4 Back. Up and
	 * down wrap within 0 to 3, so 4 is reached only with left or right.
	 */
	private int selection = 0;
	/**
	 * Whether each field holds text. They are recomputed every update and read by the Continue
	 * checks.
	 */
	private boolean passEntered = false, nameEntered = false;
	
	/**
	 * Message code that render shows, where 0 clears the message. Only 2 to 5 and 9 are assigned
	 * in this class. The others can only come from outside through this public field, together
	 * with version for code 10 and bannedUntil for code 11.
	 */
	public int error = 0;
	/**
	 * Milliseconds since the epoch, as java.util.Date expects, shown for code 11.
	 */
	public long bannedUntil = 0;
	public String version;
	
	private Image loginBox, selectionHighlight;
	private Label loginLBL, usernameLBL, passwordLBL, continueLBL, backLBL, errorLBL;
	private TextField usernameTF, passwordTF;
	private CheckBox remember;
	/**
	 * Key-repeat countdowns in seconds. A tap restarts the 0.5 second delay, and while the key is
	 * held each repeat waits 0.35 seconds.
	 */
	private float upTimer = 0.5f, downTimer = 0.5f;
	/**
	 * Set when a key changed the selection this frame, so update does not pull the selection back
	 * to the field that still has keyboard focus. It is cleared at the end of update.
	 */
	private boolean changingSelection = false;
	
	/**
	 * Anchor points shared by the widgets, their placeholder labels and the highlight placement in
	 * update.
	 */
	private int usernameTFx = 750, usernameTFy = 870, passwordTFx = 750, passwordTFy = 785, rememberX = 930, rememberY = 750;
	
	@Override
	public void create() 
	{
		font = new Font();
		font.setAlignX(Font.ALIGN_X_RIGHT);
		font.setAlignY(Font.ALIGN_Y_TOP);
		
		// Routes touch and key events to the stage so the click listeners and text fields receive
		// input.
		Gdx.input.setInputProcessor(stage);
		

		loginBox = new Image(Textures.Gui.BOX);
		loginBox.setSize(650, 800);
		loginBox.setPosition(635, 240);
		stage.addActor(loginBox);
		
		loginLBL = new Label("Login", Archipelo.SKIN, "title-font", Color.WHITE);
		loginLBL.setAlignment(Align.left);
		loginLBL.setPosition(960 - loginLBL.getWidth() / 2, 955);
		stage.addActor(loginLBL);

		selectionHighlight = new Image(Textures.Gui.SELECTION_HIGHLIGHT);
		selectionHighlight.setSize(540, 140);
		stage.addActor(selectionHighlight);
		
		usernameTF = new TextField("", Archipelo.SKIN);
		usernameTF.setMaxLength(24);
		usernameTF.setPosition(usernameTFx, usernameTFy);
		usernameTF.setSize(400, 60);
		usernameTF.next(false);
		usernameTF.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Clicking a field makes it the selection, so update keeps focus there instead of
				// moving it back.
				selection = 0;
				super.clicked(event, x, y);
			}
		});
		stage.addActor(usernameTF);
		
		passwordTF = new TextField("", Archipelo.SKIN);
		passwordTF.setPasswordMode(true);
		passwordTF.setPasswordCharacter((char)0x2022);
		passwordTF.setPosition(passwordTFx, passwordTFy);
		passwordTF.setSize(400, 60);
		passwordTF.next(false);
		passwordTF.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 1;
				super.clicked(event, x, y);
			}
		});
		stage.addActor(passwordTF);
		
		usernameLBL = new Label("Username", Archipelo.SKIN, "textfield-font", new Color(1f, 1f, 1f, 0.5f));
		usernameLBL.setPosition(usernameTFx + 10, usernameTFy + 5);
		// The placeholder lies over the field, and with touch disabled, clicks reach the text
		// field beneath.
		usernameLBL.setTouchable(Touchable.disabled);
		stage.addActor(usernameLBL);
		
		passwordLBL = new Label("Password", Archipelo.SKIN, "textfield-font", new Color(1f, 1f, 1f, 0.5f));
		passwordLBL.setPosition(passwordTFx + 10, passwordTFy + 5);
		passwordLBL.setTouchable(Touchable.disabled);
		stage.addActor(passwordLBL);
		
		remember = new CheckBox(" Remember Login?", Archipelo.SKIN);
		remember.setPosition(rememberX, rememberY);
		remember.setBounds(rememberX, rememberY, 30, 30);
		remember.getImageCell().size(30, 30);
		remember.setSize(30, 30);
		stage.addActor(remember);

		errorLBL = new Label("", Archipelo.SKIN, "textfield-font", Color.RED);
		errorLBL.setPosition(750, 650);
		errorLBL.setWrap(true);
		errorLBL.setBounds(750, 500, 400, 250);
		stage.addActor(errorLBL);
		
		continueLBL = new Label("Continue", Archipelo.SKIN, "title-font", Color.WHITE);
		continueLBL.setAlignment(Align.left);
		continueLBL.setPosition(960 - continueLBL.getWidth() / 2, 300);
		continueLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The selection must be 3 before xButtonTapped so the click runs the
				// validate-and-send branch.
				selection = 3;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(continueLBL);
		
		backLBL = new Label("Back", Archipelo.SKIN, "title-font", Color.WHITE);
		backLBL.setAlignment(Align.left);
		backLBL.setPosition(50, 80);
		backLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				escButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(backLBL);
		
		
		// Prefills the remembered credentials and puts the cursor at the end of each, so typing
		// continues the text. The box starts checked, so the next Continue saves them again.
		if (GameData.canLoadLogin())
		{
			usernameTF.setText(GameData.getUsername());
			usernameTF.setCursorPosition(GameData.getUsername().length());
			passwordTF.setText(GameData.getPassword());
			passwordTF.setCursorPosition(GameData.getPassword().length());
			remember.setChecked(true);
		}
	}

	@Override
	public void render(SpriteBatch batch) 
	{
		batch.draw(Textures.Gui.LoginScreen.SPLASH, 0, 0, Archipelo.WIDTH_HD, Archipelo.HEIGHT_HD, 0, 0, Textures.Gui.LoginScreen.SPLASH.getWidth(), Textures.Gui.LoginScreen.SPLASH.getHeight(), false, false);
		
		// The message is rebuilt each frame from the error code, so a change to error shows the
		// matching text on the next render. Codes outside 0 to 11 leave the last text in place.
		switch (error)
		{
		case 0:
			errorLBL.setText("");
			break;
		case 1:
			errorLBL.setText("C'mon man! Your password is too weak.");
			break;
		case 2:
			errorLBL.setText("Please enter a password.");
			break;
		case 3:
			errorLBL.setText("Please enter a username.");
			break;
		case 4:
			errorLBL.setText("Please enter a username and password.");
			break;
		case 5:
			errorLBL.setText("Username contained invalid character that were removed.");
			break;
		case 6:
			errorLBL.setText("Username is non-existent, please register first.");
			break;
		case 7:
			errorLBL.setText("Password is incorrect for username inputted.");
			break;
		case 8:
			errorLBL.setText("A player with this login information is already online.");
			break;
		case 9:
			errorLBL.setText("No connection with server was made.");
			break;
		case 10:
			errorLBL.setText("Out of Date! Please download version \"" + version + "\".");
			break;
		case 11:
			Date bannedUntilDate = new Date(bannedUntil);
			errorLBL.setText("Sorry, you are currently still banned until: " + bannedUntilDate.toString());
			break;
		}
		
		// The selected button takes WATER_COLOR, and the hint gains an X line only for Continue
		// and Back. Hints are right- and top-aligned at (1900, 200) as set in create.
		if (selection == 3)
		{
			continueLBL.setColor(Archipelo.WATER_COLOR);
			backLBL.setColor(Color.WHITE);
			if (Archipelo.ANDROID_VERSION)
				font.draw("Z = Back\nX = Continue\nD-Pad = Select", batch, 1900, 200);
			else
				font.draw("Z = Back\nX = Continue\nArrow Keys = Select", batch, 1900, 200);
		}
		else if (selection == 4)
		{
			backLBL.setColor(Archipelo.WATER_COLOR);
			continueLBL.setColor(Color.WHITE);
			if (Archipelo.ANDROID_VERSION)
				font.draw("Z = Back\nX = Back\nD-Pad = Select", batch, 1900, 200);
			else
				font.draw("Z = Back\nX = Back\nArrow Keys = Select", batch, 1900, 200);
		}
		else
		{
			continueLBL.setColor(Color.WHITE);
			backLBL.setColor(Color.WHITE);
			if (Archipelo.ANDROID_VERSION)
				font.draw("Z = Back\nD-Pad = Select", batch, 1900, 200);
			else
				font.draw("Z = Back\nArrow Keys = Select", batch, 1900, 200);
		}
	}
	
	@Override
	public void update(float deltaTime) 
	{
		// A click or tab may have moved keyboard focus to a field, and that field is adopted as
		// the selection. This is skipped when a key just changed the selection, since otherwise
		// the old focus would drag the selection straight back.
		if (stage.getKeyboardFocus() != null && !changingSelection)
			if (stage.getKeyboardFocus().equals(usernameTF))
				selection = 0;
			else if (stage.getKeyboardFocus().equals(passwordTF))
				selection = 1;
		
		// Pushes the selection onto focus and highlight. The highlight extends 70 beyond each side
		// and 40 beyond the top and bottom of the 400 by 60 field, so for username it sits at
		// (680, 830) sized 540 by 140, centred on the field. Selections 2 to 4 clear focus, which
		// is what lets left and right act.
		switch (selection)
		{
		case 0:
			stage.setKeyboardFocus(usernameTF);
			selectionHighlight.setVisible(true);
			selectionHighlight.setPosition(usernameTFx - 70, usernameTFy - 40);
			selectionHighlight.setSize(540, 140);
			break;
		case 1:
			stage.setKeyboardFocus(passwordTF);
			selectionHighlight.setVisible(true);
			selectionHighlight.setPosition(passwordTFx - 70, passwordTFy - 40);
			selectionHighlight.setSize(540, 140);
			break;
		case 2:
			stage.setKeyboardFocus(null);
			selectionHighlight.setVisible(true);
			selectionHighlight.setSize(60, 60);
			selectionHighlight.setPosition(rememberX - 170, rememberY - 20);
			break;
		case 3:
			stage.setKeyboardFocus(null);
			selectionHighlight.setVisible(false);
			break;
		case 4:
			stage.setKeyboardFocus(null);
			selectionHighlight.setVisible(false);
			break;
		}
		
		changingSelection = false;
		
		
		// StringUtils.isEmpty treats null and empty text alike. The placeholder hides as soon as
		// anything is typed.
		if (!StringUtils.isEmpty(usernameTF.getText()))
		{
			nameEntered = true;
			usernameLBL.setVisible(false);
		}
		else
		{
			nameEntered = false;
			usernameLBL.setVisible(true);
		}
		
		if (!StringUtils.isEmpty(passwordTF.getText()))
		{
			passEntered = true;
			passwordLBL.setVisible(false);
		}
		else
		{
			passEntered = false;
			passwordLBL.setVisible(true);
		}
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
		ScreenManager.setScreen(new MainMenuScreen());
	}
	
	@Override
	public void backButtonPressed()
	{
		// For selections below 3 this only drops keyboard focus. From Continue or Back it returns
		// to the main menu.
		if (selection < 3)
			stage.unfocusAll();
		else
			ScreenManager.setScreen(new MainMenuScreen());
	}
	
	@Override
	public void zButtonTapped()
	{
		// On desktop, Z leaves only from Continue or Back, so a Z typed into a field does not quit
		// the form. On Android it always leaves.
		if (selection == 3 || selection == 4 || Archipelo.ANDROID_VERSION)
			ScreenManager.setScreen(new MainMenuScreen());
	}
	
	@Override
	public void xButtonTapped()
	{
		switch (selection)
		{
		case 0:
			// On Android, X opens the on-screen keyboard for the selected field. On desktop the
			// field already has focus from update.
			if (Archipelo.ANDROID_VERSION)
			{
				stage.setKeyboardFocus(usernameTF);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			break;
		case 1:
			if (Archipelo.ANDROID_VERSION)
			{
				stage.setKeyboardFocus(passwordTF);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			break;
		case 2:
			remember.toggle();
			Gdx.input.setOnscreenKeyboardVisible(false);
			break;
		case 3:
			Gdx.input.setOnscreenKeyboardVisible(false);
			// Checks run in order and stop at the first failure: both fields empty gives 4, only
			// the password empty gives 2, only the username empty gives 3, then bad username
			// characters give 5, then no server connection gives 9.
			if (!passEntered)
			{
				if (!nameEntered)
				{
					error = 4;
					break;
				}
				else
				{
					error = 2;
					break;
				}
			}
			else if (!nameEntered)
			{
				error = 3;
				break;
			}
			else if (!StringValidator.STRICTNESS_USERNAME.isStringValid(usernameTF.getText()))
			{
				error = 5;
				// The field is replaced by the cleaned name and nothing is sent. A second Continue
				// sends it if the name now passes.
				usernameTF.setText(StringValidator.STRICTNESS_USERNAME.cleanString(usernameTF.getText()));
				break;
			}
			else if (!Networking.hasConnectionWithServer())
			{
				error = 9;
				break;
			}
			else
			{
				errorLBL.setText("");
				error = 0;
				
				// On success, the chat box is disposed, the player takes the typed name and the
				// credentials go to the server. No reply is waited for here.
				ChatBox.disposeCompletely();
				ClientPlayer.PLAYER.setUsername(usernameTF.getText());
				ClientLoginHandler.createAndSend(usernameTF.getText(), passwordTF.getText());
				// When the box is unchecked, any saved login is cleared, so unticking it forgets
				// earlier credentials.
				if (remember.isChecked())
					GameData.saveLogin(usernameTF.getText(), passwordTF.getText());
				else
					GameData.resetLogin();
			}
			break;
		case 4:
			escButtonTapped();
			break;
		}
	}
	
	@Override
	public void upButtonTapped() 
	{
		upTimer = 0.5f;
		selection--;
		changingSelection = true;
		// Wraps to 3 rather than 4, so Back is outside the vertical cycle. From Back, up lands on
		// 3 and down on 0.
		if (selection < 0)
			selection = 3;
	}

	@Override
	public void downButtonTapped()
	{
		downTimer = 0.5f;
		selection++;
		changingSelection = true;
		if (selection > 3)
			selection = 0;
	}
	
	@Override
	public void downButtonPressed()
	{
		// While the key is held, the timer drains by the screen's deltaTime, then steps once and
		// restarts at 0.35. Example: after a tap sets 0.5, the first repeat comes about 0.5
		// seconds later and the next ones roughly every 0.35 seconds.
		if (downTimer > 0)
			downTimer -= deltaTime;
		else
		{
			downTimer = 0.35f;
			selection++;
			changingSelection = true;
			if (selection > 3)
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
			changingSelection = true;
			if (selection < 0)
				selection = 3;
		}
	}
	
	@Override
	public void rightButtonTapped()
	{
		// Acts only when no field holds keyboard focus. It jumps to Back, or from Back to the
		// username field.
		if (stage.getKeyboardFocus() == null)
		{
			if (selection == 4)
				selection = 0;
			else
				selection = 4;
			changingSelection = true;
		}
	}

	@Override
	public void leftButtonTapped()
	{
		// Same as right: both keys toggle between Back and the username field.
		if (stage.getKeyboardFocus() == null)
		{
			if (selection == 4)
				selection = 0;
			else
				selection = 4;
			changingSelection = true;
		}
	}
	
	@Override
	public void escButtonTapped()
	{
		ScreenManager.setScreen(new MainMenuScreen());
	}
}
