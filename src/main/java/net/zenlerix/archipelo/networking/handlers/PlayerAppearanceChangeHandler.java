package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.entity.PlayerMP;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.PlayerAppearanceChangePacket;

public class PlayerAppearanceChangeHandler {
	
	public static void handlePacket(PlayerAppearanceChangePacket packet){
		
		// packet.username must be non-null, or equals throws.
		if(packet.username.equals(ClientPlayer.PLAYER.getUsername())){
			
			// If packet was about client's player
			ClientPlayer.PLAYER.setDefaultWearables(packet.appearanceChanges);
			
		} else {
			
			// If changes are for some other player
			PlayerMP player = (PlayerMP) EntityList.getEntityByUsername(packet.username);
			// The username must belong to a PlayerMP already in EntityList; otherwise the cast or
			// this call fails.
			player.setClothes(packet.appearanceChanges);
			
		}
		
	}
	
	public static void createAndSend(String[] clothes){
		
		// Default clothes change for client player (to avoid lag)
		ClientPlayer.PLAYER.setDefaultWearables(clothes);
		
		// Default packet to send to server
		PlayerAppearanceChangePacket packet = new PlayerAppearanceChangePacket();
		// If the server sends this change back, handlePacket's first branch applies the same
		// wearables again.
		packet.appearanceChanges = clothes;
		packet.username = ClientPlayer.PLAYER.getUsername();
		
		// Sends the clothes change packet
		Networking.sendTCP(packet);
		
	}
	
}
