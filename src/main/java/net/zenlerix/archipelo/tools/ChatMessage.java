/*
 * Holds one wrapped chat row and the number of its message.
 */
package net.zenlerix.archipelo.tools;

public class ChatMessage {
	public String text;
	public int textNumber;
	
	public static int numberOfTexts = 0;
	
	public ChatMessage(String text, int textNumber){
		this.text = text;
		this.textNumber = textNumber;
	}
	

}
