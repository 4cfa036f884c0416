/*
 * Draws text with libGDX bitmap fonts, handling multi-line strings, '&' colour codes, and
 * horizontal and vertical alignment. Three BitmapFonts are loaded once by setup and shared by
 * every instance. Each instance picks one of them through setSize and keeps its own colour and
 * alignment. draw and drawWrapped split text into lines, then place glyphs one at a time, using
 * getStringWidth and getStringHeight to align each line. setup must run before any instance is
 * constructed, and dispose only after the last one is used.
 */
package net.zenlerix.archipelo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Scanner;

public class Font {
	/**
	 * Shared by all instances, so a colour or scale applied to one of these objects shows in every
	 * Font that uses it.
	 */
	private static BitmapFont FONT_TITLE, FONT_MENU, FONT_CHAT;
	
	// SIZE TYPES
	public static final int SIZE_MENU = 0;
	/**
	 * setSize maps this value, and any value it does not recognise, to FONT_TITLE.
	 */
	public static final int SIZE_TITLE = 1;
	public static final int SIZE_CHAT = 2;
	
	public static final int STYLE_BASIC = 0;
	public static final int STYLE_SCARY = 1;
	public static final int STYLE_ROBOT = 2;
	public static final int STYLE_HANDWRITING= 3;
	
	public static final int ALIGN_X_LEFT = 0;
	public static final int ALIGN_X_RIGHT = 1;
	public static final int ALIGN_X_CENTER = 2;
	
	public static final int ALIGN_Y_BOTTOM = 0;
	public static final int ALIGN_Y_TOP = 1;
	
	/**
	 * 1 for bottom alignment and -1 for top; it is multiplied into each line's offset, so it
	 * decides whether later lines move up or down.
	 */
	private int alignYSign = 1;
	
	/**
	 * Starts at 82, the divisor in setSizeActual, so this default matches a scale of 1.
	 */
	private int sizeActual = 82;
	private int size = SIZE_MENU;
	private int style = STYLE_BASIC;
	
	private int alignX = ALIGN_X_LEFT;
	private int alignY = ALIGN_Y_BOTTOM;
	
	private Color color = Color.WHITE;
	private boolean resetAfterDraw = true; // (use with caution) restores the starting color after finishing,
										   // set to false for batch drawing with the same color.
	
	private BitmapFont font = FONT_MENU;
	
	/**
	 * Must be called before any Font is constructed, since instances copy FONT_MENU when they are
	 * created.
	 */
	public static void setup() {
		FONT_TITLE = new BitmapFont(Gdx.files.internal("font/title_regular.fnt"));
		FONT_MENU = new BitmapFont(Gdx.files.internal("font/menu_regular.fnt"));
		FONT_CHAT = new BitmapFont(Gdx.files.internal("font/chat_regular.fnt"));
	}
	
	/**
	 * Releases the shared fonts, so no instance may draw or measure after this.
	 */
	public static void dispose() {
		FONT_TITLE.dispose();
		FONT_MENU.dispose();
		FONT_CHAT.dispose();
	}
	
	public Font() {
		
	}
	
	/**
	 * Splits text at '\n', then draws each line one glyph at a time, moving x along by the width
	 * each draw call reports. An '&' followed by a colour letter switches colour instead of
	 * drawing. Line i is placed at the aligned y plus alignYSign times that line's height times i.
	 */
	public void draw(String text, SpriteBatch batch, float x, float y) {
		Color startColor = getColor();
		
		ArrayList<String> Lines = new ArrayList<String>();
		
		String line = "";
		
		for(int i = 0; i < text.length(); i++) {
			char indexed = text.charAt(i);
			
			if(indexed == '\n') {
				
				// Only one leading space is removed, so a line that starts with two spaces keeps
				// one.
				if(line.startsWith(" ")) {
					StringBuilder sb = new StringBuilder(line);
					sb.deleteCharAt(0);
					Lines.add(sb.toString());
				} else {
					Lines.add(line);	
				}
				line = "";
			} else {
				line += indexed;
			}
		}
		
		// Adds the text after the last newline, so text with no newline gives one line and an
		// empty string gives one empty line.
		if(line.startsWith(" ")) {
			StringBuilder sb = new StringBuilder(line);
			sb.deleteCharAt(0);
			Lines.add(sb.toString());
		} else {
			Lines.add(line);	
		}
		
		// Declared outside the line loop, so an '&' that ends one line applies to the first
		// character of the next line.
		boolean useCode = false;
		
		for(int i = 0; i < Lines.size(); i++) {
			float textLength = 0;
			// Measured with colour codes skipped, so alignment uses only the width of the visible
			// glyphs.
			float width = getStringWidth(Lines.get(i));
			float height = getStringHeight(Lines.get(i));
			
			for(int u = 0; u < Lines.get(i).length(); u++) {
				char character = Lines.get(i).charAt(u);
				
				if(useCode) {
					useCode = false;
					
					switch(character) {
						case 'w': setColor(Color.WHITE); break;
						case 'v': setColor(Color.LIGHT_GRAY); break;
						case 'k': setColor(Color.GRAY); break;
						case 'd': setColor(Color.DARK_GRAY); break;
						case 'q': setColor(Color.BLACK); break;
						
						case 'r': setColor(Color.RED); break;
						case 'o': setColor(new Color(1f, 0.477f, 0f, 1)); break;
						case 's': setColor(new Color(1f, 0.807f, 0f, 1)); break;
						case 'y': setColor(Color.YELLOW); break;
						case 'g': setColor(Color.GREEN); break;
						case 'c': setColor(Color.CYAN); break;
						case 'f': setColor(Color.TEAL); break;
						case 'b': setColor(Color.BLUE); break;
						case 'n': setColor(Color.NAVY); break;
						case 't': setColor(Color.PURPLE); break;
						case 'm': setColor(Color.MAGENTA); break;
						case 'p': setColor(Color.PINK); break;
						case 'e': setColor(new Color(0.4f, 0.22f, 0.1f, 1)); break;
						
						case 'u': setColor(Color.OLIVE); break;
						case 'j': setColor(Color.MAROON); break;
						
						// Returns to the colour this call started with, not to white.
						case 'h': setColor(startColor); break;
					
						// '& ' is drawn as an ampersand followed by a space.
						case ' ': textLength += (font.draw(batch, "&" + character, processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width; break;
						// An '&' before any other character is dropped, and only that character is
						// drawn.
						default: textLength += (font.draw(batch, character + "", processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width; break;
					}
				} else {
					if(character == '&') {
						useCode = true;
					} else {
						textLength += (font.draw(batch, character + "", processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width;
					}
				}
			}
		}
		
		// When resetAfterDraw is false, colours set by codes stay on this instance and on the
		// shared font.
		if(resetAfterDraw) {
			setColor(startColor);
		}
	}
	
	/**
	 * Splits at '\n' like draw, then re-breaks each line into pieces that fit wrapWidth, and draws
	 * them the same way draw does.
	 */
	public void drawWrapped(String text, SpriteBatch batch, float wrapWidth, float x, float y) {
		Color startColor = getColor();
		
		ArrayList<String> LinesBeforeWrap = new ArrayList<String>();
		ArrayList<String> Lines = new ArrayList<String>();
		
		String line = "";
		
		for(int i = 0; i < text.length(); i++) {
			char indexed = text.charAt(i);
			
			if(indexed == '\n') {
				if(line.startsWith(" ")) {
					StringBuilder sb = new StringBuilder(line);
					sb.deleteCharAt(0);
					LinesBeforeWrap.add(sb.toString());
				} else {
					LinesBeforeWrap.add(line);
				}
				line = "";
			} else {
				line += indexed;
			}
		}
		
		if(line.startsWith(" ")) {
			StringBuilder sb = new StringBuilder(line);
			sb.deleteCharAt(0);
			LinesBeforeWrap.add(sb.toString());
		} else {
			LinesBeforeWrap.add(line);
		}
		
		for(int i = 0; i < LinesBeforeWrap.size(); i++) {
			String textToWrap = LinesBeforeWrap.get(i);
			
			// Splitting on whitespace means runs of spaces and tabs between words are not kept.
			Scanner scanner = new Scanner(textToWrap);
			
			String formattedText = "";
			String formatTextHelp = "";
			
			while(scanner.hasNext()) {
				String indexed = scanner.next();
				
				// A word wider than half of wrapWidth is broken character by character, and a new
				// piece starts whenever the next character would pass wrapWidth.
				if(getStringWidth(indexed) > (wrapWidth / 2f)) {
					for(int u = 0; u < indexed.length(); u++) {
						if(getStringWidth(formatTextHelp + indexed.charAt(u)) > wrapWidth) {
							formattedText += "\n " + formatTextHelp;
							formatTextHelp = indexed.charAt(u) + "";
						} else {
							formatTextHelp += indexed.charAt(u);
						}
					}
					continue;
				}
				
				// Each finished piece is appended after a '\n ' marker. For example, with
				// wrapWidth 100 and a current piece of width 80, if ' cc' would push it to 110,
				// the piece is flushed and ' cc' starts the next one.
				if(getStringWidth(formatTextHelp + " " + indexed) > wrapWidth) {
					formattedText += "\n " + formatTextHelp;
					
					formatTextHelp = " " + indexed;
				} else {
					formatTextHelp += " " + indexed;
				}
			}
			
			// The piece still being built is flushed after the last word.
			formattedText += "\n " + formatTextHelp;
			
			scanner.close();
			
			textToWrap = formattedText;
			
			while(textToWrap.startsWith(" ")) {
				StringBuilder sb = new StringBuilder(textToWrap);
				sb.deleteCharAt(0);
				textToWrap = sb.toString();
			}
			
			line = "";
			
			for(int u = 0; u < textToWrap.length(); u++) {
				char indexed = textToWrap.charAt(u);
				
				if(indexed == '\n') {
					if(line.startsWith(" ")) {
						StringBuilder sb = new StringBuilder(line);
						sb.deleteCharAt(0);
						Lines.add(sb.toString());
					} else {
						Lines.add(line);
					}
					line = "";
				} else {
					line += indexed;
				}
			}
			
			if(line.startsWith(" ")) {
				StringBuilder sb = new StringBuilder(line);
				sb.deleteCharAt(0);
				Lines.add(sb.toString());
			} else {
				Lines.add(line);
			}
		}
		
		boolean useCode = false;
		
		for(int i = 0; i < Lines.size(); i++) {
			float textLength = 0;
			float width = getStringWidth(Lines.get(i));
			float height = getStringHeight(Lines.get(i));
			
			for(int u = 0; u < Lines.get(i).length(); u++) {
				char character = Lines.get(i).charAt(u);
				
				if(useCode) {
					useCode = false;
					
					switch(character) {
						case 'w': setColor(Color.WHITE); break;
						case 'v': setColor(Color.LIGHT_GRAY); break;
						case 'k': setColor(Color.GRAY); break;
						case 'd': setColor(Color.DARK_GRAY); break;
						case 'q': setColor(Color.BLACK); break;
						
						case 'r': setColor(Color.RED); break;
						case 'o': setColor(new Color(1f, 0.477f, 0f, 1)); break;
						case 's': setColor(new Color(1f, 0.807f, 0f, 1)); break;
						case 'y': setColor(Color.YELLOW); break;
						case 'g': setColor(Color.GREEN); break;
						case 'c': setColor(Color.CYAN); break;
						case 'f': setColor(Color.TEAL); break;
						case 'b': setColor(Color.BLUE); break;
						case 'n': setColor(Color.NAVY); break;
						case 't': setColor(Color.PURPLE); break;
						case 'm': setColor(Color.MAGENTA); break;
						case 'p': setColor(Color.PINK); break;
						case 'e': setColor(new Color(0.4f, 0.22f, 0.1f, 1)); break;
						
						case 'u': setColor(Color.OLIVE); break;
						case 'j': setColor(Color.MAROON); break;
						
						case 'h': setColor(startColor); break;
					
						case ' ': textLength += (font.draw(batch, "&" + character, processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width; break;
						default: textLength += (font.draw(batch, character + "", processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width; break;
					}
				} else {
					if(character == '&') {
						useCode = true;
					} else {
						textLength += (font.draw(batch, character + "", processAlignX(x, width) + textLength, processAlignY(y, height) + getAlignYSign() * height * i)).width;
					}
				}
			}
		}
		
		if(resetAfterDraw) {
			setColor(startColor);
		}
	}
	
	/**
	 * Restores colour, size and both alignments, but leaves style, sizeActual, font scale and
	 * resetAfterDraw as they are.
	 */
	public void reset() {
		setColor(Color.WHITE);
		setSize(SIZE_MENU);
		setAlignX(ALIGN_X_LEFT);
		setAlignY(ALIGN_Y_BOTTOM);
	}
	
	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getSizeActual() {
		return sizeActual;
	}

	/**
	 * Switches to the title font and scales it by size / 82, so 41 gives a scale of 0.5. The
	 * stored value is truncated to an int, but the scale uses the float.
	 */
	public void setSizeActual(float size) {
		this.sizeActual = (int)size;
		
		setSize(SIZE_TITLE);
		
		font.setScale(size / 82f);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		// Only acts when the size changes, so on a fresh instance setSize(SIZE_MENU) leaves font
		// as it was copied at construction.
		if(size != this.size) {
			this.size = size;
			
			switch(size) {
			case SIZE_MENU: font = FONT_MENU; break;
			case SIZE_TITLE: font = FONT_TITLE; break;
			case SIZE_CHAT: font = FONT_CHAT; break;
			default: font = FONT_TITLE; break;
			}
			
			// The newly picked font is shared, so this instance's colour has to be applied to it
			// again.
			font.setColor(color);
		}
	}

	public int getAlignX() {
		return alignX;
	}

	public void setAlignX(int alignX) {
		// Values outside 0 to 2 are ignored, and the previous alignment is kept.
		if(alignX < 3 && alignX >= 0) {
			this.alignX = alignX;
		}
	}

	public int getAlignY() {
		return alignY;
	}

	/**
	 * Any value is stored, but only ALIGN_Y_TOP gives a sign of -1 and a shift in processAlignY.
	 */
	public void setAlignY(int alignY) {
		this.alignY = alignY;
		
		switch(alignY) {
		case ALIGN_Y_BOTTOM: alignYSign = 1; break;
		case ALIGN_Y_TOP: alignYSign = -1; break;
		default: alignYSign = 1; break;
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		font.setColor(color);
	}

	public boolean isResetAfterDraw() {
		return resetAfterDraw;
	}

	public void resetAfterDraw(boolean resetAfterDraw) {
		this.resetAfterDraw = resetAfterDraw;
	}

	private int getAlignYSign() {
		return alignYSign;
	}
	
	/**
	 * For a line of width 60 at x 100, right alignment starts it at 40 and centre alignment starts
	 * it at 70.
	 */
	private float processAlignX(float x, float width) {
		switch(alignX) {
		case ALIGN_X_RIGHT: x -= width; break;
		case ALIGN_X_CENTER: x-= (width / 2); break;
		}
		
		return x;
	}
	
	private float processAlignY(float y, float height) {
		switch(alignY) {
		case ALIGN_Y_TOP: y -= height; break;
		}
		
		return y;
	}

	
	/**
	 * Adds up the bound widths of single glyphs. It skips '&' together with the character after it
	 * when that is a colour letter, '5' to '8' or a newline. '& ' counts as the width of '& ', and
	 * any other escaped character counts on its own.
	 */
	public float getStringWidth(String text) {
		boolean useCode = false;

		float strWidth = 0f;
		
		for(int i = 0; i < text.length(); i++) {
			char indexed = text.charAt(i);
			
			if(useCode) {
				useCode = false;
				
				switch(indexed) {
					case 'w': 
					case 'v':
					case 'k':
					case 'd':
					case 'q':
					
					case 'r':
					case 'o':
					case 's':
					case 'y':
					case 'g':
					case 'c':
					case 'f':
					case 'b':
					case 'n':
					case 't':
					case 'm':
					case 'p':
					case 'e':
					
					case 'u':
					case 'j':
					
					case 'h': 
					case '5':
					case '6':
					case '7':
					case '8':
					case '\n': break;
					
					case ' ': if(indexed != '\n') {strWidth += (font.getBounds("&" + indexed).width);} break;
					default: if(indexed != '\n') {strWidth += (font.getBounds(indexed + "").width);} break;
				}
			} else {
				if(indexed == '&') {
					useCode = true;
				} else {
					if(indexed != '\n') {strWidth += (font.getBounds(indexed + "").width);}
				}
			}
		}
		
		return strWidth;
	}
	
	/**
	 * Returns the tallest single-glyph height in text, skipping '&' and the same code characters
	 * as getStringWidth; an empty string gives 0.
	 */
	public float getStringHeight(String text) {
		boolean useCode = false;

		float strHeight = 0f;
		
		for(int i = 0; i < text.length(); i++) {
			char indexed = text.charAt(i);
			
			if(useCode) {
				useCode = false;
				
				switch(indexed) {
					case 'w': 
					case 'v':
					case 'k':
					case 'd':
					case 'q':
					
					case 'r':
					case 'o':
					case 's':
					case 'y':
					case 'g':
					case 'c':
					case 'f':
					case 'b':
					case 'n':
					case 't':
					case 'm':
					case 'p':
					case 'e':
					
					case 'u':
					case 'j':
					
					case 'h': 
					case '5':
					case '6':
					case '7':
					case '8':
					case '\n':break;
					
					case ' ': if(font.getBounds("&" + indexed).height > strHeight) {if(indexed != '\n') {strHeight = (font.getBounds(indexed + "").height);}} break;
					default: if(font.getBounds(indexed + "").height > strHeight) {if(indexed != '\n') {strHeight = (font.getBounds(indexed + "").height);}} break;
				}
			} else {
				if(indexed == '&') {
					useCode = true;
				} else {
					if(font.getBounds(indexed + "").height > strHeight) {strHeight = (font.getBounds(indexed + "").height);}
				}
			}
		}
		
		return strHeight;
	}
}
