package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.item.Item;
import net.zenlerix.archipelo.item.ItemDeclaration;
import net.zenlerix.archipelo.item.Wearable;
import net.zenlerix.archipelo.networking.handlers.EntityInteractHandler;
import net.zenlerix.archipelo.networking.handlers.EntityMoveHandler;
import net.zenlerix.archipelo.tools.Position;
import net.zenlerix.archipelo.world.Map;

/**
 * The local player: holds account stats and appearance, steps toward its goal tile each frame,
 * reports its position to the server and moves the camera.
 */
public class Player extends MobileEntity {
	private String nickname;
	private String prefix;
	private String displayName;
	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Makes the name displayed: &hPREFIX&h NICKNAME
	 */
	public void makeDisplayName(){
		// Builds e.g. "&h[Default]&h defaultuser" from prefix "[Default]" and nickname
		// "defaultuser". The setters for prefix and nickname do not call this, so call it again
		// after changing either.
		displayName = "&h" + getPrefix() + "&h " + getNickname();
	}
	
	private String password;
	private int kills;
	private int attack;
	private int defense;
	private int exp;
	private int criticalHitChance;
	private float criticalHitMultiplyer;
	private float timePlayed;
	private int money;
	
	/**
	 * The ID of the player in the server
	 */
	private int connectionID;
	
	/**
	 * Name of the last one a message was sent to
	 */
	private String lastMessageSentTo;
	/**
	 * Arrays of item declarations. The constructor leaves them null, so set them before using the
	 * list getters.
	 */
	private String[] inventory;
	private String[] clothes;
	private String[] defaultWearables; // The wearables of the default appearance
	
	private long bannedUntil; // 0 if not banned, otherwise the time in ms the player is banned until
	
	// Whether the wearables changed in comparison to the default appearance
	private boolean changedAppearance;
	
	/**
	 * The display name set here is a plain literal without the "&h" markers that makeDisplayName
	 * adds.
	 */
	public Player(){
		this.nickname = "defaultuser";
		this.prefix = "[Default]";
		setDisplayName("[Default] defaultuser");
		this.password = "";
		this.kills = 0;
		this.attack = 5;
		this.defense = 0;
		this.exp = 0;
		this.criticalHitChance = 5;
		this.criticalHitMultiplyer = 2f;
		this.timePlayed = 0;
		this.money = 400;
		this.connectionID = 0;
		this.lastMessageSentTo = "";
		this.bannedUntil = 0;
		changedAppearance = false;
	}
	
	@Override
	public void render(SpriteBatch batch){
		// Nothing is drawn, not even the base entity, unless appearance changed and the player is
		// not completely invisible. The last drawOnPlayer argument is
		// sprint*speedMultiplyer/speed: speed 60 with both multipliers at 1 gives 1/60.
		if (!ClientPlayer.completelyInvisible&&changedAppearance){
			for (int i = 0; i < clothes.length; i++){
				Wearable wearableToDraw = (Wearable)ItemDeclaration.getItemFromDeclaration(clothes[i]);
				if(wearableToDraw !=  null)
					// Skip declarations that don't resolve to an item
					wearableToDraw.drawOnPlayer(batch, getPos().getActualX(), 6f + getPos().getActualY(),
							getDirection(), isMoving(),
							1/(getSpeed() / getSprintMultiplyer() / getSpeedMultiplyer()),
							isInvisible());
			}
			// The player's own display name is not drawn.
			super.renderWithoutDisplayName(batch);
		}
	}
	
	/**
	 * Moves along one axis per frame, x before y, by speed*speedMultiplyer*DELTATIME*sprint
	 * pixels. With speed 60, multipliers 1 and DELTATIME 0.1 that is 6 px, so an 18 px tile takes
	 * 3 frames.
	 */
	@Override
	public void update(){
		// Nothing to do unless the player is moving
		if (isMoving()){
			if (getGoalX() < getPos().getX()){
				pos.setActualX( getPos().getActualX() - getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer());
				// Keeps track of the distance moved
				amountMoved += getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer();
				// If player moved 1 tile
				if (amountMoved >= Archipelo.SCALE){
					// Reset the amount moved to start moving again
					amountMoved = 0f;
					// Makes immobile
					setMoving(false);
					// Snapping to the goal tile discards any overshoot. An accumulated 19.5 px
					// still lands exactly on the tile.
					setPos(new Position(getGoalX(), getGoalY()));
					
					// Interact with the entity on the reached tile
					if (EntityList.getEntityAtPos(getPos())!=null){
						interactWith(EntityList.getEntityAtPos(getPos()), EntityInteractHandler.INTERACT_TYPE_STEP_ON);
					}
					// TCP is sent once on arrival. UDP is sent every moving frame, including the
					// arrival frame after the TCP send.
					EntityMoveHandler.createAndSendTCP(this);
				}
				EntityMoveHandler.createAndSendUDP(this);
				// Big maps: the camera stops following near the edges
				if (Map.isWidthBig()){
					// On wide maps the camera follows x only while the player is at least 360 px
					// from both edges. A 50-tile map (900 px) is followed between x 360 and 540.
					if (getPos().getActualX() >= 360f
							&& Map.getWidth()*Archipelo.SCALE - getPos().getActualX() >= 360f)
						Cameras.setCoordsPixel(getPos().getActualX(), Cameras.getCoordsPixel().y);
				}else{
					Cameras.setCoordsPixel(getPos().getActualX(), Cameras.getCoordsPixel().y);
				}
			}else if (getGoalX() > getPos().getX()){
				pos.setActualX( getPos().getActualX() + (getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer()) );
				amountMoved += getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer();
				if (amountMoved >= Archipelo.SCALE){
					amountMoved = 0f;
					setMoving(false);
					setPos(new Position(getGoalX(), getGoalY()));
					if (EntityList.getEntityAtPos(getPos())!=null){
						interactWith(EntityList.getEntityAtPos(getPos()), EntityInteractHandler.INTERACT_TYPE_STEP_ON);
					}
					EntityMoveHandler.createAndSendTCP(this);
				}
				EntityMoveHandler.createAndSendUDP(this);
				if (Map.isWidthBig()){
					if (Map.getWidth()*Archipelo.SCALE - getPos().getActualX() >= 360f
							&& getPos().getActualX() >= 360f)
						Cameras.setCoordsPixel(getPos().getActualX(), Cameras.getCoordsPixel().y);
				}else{
					Cameras.setCoordsPixel(getPos().getActualX(), Cameras.getCoordsPixel().y);
				}
			}else if (getGoalY() < getPos().getY()){
				pos.setActualY( getPos().getActualY() - getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer());
				amountMoved += getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer();
				if (amountMoved >= Archipelo.SCALE){
					amountMoved = 0f;
					setMoving(false);
					setPos(new Position(getGoalX(), getGoalY()));
					if (EntityList.getEntityAtPos(getPos())!=null){
						interactWith(EntityList.getEntityAtPos(getPos()), EntityInteractHandler.INTERACT_TYPE_STEP_ON);
					}
					EntityMoveHandler.createAndSendTCP(this);
				}
				EntityMoveHandler.createAndSendUDP(this);
				if (Map.isHeightBig()){
					// Same rule for y with 216 px. A 30-tile map (540 px) is followed between y
					// 216 and 324.
					if (getPos().getActualY() >= 216f
							&& Map.getHeight()*Archipelo.SCALE - getPos().getActualY() >= 216f)
						Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, (getPos().getActualY()));
				}else{
					Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, (getPos().getActualY()));
				}
			}else if (getGoalY() > getPos().getY()){
				pos.setActualY( getPos().getActualY() + (getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer()) );
				amountMoved += getSpeed()
						*getSpeedMultiplyer()*Archipelo.DELTATIME*getSprintMultiplyer();
				if (amountMoved >= Archipelo.SCALE){
					amountMoved = 0f;
					setMoving(false);
					setPos(new Position(getGoalX(), getGoalY()));
					if (EntityList.getEntityAtPos(getPos())!=null){
						interactWith(EntityList.getEntityAtPos(getPos()), EntityInteractHandler.INTERACT_TYPE_STEP_ON);
					}
					EntityMoveHandler.createAndSendTCP(this);
				}
				EntityMoveHandler.createAndSendUDP(this);
				if (Map.isHeightBig()){
					if (Map.getHeight()*Archipelo.SCALE - getPos().getActualY() >= 216f
							&& getPos().getActualY() >= 216f)
						Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, (getPos().getActualY()));
				}else{
					Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, (getPos().getActualY()));
				}
			}
		}
		// Runs every frame, moving or not, so sprinting must be re-applied before each update.
		setSprintMultiplyer(1.0f);
	}
	
	/**
	 * Not safe: no checks are made!
	 * @param entity
	 */
	public void interactWith(Entity entity,int interactionType){
		// The entity must be non-null; only its username and the interaction type are sent.
		EntityInteractHandler.createAndSend(entity.getUsername(), interactionType);
	}
	
	/**
	 * Returns value of nickname
	 * @return nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * Sets value to nickname
	 * @param nickname	new value
	 */
	public void setNickname(String nickname) {
		// Does not refresh displayName.
		this.nickname = nickname;
	}

	/**
	 * Returns value of prefix
	 * @return prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Sets value to prefix
	 * @param prefix	new value
	 */
	public void setPrefix(String prefix) {
		// Does not refresh displayName.
		this.prefix = prefix;
	}

	/**
	 * Returns value of password
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets value to password
	 * @param password	new value
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns value of kills
	 * @return kills
	 */
	public int getKills() {
		return kills;
	}

	/**
	 * Sets value to kills
	 * @param kills	new value
	 */
	public void setKills(int kills) {
		this.kills = kills;
	}

	/**
	 * Returns value of attack
	 * @return attack
	 */
	public int getAttack() {
		return attack;
	}

	/**
	 * Sets value to attack
	 * @param attack	new value
	 */
	public void setAttack(int attack) {
		this.attack = attack;
	}

	/**
	 * Returns value of defense
	 * @return defense
	 */
	public int getDefense() {
		return defense;
	}

	/**
	 * Sets value to defense
	 * @param defense	new value
	 */
	public void setDefense(int defense) {
		this.defense = defense;
	}

	/**
	 * Returns value of exp
	 * @return exp
	 */
	public int getExp() {
		return exp;
	}

	/**
	 * Sets value to exp
	 * @param exp	new value
	 */
	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * Returns value of criticalHitChance
	 * @return criticalHitChance
	 */
	public int getCriticalHitChance() {
		return criticalHitChance;
	}

	/**
	 * Sets value to criticalHitChance
	 * @param criticalHitChance	new value
	 */
	public void setCriticalHitChance(int criticalHitChance) {
		this.criticalHitChance = criticalHitChance;
	}

	/**
	 * Returns value of criticalHitMultiplyer
	 * @return criticalHitMultiplyer
	 */
	public float getCriticalHitMultiplyer() {
		return criticalHitMultiplyer;
	}

	/**
	 * Sets value to criticalHitMultiplyer
	 * @param criticalHitMutiplyer	new value
	 */
	public void setCriticalHitMultiplyer(float criticalHitMutiplyer) {
		this.criticalHitMultiplyer = criticalHitMutiplyer;
	}

	/**
	 * Returns value of timePlayed
	 * @return timePlayed
	 */
	public float getTimePlayed() {
		return timePlayed;
	}

	/**
	 * Sets value to timePlayed
	 * @param timePlayed	new value
	 */
	public void setTimePlayed(float timePlayed) {
		this.timePlayed = timePlayed;
	}

	/**
	 * Returns value of money
	 * @return money
	 */
	public int getMoney() {
		return money;
	}

	/**
	 * Sets value to money
	 * @param money	new value
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * Returns value of connectionID
	 * @return connectionID
	 */
	public int getConnectionID() {
		return connectionID;
	}

	/**
	 * Sets value to connectionID
	 * @param connectionID	new value
	 */
	public void setConnectionID(int connectionID) {
		this.connectionID = connectionID;
	}

	/**
	 * Returns value of lastMessageSentTo
	 * @return lastMessageSentTo
	 */
	public String getLastMessageSentTo() {
		return lastMessageSentTo;
	}

	/**
	 * Sets value to lastMessageSentTo
	 * @param lastMessageSentTo	new value
	 */
	public void setLastMessageSentTo(String lastMessageSentTo) {
		this.lastMessageSentTo = lastMessageSentTo;
	}

	/**
	 * Returns value of inventory
	 * @return inventory
	 */
	public String[] getInventory() {
		return inventory;
	}

	/**
	 * One entry per declaration, in the same order. An entry is null where a declaration resolves
	 * to no item.
	 */
	public ArrayList<Item> getInventoryList() {
		ArrayList<Item> list = new ArrayList<Item>();
		for (int i = 0; i < getInventory().length; i++)
			list.add(ItemDeclaration.getItemFromDeclaration(getInventory()[i]));
		return list;
	}

	/**
	 * Sets value to inventory
	 * @param inventory	new value
	 */
	public void setInventory(String[] inventory) {
		this.inventory = inventory;
	}

	/**
	 * Replaces the array with a new one, keeping the list order.
	 */
	public void setInventory(ArrayList<Item> newInventory) {
		String[] array = new String[newInventory.size()];
		for (int i = 0; i < newInventory.size(); i++)
			array[i] = ItemDeclaration.getDeclarationFromItem(newInventory.get(i));
		this.inventory = array;
	}
	
	/**
	 * Returns value of defaultWearables
	 * @return defaultWearables
	 */
	public String[] getDefaultWearables() {
		return defaultWearables;
	}
	
	/**
	 * A declaration naming a non-wearable item throws ClassCastException here; unresolved
	 * declarations stay null.
	 */
	public ArrayList<Wearable> getDefaultWearablesList() {
		ArrayList<Wearable> list = new ArrayList<Wearable>();
		for (int i = 0; i < getDefaultWearables().length; i++)
			list.add((Wearable)ItemDeclaration.getItemFromDeclaration(getDefaultWearables()[i]));
		return list;
	}

	/**
	 * Sets value to defaultWearables
	 * @param defaultWearables	new value
	 */
	public void setDefaultWearables(String[] defaultWearables) {
		this.defaultWearables = defaultWearables;
	}

	public void setDefaultWearables(ArrayList<Wearable> newDefaultWearables) {
		String[] array = new String[newDefaultWearables.size()];
		for (int i = 0; i < newDefaultWearables.size(); i++)
			array[i] = ItemDeclaration.getDeclarationFromItem(newDefaultWearables.get(i));
		this.defaultWearables = array;
	}

	/**
	 * Returns value of changedAppearance
	 * @return changedAppearance
	 */
	public boolean isChangedAppearance() {
		return changedAppearance;
	}

	/**
	 * Sets value to changedAppearance
	 * @param changedAppearance	new value
	 */
	public void setChangedAppearance(boolean changedAppearance) {
		this.changedAppearance = changedAppearance;
	}

	/**
	 * Teleports player to pos and makes him face direction,
	 *  then sends the new position over TCP
	 */
	@Override
	public void teleport(Position pos, byte direction) {
		// Teleport first so the TCP packet carries the new position.
		super.teleport(pos, direction);
		EntityMoveHandler.createAndSendTCP(this);
	}
}
