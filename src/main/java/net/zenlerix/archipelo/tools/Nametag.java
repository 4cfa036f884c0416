/*
 * Queues name labels for one frame and draws them together. Callers add tags during a frame, then
 * drawAll draws each background box with its centred name and empties the queue, so tags must be
 * added again every frame.
 */
package net.zenlerix.archipelo.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import net.zenlerix.archipelo.Textures;

public class Nametag {
	private static ArrayList<Nametag> NametagList = new ArrayList<Nametag>();
	
	/**
	 * Created when this class loads, so Font.setup must already have run by then.
	 */
	private static Font font = new Font();
	
	private String name;
	private float x, y;
	
	public static void drawAll(SpriteBatch batch) {
		
		font.setSize(Font.SIZE_CHAT);
		font.setAlignX(Font.ALIGN_X_CENTER);
		
		for(Nametag nametag : NametagList) {
			float width = (font.getStringWidth(nametag.name)) + 6;
			float height = (font.getStringHeight(nametag.name)) + 10;
			
			
			batch.draw(Textures.Gui.DISPLAY_NAME_BACKGROUND, nametag.x - (width / 2f) - 3, nametag.y - height, width, height);
			
			font.draw(nametag.name, batch, nametag.x , nametag.y);
		}
		
		NametagList.removeAll(NametagList);
	}
	
	public static void add(Nametag nametag) {
		NametagList.add(nametag);
	}
	
	public Nametag(String name, float x, float y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}
}
