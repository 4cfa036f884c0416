package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import net.zenlerix.archipelo.tools.Position;

public class EntityList {
	/**
	 * Username is the key: add, update, lookup and existence checks all compare getUsername(), so
	 * a null username throws.
	 */
	public static ArrayList<Entity> EntityList = new ArrayList<Entity>(); /* CONTAINS OBJECTS OF TYPES: ENTITY / PLAYER */
	
	/**
	 * Adds an entity or player onto the list
	 * @param entity Entity to add
	 */
	public static void add(Entity entity){
		// A second entity with an already-listed username is ignored, not replaced.
		if(!doesEntityExist(entity.getUsername())){
			EntityList.add(entity);
		}
	}
	
	/**
	 * Updates an entity or player to make any modifications take effect
	 * @param entity Entity to update
	 */
	public static void update(Entity entity){
		// Replaces only the first entry with that username; does nothing if none matches.
		for(int i = 0; i < EntityList.size(); i++){
			if(EntityList.get(i).getUsername().equals(entity.getUsername())) {
				EntityList.set(i, entity);
				break;
			}
		}
	}
	
	
	/**
	 * Removes an entity or player from the list
	 * @param entity Entity to remove
	 */
	public static void remove(Entity entity){
		if(doesEntityExist(entity.getUsername())){
			// Presence is checked by username, but removal matches the object itself through
			// equals.
			EntityList.remove(entity);
		}
	}
	
	/**
	 * Removes all the entities or players from the list
	 */
	public static void removeAll(){
		// Empties the list.
		EntityList.removeAll(EntityList);
	}
	
	/**
	 * Updates all entities or players on the list
	 */
	public static void updateAll(){
		for(int i = 0; i < EntityList.size(); i++){
			EntityList.get(i).update();
		}
	}
	
	/**
	 * Renders an entity or player at specific x and y coordinates
	 */
	public static void renderEntityAt(int x, int y, SpriteBatch batch){
		// Any exception stops the remaining entities from rendering in this call and is not passed
		// to the caller.
		try{
			for(int i = 0; i < EntityList.size(); i++){
				if(EntityList.get(i) != null) {
					Entity e = EntityList.get(i);
					if(e.getPos().getX() == x && e.getPos().getY() == y){
						e.render(batch);
					}
				}
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Returns an entity or player from user name
	 */
	public static Entity getEntityByUsername(String username){
		for(int i = 0; i < EntityList.size(); i++){
			if(EntityList.get(i).getUsername().equals(username))
				return EntityList.get(i);
		}
		return null;
	}
	
	
	/**
	 * Checks whether an entity with the given username is on the list
	 * @param username       username of entity to check
	 * @return true if such an entity exists
	 */
	private static boolean doesEntityExist(String username){
		for(int i = 0; i < EntityList.size(); i++){
			if(EntityList.get(i).getUsername().equals(username))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the first entity whose position equals pos, or null.
	 */
	public static Entity getEntityAtPos(Position pos){
		for(int i = 0; i < EntityList.size(); i++){
			if(EntityList.get(i).getPos().equals(pos))
				return EntityList.get(i);
		}
		return null;
	}
}
