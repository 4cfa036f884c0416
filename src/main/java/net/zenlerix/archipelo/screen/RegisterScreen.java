/*
 * Runs the account registration form: a username field, two password fields, Continue and Back
 * labels, and a highlight that marks the current choice. The integer selection drives everything:
 * 0 to 2 are the text fields, 3 is Continue and 4 is Back. Click listeners, key handlers and
 * update() all write selection, and update() then moves keyboard focus and the highlight to match.
 * Pressing X or clicking Continue at selection 3 checks the fields in a fixed order. It either
 * stores a numeric code in the static error or sends the username and password through
 * ClientRegisterHandler, and render() turns that code into red message text each frame.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.handlers.ClientRegisterHandler;
import net.zenlerix.archipelo.tools.ChatBox;
import net.zenlerix.archipelo.tools.Font;
import net.zenlerix.archipelo.tools.StringValidator;

import org.apache.commons.lang3.StringUtils;

public class RegisterScreen extends Screen {
	
	/**
	 * Shown in the out-of-date message (code 11); nothing in this class assigns it.
	 */
	public static String version;
	//Error:
//  0 = nothign
//  1 = Weak Password
//  3 = No Username
//	4 = No Username and Password
//  5 = Username contains invalid characters
//  8 = Please confirm your password
//  9 = Account was already taken
//	10 = No connection with server was made
//	11 = Out of Date
//	12 = Usernames can't start with "â˜…" or "*"
	public static int error = 0;
	
	//Stage specific variables
	private Label errorLBL;
	private Label backLBL;
	private Label continueLBL;
	private TextField usernameTF;
	private TextField passwordTF;
	private TextField password2TF;
	private Label usernameLBL;
	private Label passwordLBL;
	private Label password2LBL;
	private Label registerLBL;
	private Image registerBox;
	
	//State variables
	private int selection = 0;
	/**
	 * Recomputed every frame by update() from whether the matching field is non-empty;
	 * xButtonTapped reads these flags to pick the error code.
	 */
	private boolean passEntered = false;
	private boolean pass2Entered = false;
	private boolean nameEntered = false;
	/**
	 * Seconds before a held up or down key starts repeating; a tap resets it to 0.5 and each
	 * repeat reloads it with 0.35.
	 */
	private float upTimer = 0.5f;
	private float downTimer = 0.5f;
	/**
	 * Set by key handlers so that the next update() does not overwrite their new selection from
	 * the field that still holds keyboard focus; update() clears it after one pass.
	 */
	private boolean changingSelection = false;
	
	//positioning variables
	private int usernameTFx = 750;
	/**
	 * Field positions are shared by the fields, their placeholder labels and the highlight, which
	 * update() places 70 left of and 40 below the chosen field.
	 */
	private int usernameTFy = 870;
	private int passwordTFx = 750;
	private int passwordTFy = 785;
	private int password2TFx = 750;
	private int password2TFy = 700;
	private Image selectionHighlight;
	
	@Override
	public void create() {
		font = new Font();
		font.setAlignX(Font.ALIGN_X_RIGHT);
		font.setAlignY(Font.ALIGN_Y_TOP);
		
		// Routes input to the stage so the text fields and click listeners receive events.
		Gdx.input.setInputProcessor(stage);
		
		registerBox = new Image(Textures.Gui.BOX);
		registerBox.setSize(650, 800);
		// Centres the 650x800 box horizontally and lifts it 100 units above the vertical centre of
		// the HD coordinate space.
		registerBox.setPosition(Archipelo.WIDTH_HD/2-registerBox.getWidth()/2,Archipelo.HEIGHT_HD/2-registerBox.getHeight()/2+100);
		stage.addActor(registerBox);

		registerLBL = new Label("Register", Archipelo.SKIN, "title-font", Color.WHITE);
		registerLBL.setAlignment(Align.left);
		registerLBL.setPosition(Archipelo.WIDTH_HD/2-registerLBL.getWidth()/2,955);
		stage.addActor(registerLBL);
		
		//selection highlight image:
		selectionHighlight = new Image(Textures.Gui.SELECTION_HIGHLIGHT);
		selectionHighlight.setSize(540, 140);
		stage.addActor(selectionHighlight);
		
		usernameTF = new TextField("", Archipelo.SKIN);
		usernameTF.setMaxLength(24);
		usernameTF.setPosition(usernameTFx, usernameTFy);
		usernameTF.setSize(400, 60);
		usernameTF.next(false);
		usernameTF.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicking a field selects it, so update() keeps keyboard focus there instead of
				// moving it back.
				selection = 0;
				super.clicked(event, x, y);
			}
		});
		stage.addActor(usernameTF);
		
		passwordTF = new TextField("", Archipelo.SKIN);
		passwordTF.setPasswordMode(true);
		passwordTF.setPasswordCharacter('•');
		passwordTF.setPosition(passwordTFx, passwordTFy);
		passwordTF.setSize(400, 60);
		passwordTF.next(false);
		passwordTF.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selection = 1;
				super.clicked(event, x, y);
			}
		});
		stage.addActor(passwordTF);
		
		password2TF = new TextField("", Archipelo.SKIN);
		password2TF.setPasswordMode(true);
		password2TF.setPasswordCharacter('•');
		password2TF.setPosition(password2TFx, password2TFy);
		password2TF.setSize(400, 60);
		password2TF.next(false);
		password2TF.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selection = 2;
				super.clicked(event, x, y);
			}
		});
		stage.addActor(password2TF);
		
		usernameLBL = new Label("Username", Archipelo.SKIN, "textfield-font", new Color(1,1,1,0.5f));
		usernameLBL.setPosition(usernameTFx+10, usernameTFy+5);
		// Placeholder labels sit on top of the fields; disabling touch lets clicks reach the field
		// underneath, and update() hides each label once its field has text.
		usernameLBL.setTouchable(Touchable.disabled);
		stage.addActor(usernameLBL);
		
		passwordLBL = new Label("Password", Archipelo.SKIN, "textfield-font", new Color(1,1,1,0.5f));
		passwordLBL.setPosition(passwordTFx+10, passwordTFy+5);
		passwordLBL.setTouchable(Touchable.disabled);
		stage.addActor(passwordLBL);
		
		password2LBL = new Label("Confirm Password", Archipelo.SKIN, "textfield-font", new Color(1,1,1,0.5f));
		password2LBL.setPosition(password2TFx+10, password2TFy+5);
		password2LBL.setTouchable(Touchable.disabled);
		stage.addActor(password2LBL);
		
		errorLBL = new Label("", Archipelo.SKIN, "textfield-font", Color.RED);
		errorLBL.setPosition(750, 650);
		errorLBL.setWrap(true);
		// setBounds overrides the position set just above, so the message wraps inside a 450x250
		// area whose lower-left corner is (750, 450).
		errorLBL.setBounds(750, 450, 450, 250);
		stage.addActor(errorLBL);
		
		continueLBL = new Label("Continue", Archipelo.SKIN, "title-font", Color.WHITE);
		continueLBL.setAlignment(Align.left);
		continueLBL.setPosition(Archipelo.WIDTH_HD/2-continueLBL.getWidth()/2,300);
		continueLBL.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Selection must be 3 before the call because xButtonTapped runs validation only
				// in that case.
				selection = 3;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(continueLBL);
		
		backLBL = new Label("Back", Archipelo.SKIN, "title-font", Color.WHITE);
		backLBL.setAlignment(Align.left);
		backLBL.setPosition(50, 80);
		backLBL.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				escButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(backLBL);
	}
	
	@Override
	public void render(SpriteBatch batch) {
		// Stretches the splash to the full HD size, sampling the source region from (0, 0).
		batch.draw(Textures.Gui.RegisterScreen.SPLASH, 0, 0, Archipelo.WIDTH_HD, Archipelo.HEIGHT_HD, 0, 0, Textures.Gui.LoginScreen.SPLASH.getWidth(), Textures.Gui.LoginScreen.SPLASH.getHeight(), false, false);
		
		//Error:
//		0 = nothign
//		1 = Weak Password
//		3 = No Username
//		4 = No Username and Password
//		5 = Username contains invalid characters
//		6 = Password not strong enough
//		7 = Passwords don't match
//		8 = Please confirm your password
//		9 = Account was already taken
//		10 = No connection with server was made
//		11 = Out of Date
//		12 = Usernames can't start with "â˜…" or "*"
		switch(error){
			// Runs every frame, so any value written to the public static error shows on the next
			// frame; codes with no case, such as the -1 set for the username defaultuser, show the
			// default text.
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
				errorLBL.setText("Wow clever password! Too weak though :(");
				break;
			case 7:
				errorLBL.setText("Your passwords do not match.");
				break;
			case 8:
				errorLBL.setText("Please confirm password.");
				break;
			case 9:
				errorLBL.setText("This account was already taken, sorry :(");
				break;
			case 10:
				errorLBL.setText("No connection with server was made.");
				break;
			case 11:
				// Java string concatenation renders a null version as the text null.
				errorLBL.setText("Out of Date! Please download version \"" + version + "\".");
				break;
			case 12:
				errorLBL.setText("You cannot have a username that starts with a \"*\" or an \"â˜…\". They are reserved. Sorry :(");
				break;
			default:
				errorLBL.setText("For some reason you cannot register with that information, sorry.");
		}
		
		// Continue or Back is marked by colour, and the key legend is drawn right- and top-aligned
		// at (1900, 200) because create() set those alignments on the font.
		if(selection == 3){//Continue
			continueLBL.setColor(Archipelo.WATER_COLOR);
			backLBL.setColor(Color.WHITE);
			
			if(Archipelo.ANDROID_VERSION){
				font.draw("Z = Back\nX = Continue\nD-Pad = Select", batch, 1900, 200);
			}else{
				font.draw("Z = Back\nX = Continue\nArrow Keys = Select", batch, 1900, 200);
			}
		}else if(selection == 4){//back
			backLBL.setColor(Archipelo.WATER_COLOR);
			continueLBL.setColor(Color.WHITE);
			
			if(Archipelo.ANDROID_VERSION){
				font.draw("Z = Back\nX = Back\nD-Pad = Select", batch, 1900, 200);
			}else{
				font.draw("Z = Back\nX = Back\nArrow Keys = Select", batch, 1900, 200);
			}
		}else{
			continueLBL.setColor(Color.WHITE);
			backLBL.setColor(Color.WHITE);
			
			if(Archipelo.ANDROID_VERSION){
				font.draw("Z = Back\nD-Pad = Select", batch, 1900, 200);
			}else{
				font.draw("ESC = Back\nArrow Keys = Select", batch, 1900, 200);
			}
		}
		
	}
	
	@Override
	public void update(float deltaTime) {
		// Follows a field the user focused by clicking, unless a key handler has just changed
		// selection this frame.
		if(stage.getKeyboardFocus() != null && !changingSelection){
			if(stage.getKeyboardFocus().equals(usernameTF)){
				selection = 0;
			}else if(stage.getKeyboardFocus().equals(passwordTF)){
				selection = 1;
			}else if(stage.getKeyboardFocus().equals(password2TF)){
				selection = 2;
			}
		}
		
		//control the selection highlighter:
		switch(selection){
		// Fields 0 to 2 get keyboard focus and the 540x140 highlight, and 3 and 4 drop focus and
		// hide it; for the username field the highlight lands at (680, 830). Because this runs
		// every frame, focus cannot stay away from the selected field.
		case 0:
			stage.setKeyboardFocus(usernameTF);
			selectionHighlight.setVisible(true);
			selectionHighlight.setPosition(usernameTFx-70, usernameTFy-40);
			selectionHighlight.setSize(540, 140);
			break;
		case 1:
			stage.setKeyboardFocus(passwordTF);
			selectionHighlight.setVisible(true);
			selectionHighlight.setPosition(passwordTFx-70, passwordTFy-40);
			selectionHighlight.setSize(540, 140);
			break;
		case 2:
			stage.setKeyboardFocus(password2TF);
			selectionHighlight.setVisible(true);
			selectionHighlight.setPosition(password2TFx-70, password2TFy-40);
			selectionHighlight.setSize(540, 140);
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
		// Cleared after one pass so that later frames take selection from focus again.
		changingSelection = false;
		
		// StringUtils.isEmpty treats null and an empty string alike.
		if(!StringUtils.isEmpty(usernameTF.getText())){
			nameEntered = true;
			usernameLBL.setVisible(false);
		}else{
			nameEntered = false;
			usernameLBL.setVisible(true);
		}
		if(!StringUtils.isEmpty(passwordTF.getText())){
			passEntered = true;
			passwordLBL.setVisible(false);
		}else{
			passEntered = false;
			passwordLBL.setVisible(true);
		}
		if(!StringUtils.isEmpty(password2TF.getText())){
			pass2Entered = true;
			password2LBL.setVisible(false);
		}else{
			pass2Entered = false;
			password2LBL.setVisible(true);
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
		// The static error outlives the screen, so it is reset here so that the next visit starts
		// with no message.
		ScreenManager.setScreen(new MainMenuScreen());
		error = 0;
	}
	@Override
	public void backButtonPressed() {
		// Dropping focus at selection 0 to 2 lasts one frame, because update() then focuses the
		// selected field again; only at Back (4) does this leave the screen.
		if(selection < 4){
			stage.unfocusAll();
		}else{
			ScreenManager.setScreen(new MainMenuScreen());
			error = 0;
		}
	}
	@Override
	public void zButtonTapped() {
		// On Android, Z always leaves the screen; on desktop it leaves only while Back is
		// selected.
		if(selection == 4 || selection == 5 || Archipelo.ANDROID_VERSION){
			ScreenManager.setScreen(new MainMenuScreen());
			error = 0;
		}
	}
	@Override
	public void xButtonTapped() {
		switch(selection){
		// For the fields, X only has an effect on Android, where it focuses the field and opens
		// the on-screen keyboard.
		case 0:
			if(Archipelo.ANDROID_VERSION){
				stage.setKeyboardFocus(usernameTF);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			break;
		case 1:
			if(Archipelo.ANDROID_VERSION){
				stage.setKeyboardFocus(passwordTF);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			break;
		case 2:
			if(Archipelo.ANDROID_VERSION){
				stage.setKeyboardFocus(password2TF);
				Gdx.input.setOnscreenKeyboardVisible(true);
			}
			break;
		case 3:
			
			// Checks stop at the first failure, in this order: empty password (4 if the name is
			// also empty, else 2), empty name (3), empty confirmation (8), mismatch (7), reserved
			// prefix (12), listed weak passwords (1 or 6), invalid username characters (5), no
			// server connection (10).
			if(!passEntered){
				if(!nameEntered){
					error = 4;
				}else{
					error = 2;
				}
			}else{
				//password has been entered
				if(!nameEntered){
					error = 3;
				}else if(!pass2Entered){
					error = 8;
				}else if(!passwordTF.getText().equals(password2TF.getText())){
					error = 7;
				}else{
					//all fields entered and passwords match
					if(usernameTF.getText().startsWith("*") || usernameTF.getText().startsWith("â˜…")){
						error = 12;
					}else{
						// equalsIgnoreCase means that ABC or PASSWORD are rejected too.
						if(passwordTF.getText().equalsIgnoreCase("123")){
							error = 1;
						}else if(passwordTF.getText().equalsIgnoreCase("abc")){
							error = 1;
						}else if(usernameTF.getText().equals("defaultuser")){
							// -1 has no case in render(), so the default message is shown.
							error = -1;
						}else if(passwordTF.getText().equalsIgnoreCase("password")){
							error = 1;
						}else if(passwordTF.getText().equalsIgnoreCase("1234")){
							error = 1;
						}else if(passwordTF.getText().equalsIgnoreCase("incorrect")){
							error = 6;
						}else{
							
							// Invalid characters are stripped and written back into the field, but
							// nothing is sent; the next Continue runs every check again on the
							// cleaned name.
							if(!StringValidator.STRICTNESS_USERNAME.isStringValid(usernameTF.getText())){
								error = 5;
								usernameTF.setText(StringValidator.STRICTNESS_USERNAME.cleanString(usernameTF.getText()));//fixes the username by removing wrong characters
							}else if(!Networking.hasConnectionWithServer()){
								error=10;
							}else{
								// The chat box is disposed and the username stored on the local
								// player before the registration request is sent.
								errorLBL.setText("");
								ChatBox.disposeCompletely();
								//everything is good :)
								ClientPlayer.PLAYER.setUsername(usernameTF.getText());
								ClientRegisterHandler.createAndSend(usernameTF.getText(), passwordTF.getText());
							}
						}
					}
				}
				
			} 
			
			break;
		case 4:
			// With Back selected, X leaves just like Escape.
			this.escButtonTapped();
			break;
		}
	}

	@Override
	public void upButtonTapped() {
		// Up and down wrap within 0 to 3, so Back (4) is reached only with left or right; from 4,
		// down wraps to 0.
		upTimer = 0.5f;
		selection--;
		changingSelection = true;
		if(selection < 0){
			selection = 3;
		}
	}

	@Override
	public void downButtonTapped() {
		downTimer = 0.5f;
		selection++;
		changingSelection = true;
		if(selection > 3){
			selection = 0;
		}
	}

	@Override
	public void downButtonPressed() {
		// Called each frame while the key is held: the delay is counted down by deltaTime, then
		// selection moves one step and the delay reloads to 0.35. At 60 fps a tap leaves about 30
		// frames before the first repeat, then one repeat every 21 frames.
		if(downTimer >0){
			downTimer -= deltaTime;
		}else{
			downTimer = 0.35f;
			selection++;
			changingSelection = true;
			if(selection > 3){
				selection = 0;
			}
		}
	}

	@Override
	public void upButtonPressed() {
		if(upTimer >0){
			upTimer -= deltaTime;
		}else{
			upTimer = 0.35f;
			selection--;
			changingSelection = true;
			if(selection < 0){
				selection = 3;
			}
		}
	}

	@Override
	public void rightButtonTapped() {
		// Because update() keeps focus on fields 0 to 2, this acts only from Continue or Back: it
		// switches to Back, or from Back to the username field.
		if(stage.getKeyboardFocus() == null){
			if(selection == 4){
				selection = 0;
			}else{
				selection = 4;
			}
			changingSelection = true;
		}
	}

	@Override
	public void leftButtonTapped() {
		if(stage.getKeyboardFocus() == null){
			if(selection == 4){
				selection = 0;
			}else{
				selection = 4;
			}
			changingSelection = true;
		}
	}

	@Override
	public void escButtonTapped() {
		// Leaves for the main menu and resets the static error.
		ScreenManager.setScreen(new MainMenuScreen());
		error = 0;
	}
	
}
