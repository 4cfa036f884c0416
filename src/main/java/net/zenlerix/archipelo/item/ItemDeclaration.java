/*
 * Converts between items and text declarations such as 4:t="My Hat":c=255,0,0:e=3x2,5. The first
 * part is an id or name looked up in ItemList, and each later colon-separated part overrides the
 * title, description, color or enhancements. Parsing clones the registry entry and writes the
 * overrides back onto the clone. Serialising compares an item with its registry entry and writes
 * only the fields that differ, so a parsed item with no overrides serialises back to its bare id.
 * Any parse failure returns null, which isItemDeclarationValid uses as its test.
 */
package net.zenlerix.archipelo.item;

import com.badlogic.gdx.graphics.Color;

import org.apache.commons.lang3.StringUtils;

public class ItemDeclaration {
	
	public static Item getItemFromDeclaration(String itemDeclaration) {
		try {
			if (!StringUtils.isBlank(itemDeclaration)) {
				// Drop spaces outside quotes, then split the declaration on ':'.
				boolean keepSpace = false;
				StringBuilder sb = new StringBuilder("");
				for (int i = 0; i < itemDeclaration.length(); i++) {
					// A quote flips keepSpace after it is appended, so spaces between a pair of
					// quotes survive: 4 : t="My Hat" becomes 4:t="My Hat". Quoted text must not
					// contain ':' or '=', because the splits below ignore quotes.
					if (itemDeclaration.charAt(i) != ' ' || keepSpace) {
						sb.append(itemDeclaration.charAt(i));
					}
					
					if (itemDeclaration.charAt(i) == '"') {
						if (keepSpace) {
							keepSpace = false;
						} else {
							keepSpace = true;
						}
					}
				}
				String[] itemDeclarationArray = sb.toString().split(":");
				
				// An unknown id or name makes the lookup return null, and the exception that
				// follows is caught below, so the method returns null. Defaults are read from the
				// shallow clone, so any field left untouched keeps the registry's own object.
				Item item = (Item) ItemList.getItemByIdOrName(itemDeclarationArray[0]).clone();
				
				String title = item.getTitle();
				String desc = item.getDescription();
				Enhancement[] enhancements = item.getEnhancements();
				Color color = item.getColor();
				
				for (int i = 1; i < itemDeclarationArray.length; i++) {
					String param = itemDeclarationArray[i];
					// Only the first character selects the field, and unknown letters are skipped.
					// An empty part, as in 4::t, throws on charAt, so the method returns null.
					switch (param.charAt(0)) {
						case 't':
							String[] titleArray = param.split("=");
							StringBuilder sb2 = new StringBuilder(titleArray[1]);
							// Strips the first and last characters, which are the quotes: t="My
							// Hat" gives My Hat.
							sb2.deleteCharAt(0);
							sb2.deleteCharAt(sb2.length() - 1);
							title = sb2.toString();
							break;
						case 'd':
							String[] descArray = param.split("=");
							StringBuilder sb3 = new StringBuilder(descArray[1]);
							sb3.deleteCharAt(0);
							sb3.deleteCharAt(sb3.length() - 1);
							desc = sb3.toString();
							break;
						case 'c':
							String[] rgbArray = param.split("=")[1].split(",");
							if (rgbArray.length == 3) {
								// Each component runs from 0 to 255 and is divided by 255:
								// c=255,128,0 gives (1, 0.502, 0) with alpha 1. A fourth value
								// sets alpha. Fewer than three values throws, so the method
								// returns null.
								color = new Color(Integer.parseInt(rgbArray[0]) / 255f, Integer.parseInt(rgbArray[1]) / 255f, Integer.parseInt(rgbArray[2]) / 255f, 1f);
							} else {
								color = new Color(Integer.parseInt(rgbArray[0]) / 255f, Integer.parseInt(rgbArray[1]) / 255f, Integer.parseInt(rgbArray[2]) / 255f, Integer.parseInt(rgbArray[3]) / 255f);
							}
							
							break;
						case 'e':
							// Comma separated entries, each "id" or "idxstrength".
							String[] effectParamArray = param.split("=")[1].split(",");
							// The parsed list replaces the item's enhancements rather than adding
							// to them.
							enhancements = new Enhancement[effectParamArray.length];
							
							for (int u = 0; u < effectParamArray.length; u++) {
								String effect = effectParamArray[u];
								
								// Splits on 'x': 3x2 gives id 3 with strength 2, and a bare 5
								// gives id 5 with strength 0.
								String[] tempEffectArray = effect.split("x");
								
								if (tempEffectArray.length > 1) {
									enhancements[u] = new Enhancement(Integer.parseInt(tempEffectArray[0]), Integer.parseInt(tempEffectArray[1]));
								} else {
									enhancements[u] = new Enhancement(Integer.parseInt(tempEffectArray[0]), 0);
								}
								
							}
							
							
							break;
					}
				}
				
				item.setTitle(title);
				item.setDescription(desc);
				item.setEnhancements(enhancements);
				item.setColor(color);
				
				return item;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		
		
	}
	
	public static String getDeclarationFromItem(Item item) {
		// The registry entry with the same id is the baseline. An id missing from ItemList leaves
		// defaultItem null, and the calls below then throw.
		Item defaultItem = ItemList.getItemByID(item.getID());
		
		StringBuilder sb = new StringBuilder("");
		
		boolean titleIsDefault = true;
		boolean descriptionIsDefault = true;
		boolean effectsAreDefault = true;
		boolean colorIsDefault = true;
		
		if (!defaultItem.getTitle().equals(item.getTitle())) {
			titleIsDefault = false;
		}
		
		if (!defaultItem.getDescription().equals(item.getDescription())) {
			descriptionIsDefault = false;
		}
		
		// Enhancements and color are compared by reference, so any object other than the
		// registry's counts as changed. A clone parsed without e or c still holds the registry's
		// objects and counts as default.
		if (defaultItem.getEnhancements() != item.getEnhancements()) {
			effectsAreDefault = false;
		}
		
		if (defaultItem.getColor() != item.getColor()) {
			colorIsDefault = false;
		}
		
		sb.append(item.getID());
		
		if (!titleIsDefault) {
			sb.append(":t=\"" + item.getTitle() + "\"");
		}
		
		if (!descriptionIsDefault) {
			sb.append(":d=\"" + item.getDescription() + "\"");
		}
		
		if (!effectsAreDefault) {
			sb.append(":e=");
			
			boolean firstDone = false;
			
			for (int i = 0; i < item.getEnhancements().length; i++) {
				
				if (firstDone) {
					sb.append(",");
				}
				
				// Strength 0 is written as the bare id, which the parser reads back as strength 0.
				if (item.getEnhancements()[i].getStrength() == 0) {
					sb.append(item.getEnhancements()[i].getID());
				} else {
					sb.append(item.getEnhancements()[i].getID() + "x" + item.getEnhancements()[i].getStrength());
				}
				
				firstDone = true;
				
			}
		}
		
		if (!colorIsDefault) {
			// Always writes four components, each truncated to an int (r 0.502 gives 128), in the
			// four-value form the parser reads back with alpha.
			sb.append(":c=" + ((int) (item.getColor().r * 255f)) + "," + ((int) (item.getColor().g * 255f)) + "," + ((int) (item.getColor().b * 255f)) + "," + ((int) (item.getColor().a * 255f)));
		}
		
		
		return sb.toString();
	}
	
	public static boolean isItemDeclarationValid(String declaration) {
		return (getItemFromDeclaration(declaration) != null);
	}
	
}
