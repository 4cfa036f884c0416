package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.world.Map;

public class Sign extends ImmobileEntity {
	private String text;
	
	/**
	 * Text until setText is called.
	 */
	public Sign(){
		text = "Default text.";
	}
	
	@Override
	public void render(SpriteBatch batch){
		if (!isInvisible()){
			// Sign texture depends on the map's climate
			switch (Map.getClimate()) {
	        case Map.CLIMATE_GRASSY:
	    		batch.draw(Textures.Entities.SIGN_GRASSY, getPos().getActualX(), getPos().getActualY());
	            break;
	        case Map.CLIMATE_SANDY:
	    		batch.draw(Textures.Entities.SIGN_SANDY, getPos().getActualX(), getPos().getActualY());
	            break;
	        case Map.CLIMATE_SNOWY:
	    		batch.draw(Textures.Entities.SIGN_SNOWY, getPos().getActualX(), getPos().getActualY());
	            break;
	    }
		}
		super.render(batch);
	}
	
	/**
	 * Returns value of text
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets value to text
	 * @param text	new value
	 */
	public void setText(String text) {
		this.text = text;
	}
}
