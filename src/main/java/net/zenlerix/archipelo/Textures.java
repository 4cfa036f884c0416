/*
 * Holds the client's textures and one animation in static fields, grouped into nested classes for
 * GUI screens, tiles, items, entities and on-screen buttons, so other code can read them by
 * qualified name. Most fields stay null until load() runs. load() builds each Texture from a path
 * under images/, and two sheets are cut into grid cells with TextureRegion.split. A libGDX Texture
 * reads its file and uploads it to the GPU when it is built, so load() must run on the rendering
 * thread after the graphics context exists, and before anything draws these fields.
 */
package net.zenlerix.archipelo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Textures {
	public static Texture BLANK;
	/**
	 * The nested classes group textures by screen name; the fields directly in Gui are not tied to
	 * one screen.
	 */
	public static class Gui{
		public static Texture TEXTBOX;
		public static Texture TEXTBOX_ON;
		public static Texture CONTINUE_ON;
		public static Texture CONTINUE_OFF;
		public static Texture SELECTION_HIGHLIGHT;
		public static Texture BOX;
		public static Texture DISPLAY_NAME_BACKGROUND;
		
		public static class PreLoginScreen{
			public static Texture SPLASH;
			public static Texture REGISTER_OFF;
			public static Texture REGISTER_ON;
			public static Texture LOGIN_OFF;
			public static Texture LOGIN_ON;
		}
		
		public static class RegisterScreen{
			public static Texture SPLASH;
		}
		
		public static class LoginScreen{
			public static Texture SPLASH;
		}
		
		public static class GameScreen{
			public static Texture CHAT_BOX;
			public static Texture CHAT_BOX_CLOSED;
		}
		
		public static class PlayerCreatorSubScreen{
			public static Texture ARROW_LEFT;
			public static Texture ARROW_RIGHT;
		}
	}
	
	public static class Tiles{
		public static Texture DEFAULT_TILE;
	}
	
	/**
	 * These fields get a Texture in their initializers, unlike the other groups, so the first
	 * access to AndroidButtons already needs a live graphics context. load() later assigns new
	 * Texture objects to the same fields.
	 */
	public static class AndroidButtons{
		public static Texture BUTTON_DPAD_NOSTATE = new Texture("images/androidbuttons/D-Pad_NoState.png"), 
		BUTTON_DPAD_UP = new Texture("images/androidbuttons/D-Pad_Up.png"),
		BUTTON_DPAD_LEFT = new Texture("images/androidbuttons/D-Pad_Left.png"),
		BUTTON_DPAD_DOWN = new Texture("images/androidbuttons/D-Pad_Down.png"),
		BUTTON_DPAD_RIGHT = new Texture("images/androidbuttons/D-Pad_Right.png"),
		BUTTON_ESC_NOSTATE = new Texture("images/androidbuttons/ESC_NoState.png"),
		BUTTON_ESC_ESC = new Texture("images/androidbuttons/ESC_ESC.png"),
		BUTTON_ZX_NOSTATE = new Texture("images/androidbuttons/ZX_NoState.png"),
		BUTTON_ZX_Z = new Texture("images/androidbuttons/ZX_Z.png"),
		BUTTON_ZX_X = new Texture("images/androidbuttons/ZX_X.png");
	}
	
	public static class Items{
		public static class Wearables{
			/**
			 * Grid of 18x26-pixel cells indexed [row][column], filled by load() from the pupil
			 * sheet. split keeps only whole cells, so leftover pixels on the right or bottom edge
			 * are dropped.
			 */
			public static TextureRegion[][] pupilSheet;
			public static Texture pupilInventoryTexture;
		}
	}
	
	public static class Entities{
		public static Texture DEBUG_BOX;
		
		public static class Player{
			public static Texture PLAYER_UP;
			public static Texture PLAYER_LEFT;
			public static Texture PLAYER_DOWN;
			public static Texture PLAYER_RIGHT;
		}
		
		public static Texture SIGN_GRASSY;
		public static Texture SIGN_SNOWY;
		public static Texture SIGN_SANDY;
		
		/**
		 * Built by getAnimationFromSheet from the first row of the teleporter sheet; null until
		 * load() runs.
		 */
		public static Animation TRIGGER;
		
		public static class Warps{
			public static Texture CAVE_ENTRANCE_BOTTOM;
			public static Texture CAVE_ENTRANCE_TOP;
			public static Texture CAVE_EXIT_BOTTOM;
			public static Texture CAVE_EXIT_TOP;
		}
	}
	
	/**
	 * Assigns fields in brace blocks that mirror the nested classes; the braces only group lines
	 * and do not change the order of the calls. A missing or unreadable file makes the Texture
	 * constructor throw, which stops load() partway and leaves every later field still null.
	 */
	public static void load(){
		Textures.BLANK = new Texture("images/blank.png");
		{
			Entities.DEBUG_BOX = new Texture("images/entities/debug_box.png");
			{
				Entities.Player.PLAYER_UP = new Texture("images/entities/player/player_up.png");
				Entities.Player.PLAYER_LEFT = new Texture("images/entities/player/player_left.png");
				Entities.Player.PLAYER_DOWN = new Texture("images/entities/player/player_down.png");
				Entities.Player.PLAYER_RIGHT = new Texture("images/entities/player/player_right.png");
			}
			Entities.SIGN_GRASSY = new Texture("images/entities/sign_grassy.png");
			Entities.SIGN_SNOWY = new Texture("images/entities/sign_snowy.png");
			Entities.SIGN_SANDY = new Texture("images/entities/sign_sandy.png");
			// Cuts the teleporter image into frames 18 pixels wide and 36 tall, keeps the first
			// row, and shows each frame for 0.3 seconds. For example, a 72x36 image gives 4 frames
			// and a 4 * 0.3 = 1.2 second cycle.
			Entities.TRIGGER = getAnimationFromSheet(new Texture("images/entities/teleporter.png"), 18, 36, 0.3f);
			{
				Entities.Warps.CAVE_ENTRANCE_BOTTOM = new Texture("images/entities/warps/cave_entrance_bottom.png");
				Entities.Warps.CAVE_ENTRANCE_TOP = new Texture("images/entities/warps/cave_entrance_top.png");
				Entities.Warps.CAVE_EXIT_BOTTOM = new Texture("images/entities/warps/cave_exit_bottom.png");
				Entities.Warps.CAVE_EXIT_TOP = new Texture("images/entities/warps/cave_exit_top.png");
			}
		}
		{
			Gui.TEXTBOX = new Texture("images/gui/empty_textbox.png");
			Gui.TEXTBOX_ON = new Texture("images/gui/empty_textbox_on.png");
			Gui.CONTINUE_OFF = new Texture("images/gui/continue_off.png");
			Gui.CONTINUE_ON = new Texture("images/gui/continue_on.png");
			Gui.SELECTION_HIGHLIGHT = new Texture("images/gui/selection_highlight.png");
			Gui.BOX = new Texture("images/gui/box.png");
			Gui.DISPLAY_NAME_BACKGROUND = new Texture("images/gui/display_name_background.png");
			{
				Gui.PreLoginScreen.SPLASH = new Texture("images/gui/preloginscreen/splash.png");
				Gui.PreLoginScreen.REGISTER_OFF = new Texture("images/gui/preloginscreen/register_off.png");
				Gui.PreLoginScreen.REGISTER_ON = new Texture("images/gui/preloginscreen/register_on.png");
				Gui.PreLoginScreen.LOGIN_OFF = new Texture("images/gui/preloginscreen/login_off.png");
				Gui.PreLoginScreen.LOGIN_ON = new Texture("images/gui/preloginscreen/login_on.png");
			}
			Gui.RegisterScreen.SPLASH = new Texture("images/gui/registerscreen/splash.png");
			Gui.LoginScreen.SPLASH = new Texture("images/gui/loginscreen/splash.png");
			{
				Gui.GameScreen.CHAT_BOX = new Texture("images/gui/gamescreen/chat_box.png");
				Gui.GameScreen.CHAT_BOX_CLOSED = new Texture("images/gui/gamescreen/chat_box_closed.png");
			}
			{
				Gui.PlayerCreatorSubScreen.ARROW_LEFT = new Texture("images/gui/createplayerscreen/arrow_left.png");
				Gui.PlayerCreatorSubScreen.ARROW_RIGHT = new Texture("images/gui/createplayerscreen/arrow_right.png");
			}
		}
		{
			Tiles.DEFAULT_TILE = new Texture("images/tiles/default.png");
		}
		{
			// The pupil sheet Texture is kept only through the regions that split returns, which
			// all share it.
			Items.Wearables.pupilSheet = TextureRegion.split(new Texture("images/items/wearables/pupil.png"), 18, 26);
			Items.Wearables.pupilInventoryTexture = new Texture("images/items/pupil.png");
		}
		{
			// These assignments replace the Texture objects the field initializers created.
			AndroidButtons.BUTTON_DPAD_NOSTATE = new Texture("images/androidbuttons/D-Pad_NoState.png");
			AndroidButtons.BUTTON_DPAD_UP = new Texture("images/androidbuttons/D-Pad_Up.png");
			AndroidButtons.BUTTON_DPAD_LEFT = new Texture("images/androidbuttons/D-Pad_Left.png");
			AndroidButtons.BUTTON_DPAD_DOWN = new Texture("images/androidbuttons/D-Pad_Down.png");
			AndroidButtons.BUTTON_DPAD_RIGHT = new Texture("images/androidbuttons/D-Pad_Right.png");
			AndroidButtons.BUTTON_ESC_NOSTATE = new Texture("images/androidbuttons/ESC_NoState.png");
			AndroidButtons.BUTTON_ESC_ESC = new Texture("images/androidbuttons/ESC_ESC.png");
			AndroidButtons.BUTTON_ZX_NOSTATE = new Texture("images/androidbuttons/ZX_NoState.png");
			AndroidButtons.BUTTON_ZX_Z = new Texture("images/androidbuttons/ZX_Z.png");
			AndroidButtons.BUTTON_ZX_X = new Texture("images/androidbuttons/ZX_X.png");
		}
	}
	
	/**
	 * The sheet must be at least one frame tall, or cells[0] throws.
	 */
	private static Animation getAnimationFromSheet(Texture animation_sheet, int frame_width, int frame_height, float animation_speed){
		// split uses integer division of the sheet size by the cell size. An 80x36 sheet cut at
		// 18x36 gives 1 row of 4 cells (80 / 18 = 4), and its last 8 pixel columns are not used.
		TextureRegion[][] cells = TextureRegion.split(animation_sheet, frame_width, frame_height);
		// Sized from the first row because only that row becomes frames; any lower rows are
		// ignored.
		TextureRegion[] animation_frames = new TextureRegion[cells[0].length];
		for(int i = 0; i < cells[0].length; i++){
			animation_frames[i] = cells[0][i];
        }
		// animation_speed is the time each frame is shown, in seconds, so one full cycle lasts
		// animation_speed times the number of frames.
		return new Animation(animation_speed, animation_frames);
	} 
}
