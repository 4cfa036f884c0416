/*
 * Static registry of item templates that declarations and clone helpers search. initiate fills it
 * with fourteen Wearables, ids 0 to 13, and must run before any lookup; until then every lookup
 * returns null. Lookups scan in insertion order and return the first match. What they return is
 * the shared registry object itself, not a copy.
 */
package net.zenlerix.archipelo.item;

import java.util.ArrayList;

public class ItemList {
	
	/**
	 * Holds only Wearable instances, though the lookups return them as Item.
	 */
	private static ArrayList<Wearable> ItemList = new ArrayList<Wearable>();
	
	/**
	 * For each entry the id is tested before its names. The id is compared as decimal text, so "5"
	 * matches id 5 but "05" does not. Names must match exactly, including case, and a name shared
	 * by two entries resolves to the earlier one.
	 */
	public static Item getItemByIdOrName(String idOrName) {
		
		
		for (int i = 0; i < ItemList.size(); i++) {
			Item item = ItemList.get(i);
			
			if ((item.getID() + "").equalsIgnoreCase(idOrName)) {
				return item;
			} else {
				for (int u = 0; u < item.getNames().length; u++) {
					if (idOrName.equals(item.getNames()[u])) {
						return item;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Linear scan that returns null for an id that was never registered.
	 */
	public static Item getItemByID(int id) {
		for (int i = 0; i < ItemList.size(); i++) {
			Item item = ItemList.get(i);
			
			if (item.getID() == id) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Each Wearable constructor loads textures, so this has to run where libGDX can create them.
	 * Calling it twice appends duplicates, and the lookups keep returning the first copies.
	 */
	public static void initiate() {
		
		ItemList.add(new Wearable(0, new String[] {"default_skin", "skin"}, "default_skin", Wearable.TYPE_SKIN, "Skin Under Player's Clothes", "If you can see this description, you must be hacking :) Have fun!"));
		
		ItemList.add(new Wearable(1, new String[] {"default_shoes", "basic_shoes"}, "default_shoes", Wearable.TYPE_FEET, "Basic Undergarment Shoes", "Crappy shoes made of grass or somethign equivalently crappy."));
		ItemList.add(new Wearable(2, new String[] {"default_pants", "basic_pants"}, "default_pants", Wearable.TYPE_LEGS, "Basic Undergarment Pants", "So many holes in it that it looks like you are almost not even wearing pants."));
		ItemList.add(new Wearable(3, new String[] {"default_body", "basic_shirt"}, "default_shirt", Wearable.TYPE_BODY, "Basic Undergarment Shirt", "Plain old crappy, smelly and rotten looking undergarment shirt."));
		
		ItemList.add(new Wearable(4, new String[] {"medium_cut", "basic_female_hair", "hair_1"}, "hair_2", Wearable.TYPE_HAT, "Medium Length Cut", "Medium length hair, not too short, not too long."));
		ItemList.add(new Wearable(5, new String[] {"forward_cut", "basic_male_hair", "hair_2"}, "hair_1", Wearable.TYPE_HAT, "Forward Pushed Fo-hawk", "Just like pixelkid!"));
		
		ItemList.add(new Wearable(6, new String[] {"eyes_1", "sad_eyes"}, "eyes_1", Wearable.TYPE_EYES, "Sad Eyes", "Eyes that look sad :("));
		ItemList.add(new Wearable(7, new String[] {"eyes_2", "happy_eyes"}, "eyes_2", Wearable.TYPE_EYES, "Happy Eyes", "If you want to look happy, pick these."));
		ItemList.add(new Wearable(8, new String[] {"eyes_3", "nervous_eyes"}, "eyes_3", Wearable.TYPE_EYES, "Nervous Eyes", "Eyes if you want your character to look nervous."));
		ItemList.add(new Wearable(9, new String[] {"eyes_4", "angry_eyes"}, "eyes_4", Wearable.TYPE_EYES, "Angry Eyes", "Angry face >:)"));
		
		ItemList.add(new Wearable(10, new String[] {"eyebrows_1", "sad_eyebrows"}, "eyebrows_1", Wearable.TYPE_EYEBROWS, "Sad Eyebrows", "Eyebrows that look sad :("));
		ItemList.add(new Wearable(11, new String[] {"eyebrows_2", "happy_eyebrows"}, "eyebrows_2", Wearable.TYPE_EYEBROWS, "Happy Eyebrows", "If you want to look happy, pick these."));
		ItemList.add(new Wearable(12, new String[] {"eyebrows_3", "nervous_eyebrows"}, "eyebrows_3", Wearable.TYPE_EYEBROWS, "Nervous Eyebrows", "Eyebrows if you want your character to look nervous."));
		ItemList.add(new Wearable(13, new String[] {"eyebrows_4", "angry_eyebrows"}, "eyebrows_4", Wearable.TYPE_EYEBROWS, "Angry Eyebrows", "Angry face >:)"));
		
	}
	
}
