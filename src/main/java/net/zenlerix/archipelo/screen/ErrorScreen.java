package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.PrintWriter;
import java.io.StringWriter;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.tools.Font;

import org.apache.commons.lang3.StringUtils;

public class ErrorScreen extends Screen {

	/**
	 * These IDs match the render switch cases; any other value, including -1 from the exception
	 * constructor, draws the default stack-trace branch.
	 */
	public static final int TYPE_UNEXPECTED_DISCONNECT = 0;
	public static final int TYPE_SERVER_SHUTDOWN_BY_HOST_MAINTENACE = 1;
	public static final int TYPE_SERVER_SHUTDOWN_BY_HOST_UPDATE = 2;
	public static final int TYPE_SERVER_NOT_AVAILABLE = 3;
	public static final int TYPE_SERVER_SHUTDOWN_BY_HOST_OTHER = 4;
	
	private int errorID = 0;
	/**
	 * Screens built from an error ID keep this placeholder; only the default render branch prints
	 * it.
	 */
	private Exception exception = new NullPointerException();
	
	// Used for server host's notes
	private String note = "";
	
	//
	// CONSTRUCTOR
	//
	
	public ErrorScreen(int errorID){
		// Sets up the error screen with a specific message
		this.errorID = errorID;
	}
	
	public ErrorScreen(int errorID, String note){
		// Sets up the error screen with a specific message and note
		this.errorID = errorID;
		// note may be null; render hides it through isNoneBlank.
		this.note = note;
	}
	
	public ErrorScreen(Exception e){
		// Sets up the error screen
		this.exception = e;
		
		// -1 matches no TYPE_ constant, so render takes the default branch, and escButtonTapped
		// uses it to tell exception screens apart.
		errorID = -1;
		
		// Copies the error to the user's clipboard!
		if(!Archipelo.ANDROID_VERSION){
			
			// The AWT clipboard classes are not available on Android, hence the desktop-only
			// check.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String exceptionAsString = sw.toString();

			StringSelection selection = new StringSelection(exceptionAsString);
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection, null);
			
		}
		
	}
	
	@Override
	public void create() {
		
		// Sets up the font for the screen
		font = new Font();
		font.setAlignY(Font.ALIGN_Y_TOP);
		font.setSize(Font.SIZE_MENU);
		
	}

	@Override
	public void render(SpriteBatch batch) {
		
		// Sets up the font for rendering instructions
		font.setSize(Font.SIZE_MENU);
		// Size and alignment are reset every frame because the default branch switches to the chat
		// size for the trace.
		font.setAlignX(Font.ALIGN_X_LEFT);
		font.setAlignY(Font.ALIGN_Y_TOP);
		
		font.draw("Press ESC to exit game...", batch, 570, 200);
		
		// Checks what kind of error it is
		switch(errorID){
		case TYPE_UNEXPECTED_DISCONNECT:
			
			// Displays error message
			font.draw("Error!", batch, 880, 900);
			
			// Explains the situation
			font.draw("Unexpectedly lost connection with server.", batch, 40, 750);
			font.draw("Possible reasons:", batch, 40, 660);
			font.draw("- Server unexpectedly shutdown or crashed", batch, 60, 600);
			font.draw("- You have lost internet connection", batch, 60, 540);
			font.draw("Please try again later!", batch, 40, 480);
			
			// Displays the note if it is set
			if(StringUtils.isNoneBlank(note)){
				
				font.draw(note, batch, 40, 400);
				
			}
			
			break;
		case TYPE_SERVER_NOT_AVAILABLE:
			
			// Displays error message
			font.draw("Error!", batch, 880, 840);
			font.drawWrapped("No point in logging in, connection with the server was not possible.", batch, 1600, 200, 800);
			
			// Explains the situation
			font.draw("Possible reasons:", batch, 40, 640);
			font.draw("- Server is down for maintenace, updating, etc...", batch, 60, 580);
			font.draw("- You have no internet connection", batch, 60, 520);
			font.draw("Please try again later!", batch, 40, 460);
			
			break;
		case TYPE_SERVER_SHUTDOWN_BY_HOST_UPDATE:
			
			// Displays error message
			font.draw("Update!", batch, 810, 800);
			font.drawWrapped("Server shutdown for an update. You may need to update too! Please make sure you have the latest build before you come back.",
					batch, 1600, 200, 700);
			
			// Displays the note if it is set
			if(StringUtils.isNoneBlank(note)){
				
				// isNoneBlank is false for a null, empty or whitespace note, so such notes draw
				// nothing.
				font.draw("Note from host: "+note, batch, 40, 400);
				
			}
			
			break;
		case TYPE_SERVER_SHUTDOWN_BY_HOST_MAINTENACE:
			
			// Displays error message
			font.draw("Maintenace!", batch, 740, 800);
			font.drawWrapped("Server shutdown by host for maintenance. It will be back on soon, please try again later!",
					batch, 1600, 200, 700);
			
			// Displays the note if it is set
			if(StringUtils.isNoneBlank(note)){
				
				font.draw("Note from host: "+note, batch, 40, 400);
				
			}
			
			break;
		case TYPE_SERVER_SHUTDOWN_BY_HOST_OTHER:
			
			// Displays error message
			font.draw("Server Shutdown!", batch, 660, 800);
			font.drawWrapped("Server shutdown by host for an unknown reason. It will be back on soon, please try again later!",
					batch, 1600, 200, 700);
			
			// Displays the note if it is set
			if(StringUtils.isNoneBlank(note)){
				
				font.drawWrapped("Note from host: "+note, batch, 1600, 200, 520);
				
			}
			
			break;
		default:
			
			// Displays error message
			font.draw("Error!", batch, 880, 1000);
			font.drawWrapped("Please report the following error to the developers at gamestudio.example. Thank you!", batch, 1600, 200, 940);
			
			// Draws the error in to the screen
			StringWriter sw = new StringWriter();
			// The trace text is rebuilt on every render call.
			exception.printStackTrace(new PrintWriter(sw));
			String exceptionAsString = sw.toString();
			
			font.setSize(Font.SIZE_CHAT);
			font.drawWrapped(exceptionAsString, batch, 1800, 100, 780);
			
			if(Archipelo.ANDROID_VERSION){
				
				font.drawWrapped("Pressing ESC will crash the game and automatically send an error report.", batch,
						1800, 960, 380);
				
			} else {
				
				font.draw("Error copied to your clipboard!", batch, 700, 300);
				
			}
			break;
		}
	}

	@Override
	public void update(float deltaTime) {}

	@Override
	public void dispose() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}
	
	/**
	 * Back always exits, even on exception screens where ESC behaves differently.
	 */
	@Override
	public void backButtonTapped() {
		// Exits the app when back is pressed
		Gdx.app.exit();
	}
	
	@Override
	public void escButtonTapped(){
		// Only exception screens on Android take this branch; every other case exits the app.
		if(Archipelo.ANDROID_VERSION && errorID == -1){
			
			try {
				throw exception;
			} catch(Exception e){
				// An Error passes Archipelo's own catch, so the game really crashes and reports it
				throw new Error(e);
			}
			
		} else Gdx.app.exit();
	}
	
	/**
	 * Each show replaces the current screen through ScreenManager.
	 */
	public static void show(int errorID){
		ScreenManager.setScreen(new ErrorScreen(errorID));
	}
	
	public static void show(int errorID, String note){
		ScreenManager.setScreen(new ErrorScreen(errorID, note));
	}
	
	public static void show(Exception e){
		ScreenManager.setScreen(new ErrorScreen(e));
	}
	
}
