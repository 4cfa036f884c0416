/*
 * Keeps an in-game chat log plus the Scene2D text field and Send button used to write to it. The
 * static addToChatBox wraps incoming text into rows in the shared ChatList and moves the static
 * offset yChat toward the newest rows, and render draws six rows from that offset. update runs per
 * frame: it mirrors keyboard focus into inChat, shows or hides the widgets, and handles F1, prefix
 * keys and taps. sendMessage passes non-blank text to MessageHandler and drops focus.
 */
package net.zenlerix.archipelo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Scanner;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.networking.handlers.MessageHandler;
import net.zenlerix.archipelo.screen.ScreenManager;

import org.apache.commons.lang3.StringUtils;

public class ChatBox {
	/**
	 * Window size in rows; render draws NUMOFLINES - 1 of them, while the scroll limits subtract
	 * the full count.
	 */
	private static final int NUMOFLINES = 7;
	private static Font font;
	/**
	 * Static so the static addToChatBox can fill it; each entry is one wrapped display row, not a
	 * whole message.
	 */
	private static ArrayList<ChatMessage> ChatList = new ArrayList<ChatMessage>();
	/**
	 * Scroll offset; render shows rows from yChat + 1. Up scrolling floors it at -1; down
	 * scrolling and addToChatBox cap it at ChatList.size() - NUMOFLINES.
	 */
	private static int yChat = 0;
	private boolean inChat = false;
	private float width = 0;
	private float height = 0;
	/**
	 * Edge latch so holding F1 toggles once per press, not every frame.
	 */
	private boolean f1Handled = false;
	private boolean showChat = true;
	private float upTimer = 0;
	private float downTimer = 0;
	private Stage stage;
	private TextField chatTF;
	private TextButton chatBTN;

	public ChatBox(Stage stage) {

		font = new Font();
		// Bottom, as in the font each message makes: the rows and labels are placed for it.
		font.setAlignY(Font.ALIGN_Y_BOTTOM);
		font.setSize(Font.SIZE_CHAT);
		width = Textures.Gui.GameScreen.CHAT_BOX.getWidth();
		height = Textures.Gui.GameScreen.CHAT_BOX.getHeight();

		this.stage = stage;
		chatTF = new TextField("", Archipelo.SKIN);
		chatTF.setSize(700, 45);
		chatTF.setPosition(95, 795);
		chatTF.setMaxLength(140);
		stage.addActor(chatTF);
		chatBTN = new TextButton("Send", Archipelo.SKIN);
		chatBTN.setSize(125, 45);
		chatBTN.setPosition(810, 795);
		chatBTN.setTouchable(Touchable.enabled);
		chatBTN.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendMessage();
			}
		});
		stage.addActor(chatBTN);

	}

	public void render(SpriteBatch batch) {
		if (showChat) {
			batch.draw(Textures.Gui.GameScreen.CHAT_BOX, 40, Archipelo.HEIGHT_HD - height);
			font.setAlignX(Font.ALIGN_X_LEFT);
			font.resetAfterDraw(false);
			if (ChatList.size() > 0) {
				// With 10 rows yChat tops out at 3, so slots 0..5 show rows 4..9; with 3 rows
				// yChat is -4 and rows 0..2 land in slots 3..5. The bounds check skips slots whose
				// index falls outside the list.
				for (int i = 0; i < NUMOFLINES - 1; i++) {

					if (yChat + i + 1 >= 0 && yChat + i + 1 < ChatList.size()) {
						ChatMessage chatMessage = ChatList.get(yChat + i + 1);
						font.draw(chatMessage.text, batch, 72,
								(Archipelo.HEIGHT_HD - 50) - (i * font.getStringHeight(chatMessage.text)));
					}
				}
			}
			font.setAlignX(Font.ALIGN_X_CENTER);
			font.setColor(Color.WHITE);
			font.resetAfterDraw(true);

			if (Archipelo.ANDROID_VERSION) {
				font.draw("TAP to close", batch, width / 2 + 40, Archipelo.HEIGHT_HD);
			} else {
				font.draw("Press F1 to close", batch, width / 2 + 40, Archipelo.HEIGHT_HD);
			}
		} else {
			batch.draw(Textures.Gui.GameScreen.CHAT_BOX_CLOSED, 40, Archipelo.HEIGHT_HD - 34);

			if (Archipelo.ANDROID_VERSION) {
				font.draw("TAP to open chat box", batch, width / 2 + 40, Archipelo.HEIGHT_HD);
			} else {
				font.draw("Press F1 to open chat box", batch, width / 2 + 40, Archipelo.HEIGHT_HD);
			}
		}

	}


	public void dispose() {
		stage.dispose();
	}

	/**
	 * Static because the log and offset outlive any single ChatBox.
	 */
	public static void disposeCompletely() {
		yChat = 0;
		ChatList.removeAll(ChatList);

	}

	public void update() {

		// Recomputed from focus each frame, so clicks into or out of the field count as well as
		// startChat and endChat.
		if (stage.getKeyboardFocus() == chatTF)
			setInChat(true);
		else
			setInChat(false);

		chatBTN.setTouchable(Touchable.enabled);
		if (showChat) {
			chatTF.setVisible(true);
			chatBTN.setVisible(true);
		} else {
			chatTF.setVisible(false);
			chatBTN.setVisible(false);
		}

		// F1 flips visibility and also releases focus from the field, even when opening.
		if (Gdx.input.isKeyPressed(Keys.F1)) {
			if (!f1Handled) {
				f1Handled = true;
				toggleChat();
				endChat();

			}
		} else {
			f1Handled = false;
		}

		// Outside the field, a prefix key opens it pre-filled with that character and the cursor
		// after it; the !isInChat check keeps it from overwriting text being typed.
		if (Gdx.input.isKeyPressed(Keys.SLASH) && !isInChat()) {
			startChat();
			chatTF.setText("/");
			chatTF.setCursorPosition(1);
		}

		if ((Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))
				&& Gdx.input.isKeyPressed(Keys.NUM_1) && !isInChat()) {
			startChat();
			chatTF.setText("!");
			chatTF.setCursorPosition(1);
		}

		if (Gdx.input.isKeyPressed(Keys.PERIOD) && !isInChat()) {
			startChat();
			chatTF.setText(".");
			chatTF.setCursorPosition(1);
		}

		// Checks up to 20 pointers; a touch counts only on its first frame, inside x 40..660 and y
		// below 23 in HD coordinates.
		for (int i = 0; i < 20; i++) {
			Vector2 input = Cameras.unprojectHD(Gdx.input.getX(i), Gdx.input.getY(i));
			float x = input.x;
			float y = input.y;
			// Tapping the top bar of the chat box toggles it
			if (Gdx.input.justTouched() && Gdx.input.isTouched(i)) {
				if (x < 40 + 620 && x > 40 && y < 23) {
					toggleChat();
				}
			}
		}

	}

	public void upButtonTapped() {
		// Applies only once there are at least NUMOFLINES rows; -1 puts row 0 in the top slot.
		if (ChatList.size() >= NUMOFLINES) {
			yChat -= 1;
			if (yChat < -1)
				yChat = -1;
		}

	}

	public void upButtonPressed() {
		if (ChatList.size() >= NUMOFLINES) {
			// While held, upTimer gathers DELTATIME and one step is taken each time it reaches
			// 0.8, then it restarts at 0.
			if (upTimer < 0.8) {
				upTimer += Archipelo.DELTATIME;
			} else {
				upTimer = 0;
				yChat -= 1;
				if (yChat < -1)
					yChat = -1;
			}
		}
	}

	public void downButtonTapped() {
		yChat += 1;
		// Keeps the newest row in the last slot; with fewer than NUMOFLINES rows this cap is
		// negative.
		if (yChat > ChatList.size() - NUMOFLINES)
			yChat = ChatList.size() - NUMOFLINES;
	}

	public void downButtonPressed() {
		if (downTimer < 0.8) {
			downTimer += Archipelo.DELTATIME;
		} else {
			downTimer = 0;
			yChat += 1;
			if (yChat > ChatList.size() - NUMOFLINES)
				yChat = ChatList.size() - NUMOFLINES;
		}

	}

	
	public void startChat() {
		// The input processor is switched to the stage only when no sub-screen is active; focus is
		// set either way.
		if (!ScreenManager.isThereASubScreen()){
			Gdx.input.setInputProcessor(stage);
		}
		setInChat(true);
		stage.setKeyboardFocus(chatTF);
	}
	
	public void endChat() {
		setInChat(false);
		stage.setKeyboardFocus(null);
	}

	public void toggleChat() {
		if (showChat) {
			showChat = false;
		} else {
			showChat = true;
		}
	}

	public void openChat() {
		showChat = true;
	}

	public void closeChat() {
		showChat = false;
	}

	public void setInChat(boolean isInChat) {
		inChat = isInChat;
	}

	public boolean isInChat() {
		return inChat;
	}

	public static void addToChatBox(String rawMessage) {

		// Rebuilds the shared font at chat size for measuring; the raised numberOfTexts tags every
		// row of this message alike.
		font = new Font();
		font.setSize(Font.SIZE_CHAT);
		int startSize = ChatList.size();
		ChatMessage.numberOfTexts += 1;
		String word;
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < rawMessage.length(); i++) {
			char letter = rawMessage.charAt(i);
			if (letter != '\n') {
				sb.append(letter);
			}
		}
		Scanner scr = new Scanner(sb.toString());

		String line = "";

		while (scr.hasNext()) {
			word = scr.next();
			if (font.getStringWidth(word) > 480 - 23) {
				word = "JIBERISH!";
			}

			// Wraps once the row would pass 915 units. Joined words get a leading space, so the
			// first row begins with a space while wrapped rows begin with their word.
			if (font.getStringWidth(line + word) > 915) {

				ChatList.add(new ChatMessage(line, ChatMessage.numberOfTexts));
				line = word;

			} else {
				line += ' ' + word;

			}
		}
		// The last row is always added, so blank input still yields one empty row.
		ChatList.add(new ChatMessage(line, ChatMessage.numberOfTexts));
		scr.close();

		// Follows new rows, e.g. 8 rows at yChat 1 plus 2 new gives 3, the cap 10 - 7.
		yChat += ChatList.size() - startSize;

		if (yChat > ChatList.size() - NUMOFLINES)
			yChat = ChatList.size() - NUMOFLINES;
	}
	
	public void sendMessage(){
		// The field is cleared and focus released even when nothing is sent.
		if (StringUtils.isNoneBlank(chatTF.getText())){
			MessageHandler.createAndSend(chatTF.getText());
		}
		chatTF.setText("");
		endChat();
	}
}
