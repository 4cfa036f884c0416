/*
 * Runs the player-appearance editor as a sub-screen. create() seeds colors and style indexes from
 * the player's current wearables when an appearance already exists, builds the Wearable previews
 * and scene2d widgets, hides the real player and shifts the pixel camera. Key callbacks and click
 * listeners all act through the shared selection byte and the same xButtonTapped, leftButtonTapped
 * and rightButtonTapped logic, so mouse and keys behave alike. update() redraws the highlighter
 * and help text from selection each frame, and the render methods draw the wearables both as a
 * side preview and on the player. Confirming sends seven declaration strings through
 * PlayerAppearanceChangeHandler, and every path that calls close() also makes the player visible
 * again and reverses the 80 camera shift.
 */
package net.zenlerix.archipelo.screen.subscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.item.ItemDeclaration;
import net.zenlerix.archipelo.item.Wearable;
import net.zenlerix.archipelo.listeners.RgbColorSelectorListener;
import net.zenlerix.archipelo.networking.handlers.PlayerAppearanceChangeHandler;
import net.zenlerix.archipelo.screen.ScreenManager;

public class PlayerCreatorSubScreen extends SubScreen
{
	private byte selection = 0; //0 hair, 1 eyes, 2 skin, 3 shirt, 4 pants, 5 shoes, 6 continue, 7 back

	//Attire selections
	private byte hairSelection = 1;
	/**
	 * hairSelection above is a style index in 0..1 that picks declaration "4" or "5". This color
	 * is shared by hair and eyebrows, so every recolor of hair also recolors the eyebrows.
	 */
	private Color hairColor = new Color(0.0f, 1.0f, 0.0f, 1.0f);
	/**
	 * Style index in 0..3 that picks eye declarations "6".."9", each paired with eyebrow
	 * declarations "10".."13".
	 */
	private byte eyeSelection = 0;
	private Color eyeColor = new Color(0.0f, 0.0f, 1.0f, 1.0f);
	private Color skinColor = new Color(0.5f, 0.5f, 0.0f, 1.0f);
	private Color shirtColor = new Color(1.0f, 0.0f, 0.0f, 1.0f);
	private Color pantsColor = new Color(0.0f, 0.0f, 1.0f, 1.0f);
	private Color shoesColor = new Color(1.0f, 0.5f, 0.0f, 1.0f);

	//Wearable items
	private Wearable skin;
	/**
	 * Rebuilt from declarations whenever a style changes, so the color fields above are re-applied
	 * with setColor after each rebuild; the render methods draw whatever color these items hold.
	 */
	private Wearable shoes;
	private Wearable pants;
	private Wearable shirt;
	private Wearable eyes;
	private Wearable hair;
	private Wearable eyebrows;

	//Labels
	private Label titleLBL;
	private Label continueLBL;
	private Label backLBL;
	private Label instructionsLBL;
	private Label descriptionLBL;

	//Images
	private Image arrowLeft1Img;
	/**
	 * Only the hair and eyes rows get arrows, since only rows 0 and 1 have more than one style to
	 * cycle.
	 */
	private Image arrowLeft2Img;
	private Image arrowRight1Img;
	private Image arrowRight2Img;
	/**
	 * One 100x100 box per row 0..5, stacked 120 apart from y 750 down to 150; the highlighter is
	 * positioned relative to these boxes.
	 */
	private Image itemBox1Img;
	private Image itemBox2Img;
	private Image itemBox3Img;
	private Image itemBox4Img;
	private Image itemBox5Img;
	private Image itemBox6Img;
	/**
	 * A 130x130 frame drawn around the selected box; hidden when Continue or Back is selected.
	 */
	private Image highlighterImg;

	//Animation control
	private boolean animationPaused = false;
	/**
	 * Counts down from 5 seconds; each expiry advances the preview to the next of four directions,
	 * wrapping 3 to 0, so the starting value 2 goes 3, 0, 1, 2.
	 */
	private float animationDirectionTimer = 5.0f;
	private byte animationDirection = 2;

	//Stage offset
	private int offsetX = 300, offsetY = 0;

	@Override
	public void create()
	{
		//If already has appearance, preselect configured stuff
		if(ClientPlayer.PLAYER.isChangedAppearance())
		{
			// Entries are read by position: 0 skin, 1 shoes, 2 pants, 3 shirt, 4 eyes, 6 hair, the
			// same positions as the clothes array sent in xButtonTapped; index 5 is not read
			// because eyebrow color follows hair color.
			ArrayList<Wearable> wear = ClientPlayer.PLAYER.getDefaultWearablesList();

			skinColor = wear.get(0).getColor();
			shoesColor = wear.get(1).getColor();
			pantsColor = wear.get(2).getColor();
			shirtColor = wear.get(3).getColor();
			eyeColor = wear.get(4).getColor(); //eye color
			hairColor = wear.get(6).getColor(); //hair color

			//Get selection indexes
			switch(wear.get(4).getID())
			{
				// IDs 6..9 map to eye styles 0..3, the same styles that declarations "6".."9"
				// build below; any other ID keeps the field's default of 0.
				case 6: eyeSelection = 0; break;
				case 7: eyeSelection = 1; break;
				case 8: eyeSelection = 2; break;
				case 9: eyeSelection = 3; break;
			}

			switch(wear.get(6).getID())
			{
				// IDs 4 and 5 map to hair styles 0 and 1; any other ID keeps the field's default
				// of 1.
				case 4: hairSelection = 0; break;
				case 5: hairSelection = 1; break;
			}
		}

		//Make all invisible
		ClientPlayer.completelyInvisible = true;

		//Shift pixel camera (Cameras needs a glide time above zero)
		Cameras.translatePixelCam(0.2f, 80.0f, 0.0f);

		//Create wearable items
		skin = (Wearable)ItemDeclaration.getItemFromDeclaration("0");
		// Each wearable gets its color right after creation, because the render methods draw it
		// with the color it holds.
		skin.setColor(skinColor);

		shoes = (Wearable)ItemDeclaration.getItemFromDeclaration("1");
		shoes.setColor(shoesColor);

		pants = (Wearable)ItemDeclaration.getItemFromDeclaration("2");
		pants.setColor(pantsColor);

		shirt = (Wearable)ItemDeclaration.getItemFromDeclaration("3");
		shirt.setColor(shirtColor);

		// The eye style picks a matching eyes and eyebrows pair; the default branch falls back to
		// style 0 for any out-of-range byte.
		switch(eyeSelection)
		{
			case 0:
				eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
				eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
				break;
			case 1:
				eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("7");
				eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("11");
				break;
			case 2:
				eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("8");
				eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("12");
				break;
			case 3:
				eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("9");
				eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("13");
				break;
			default:
				eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
				eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
				break;
		}

		eyes.setColor(eyeColor);
		// Eyebrows take the hair color, not the eye color, here and in every later rebuild or
		// recolor path.
		eyebrows.setColor(hairColor);

		switch(hairSelection)
		{
			case 0: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
			case 1: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("5"); break;
			default: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
		}
		hair.setColor(hairColor);

		titleLBL = new Label("Create Player", Archipelo.SKIN, "title-font", Color.WHITE);
		// Centers the title horizontally on offsetX + 1160, which is 1460 with offsetX 300.
		titleLBL.setPosition(offsetX + 1160 - titleLBL.getWidth() / 2.0f, offsetY + 900);
		stage.addActor(titleLBL);

		itemBox1Img = new Image(Textures.Gui.BOX);
		itemBox1Img.setBounds(offsetX + 900, 750, 100, 100);
		itemBox1Img.setPosition(offsetX + 900, offsetY + 750);
		// Box clicks set selection before calling xButtonTapped, so the color picker that opens
		// matches the clicked row even if the keys had moved the selection elsewhere.
		itemBox1Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 0;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox1Img);

		itemBox2Img = new Image(Textures.Gui.BOX);
		itemBox2Img.setBounds(offsetX + 900, 630, 100, 100);
		itemBox2Img.setPosition(offsetX + 900, offsetY + 630);
		itemBox2Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 1;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox2Img);

		itemBox3Img = new Image(Textures.Gui.BOX);
		itemBox3Img.setBounds(offsetX + 900, 510, 100, 100);
		itemBox3Img.setPosition(offsetX + 900, offsetY + 510);
		itemBox3Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 2;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox3Img);

		itemBox4Img = new Image(Textures.Gui.BOX);
		itemBox4Img.setBounds(offsetX + 900, 390, 100, 100);
		itemBox4Img.setPosition(offsetX + 900, offsetY + 390);
		itemBox4Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 3;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox4Img);

		itemBox5Img = new Image(Textures.Gui.BOX);
		itemBox5Img.setBounds(offsetX + 900, 270, 100, 100);
		itemBox5Img.setPosition(offsetX + 900, offsetY + 270);
		itemBox5Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 4;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox5Img);

		itemBox6Img = new Image(Textures.Gui.BOX);
		itemBox6Img.setBounds(offsetX + 900, 150, 100, 100);
		itemBox6Img.setPosition(offsetX + 900, offsetY + 150);
		itemBox6Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 5;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(itemBox6Img);

		arrowLeft1Img = new Image(Textures.Gui.PlayerCreatorSubScreen.ARROW_LEFT);
		arrowLeft1Img.setPosition(offsetX + 840, offsetY + 760);
		// Arrows also set selection first, so leftButtonTapped and rightButtonTapped cycle the
		// hair style on this row and the eye style on the second row.
		arrowLeft1Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 0;
				leftButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(arrowLeft1Img);

		arrowLeft2Img = new Image(Textures.Gui.PlayerCreatorSubScreen.ARROW_LEFT);
		arrowLeft2Img.setPosition(offsetX + 840, offsetY + 640);
		arrowLeft2Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 1;
				leftButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(arrowLeft2Img);

		arrowRight1Img = new Image(Textures.Gui.PlayerCreatorSubScreen.ARROW_RIGHT);
		arrowRight1Img.setPosition(offsetX + 1020, offsetY + 760);
		arrowRight1Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 0;
				rightButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(arrowRight1Img);

		arrowRight2Img = new Image(Textures.Gui.PlayerCreatorSubScreen.ARROW_RIGHT);
		arrowRight2Img.setPosition(offsetX + 1020, offsetY + 640);
		arrowRight2Img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 1;
				rightButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(arrowRight2Img);

		continueLBL = new Label("Continue", Archipelo.SKIN, "title-font", Color.WHITE);
		continueLBL.setPosition(offsetX + 1100, offsetY + 180);
		// Clicking Continue goes through the same selection 6 path as the x key, which sends the
		// appearance and closes the screen.
		continueLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				selection = 6;
				xButtonTapped();
				super.clicked(event, x, y);
			}
		});
		stage.addActor(continueLBL);

		backLBL = new Label("Back", Archipelo.SKIN, "title-font", Color.WHITE);
		backLBL.setPosition(offsetX + 1180, offsetY + 120);
		backLBL.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Back only reacts once the player already has an appearance; otherwise the click
				// does nothing beyond the default listener handling.
				if(ClientPlayer.PLAYER.isChangedAppearance())
				{
					selection = 7;
					xButtonTapped();
				}
				super.clicked(event, x, y);
			}
		});
		stage.addActor(backLBL);

		highlighterImg = new Image(Textures.Gui.SELECTION_HIGHLIGHT);
		// 130 is the 100-pixel box plus 15 on each side, matching the -15 offset applied in
		// update.
		highlighterImg.setWidth(130);
		highlighterImg.setHeight(130);
		// Disabling touch lets clicks pass through the highlighter to the box beneath it, even
		// though it is added after the boxes and sits above them.
		highlighterImg.setTouchable(Touchable.disabled);
		stage.addActor(highlighterImg);

		instructionsLBL = new Label("", Archipelo.SKIN, "textfield-font", Color.WHITE);
		instructionsLBL.setBounds(offsetX + 1100, offsetY + 250, 460, 300);
		// Wrapping uses the 460-pixel width from setBounds, so long help and description texts
		// break onto new lines instead of running off the panel.
		instructionsLBL.setWrap(true);
		instructionsLBL.setPosition(offsetX + 1100, offsetY + 250);
		stage.addActor(instructionsLBL);

		descriptionLBL = new Label("", Archipelo.SKIN, "textfield-font", Color.WHITE);
		descriptionLBL.setBounds(offsetX + 1100, offsetY + 600, 460, 300);
		descriptionLBL.setWrap(true);
		descriptionLBL.setPosition(offsetX + 1100, offsetY + 600);
		stage.addActor(descriptionLBL);
	}

	@Override
	public void update(float delta)
	{
		animationDirectionTimer -= delta;
		// The countdown keeps running while paused, so when the preview is unpaused the direction
		// advances on the first frame if the timer has already reached zero.
		if(animationDirectionTimer <= 0 && !animationPaused)
		{
			animationDirectionTimer = 5.0f;
			animationDirection++;
			if(animationDirection > 3) animationDirection = 0;
		}

		// Rebuilds the highlighter position, label colors and help text from selection every
		// frame, so each input path only has to change selection.
		switch(selection)
		{
			case 0:
				highlighterImg.setVisible(true);
				// Shifting the 130 frame by -15 on both axes centers it on the 100 box: 15 + 100 +
				// 15 = 130.
				highlighterImg.setPosition(itemBox1Img.getX() - 15.0f, itemBox1Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Hairstyle: Select your starting hairstyle here. You can change it later on at a barber shop!");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c = Change selection\n"+
										"\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change style\n"+
										"x = Change color");
				break;
			case 1:
				highlighterImg.setVisible(true);
				highlighterImg.setPosition(itemBox2Img.getX() - 15.0f, itemBox2Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Eyes: Change style and color of you eyes. Changing it later on will cost (in-game) money.");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c = Change selection\n"+
										"\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change style\n"+
										"x = Change color");
				break;
			case 2:
				highlighterImg.setVisible(true);
				highlighterImg.setPosition(itemBox3Img.getX() - 15.0f, itemBox3Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Skin: Select your skin color. Changing it later will cost you (in-game) money.");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Change color");
				break;
			case 3:
				highlighterImg.setVisible(true);
				highlighterImg.setPosition(itemBox4Img.getX() - 15.0f, itemBox4Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Shirt: Select your shirt color. Changing it later will cost you (in-game) money.");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Change color");
				break;
			case 4:
				highlighterImg.setVisible(true);
				highlighterImg.setPosition(itemBox5Img.getX() - 15.0f, itemBox5Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Pants: Select your pants' color. Changing it later will cost you (in-game) money.");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Change color");
				break;
			case 5:
				highlighterImg.setVisible(true);
				highlighterImg.setPosition(itemBox6Img.getX() - 15.0f, itemBox6Img.getY() - 15.0f);
				backLBL.setColor(Color.WHITE);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("Shoes: Select your shoes' color. Changing it later will cost you (in-game) money.");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Change color");
				break;
			case 6:
				highlighterImg.setVisible(false);
				// Continue and Back have no box, so their selection is shown by coloring the label
				// with WATER_COLOR instead of the frame.
				continueLBL.setColor(Archipelo.WATER_COLOR);
				backLBL.setColor(Color.WHITE);
				descriptionLBL.setText("");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Finish and play game!");
				break;
			case 7:
				highlighterImg.setVisible(false);
				backLBL.setColor(Archipelo.WATER_COLOR);
				continueLBL.setColor(Color.WHITE);
				descriptionLBL.setText("");
				instructionsLBL.setText("\u00e2\u2020\u2018\u00e2\u2020\u201c\u00e2\u2020\ufffd\u00e2\u2020\u2019 = Change selection\n"+
										"x = Back to register screen");
				break;
		}

		// Runs after the switch, so a player without an appearance always sees Back in gray,
		// overriding whatever color the switch set.
		if(!ClientPlayer.PLAYER.isChangedAppearance()) backLBL.setColor(Color.GRAY);
	}

	@Override
	public void render(SpriteBatch batch)
	{
		// Draws the 750x900 backdrop panel starting at offsetX + 810, x 1110 with offsetX 300, and
		// y 90.
		batch.draw(Textures.Gui.BOX, offsetX + 810, 90, 750, 900);
	}

	@Override
	public void renderAfterGui(SpriteBatch batch)
	{
		//Draw wearables preview
		hair.drawForInventory(batch, 1214, 740);
		// Eyebrows are drawn at the same spot right after the eyes, so they layer on top of them.
		eyes.drawForInventory(batch, 1214, 620);
		eyebrows.drawForInventory(batch, 1214, 620);
		skin.drawForInventory(batch, 1214, 515);
		shirt.drawForInventory(batch, 1214, 410);
		pants.drawForInventory(batch, 1214, 300);
		shoes.drawForInventory(batch, 1214, 180);
	}

	@Override
	public void renderPixel(SpriteBatch batch)
	{
		float x = ClientPlayer.PLAYER.getPos().getActualX();
		float y = ClientPlayer.PLAYER.getPos().getActualY();
		// Layers are drawn from skin outward to hair, so each later item covers the earlier ones;
		// all share the player's actual position raised by 6 and the current animation direction.
		skin.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		shoes.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		pants.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		shirt.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		eyes.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		eyebrows.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
		hair.drawOnPlayer(batch, x, y + 6.0f, animationDirection, !animationPaused, 1.0f / 30.0f, false);
	}

	/**
	 * No resources are owned here; the textures come from the shared Textures class.
	 */
	@Override public void dispose() {}
	@Override public void pause() {}
	@Override public void resume() {}

	/**
	 * Acts on the current row: rows 0..5 open a color picker for that part, 6 confirms and sends,
	 * 7 leaves without sending.
	 */
	@Override
	public void xButtonTapped()
	{
		switch(selection)
		{
			case 0:
				// Channels are passed to the picker as 0..255 shorts by truncation, for example
				// 0.5f times 255 gives 127.5, which becomes 127; the callback builds a fresh Color
				// with alpha 1 and re-applies it to the item.
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(hairColor.r * 255.0f), (short)(hairColor.g * 255.0f), (short)(hairColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						hairColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						hair.setColor(hairColor);
						// The eyebrows are recolored together with the hair so the two stay the
						// same color.
						eyebrows.setColor(hairColor);
					}
				}));
				break;
			case 1:
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(eyeColor.r * 255.0f), (short)(eyeColor.g * 255.0f), (short)(eyeColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						eyeColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						eyes.setColor(eyeColor);
					}
				}));
				break;
			case 2:
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(skinColor.r * 255.0f), (short)(skinColor.g * 255.0f), (short)(skinColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						skinColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						skin.setColor(skinColor);
					}
				}));
				break;
			case 3:
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(shirtColor.r * 255.0f), (short)(shirtColor.g * 255.0f), (short)(shirtColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						shirtColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						shirt.setColor(shirtColor);
					}
				}));
				break;
			case 4:
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(pantsColor.r * 255.0f), (short)(pantsColor.g * 255.0f), (short)(pantsColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						pantsColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						pants.setColor(pantsColor);
					}
				}));
				break;
			case 5:
				ScreenManager.addSubScreen(new RgbColorSelectorSubScreen((short)(shoesColor.r * 255.0f), (short)(shoesColor.g * 255.0f), (short)(shoesColor.b * 255.0f),
						new RgbColorSelectorListener()
				{
					@Override
					public void colorSelected(short r, short g, short b)
					{
						shoesColor = new Color(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
						shoes.setColor(shoesColor);
					}
				}));
				break;
			case 6:
				// Order is skin, shoes, pants, shirt, eyes, eyebrows, hair, the same positions
				// create() reads from the player's wearables list.
				String[] clothes = {ItemDeclaration.getDeclarationFromItem(skin),
									ItemDeclaration.getDeclarationFromItem(shoes),
									ItemDeclaration.getDeclarationFromItem(pants),
									ItemDeclaration.getDeclarationFromItem(shirt),
									ItemDeclaration.getDeclarationFromItem(eyes),
									ItemDeclaration.getDeclarationFromItem(eyebrows),
									ItemDeclaration.getDeclarationFromItem(hair)};
				// The appearance is sent before the screen closes, so the preview items are still
				// current when their declarations are built.
				PlayerAppearanceChangeHandler.createAndSend(clothes);
				// Leaving restores player visibility and moves the pixel camera back 80 along x.
				close();
				ClientPlayer.completelyInvisible = false;
				Cameras.translatePixelCam(0.2f, -80.0f, 0.0f);
				break;
			case 7:
				// Uses the same guard as the Back label, so leaving without confirming is only
				// possible once an appearance exists.
				if(ClientPlayer.PLAYER.isChangedAppearance())
				{
					close();
					ClientPlayer.completelyInvisible = false;
					Cameras.translatePixelCam(0.2f, -80.0f, 0.0f);
				}
				break;
		}
	}

	@Override
	public void downButtonTapped()
	{
		// With an appearance, selection wraps from 7 to 0; without one, it wraps from 6 to 0, so
		// the keys never reach Back.
		selection++;
		if(ClientPlayer.PLAYER.isChangedAppearance())
		{
			if(selection > 7) selection = 0;
		}
		else
		{
			if(selection > 6) selection = 0;
		}
	}

	@Override
	public void upButtonTapped()
	{
		// byte is signed, so decrementing 0 gives -1 and the wrap to the last reachable row fires.
		selection--;
		if(selection < 0)
		{
			if(ClientPlayer.PLAYER.isChangedAppearance()) selection = 7;
			else selection = 6;
		}
	}

	@Override
	public void leftButtonTapped()
	{
		// Rows 0 and 1 cycle their style downward with wrap; the color-only rows and the two
		// labels move the selection sideways instead.
		switch(selection)
		{
			case 0:
				hairSelection--;
				// Example: hairSelection 0 becomes -1, wraps to 1, and declaration "5" is rebuilt
				// and given the current hair color.
				if(hairSelection < 0) hairSelection = 1;
				switch(hairSelection)
				{
					case 0: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
					case 1: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("5"); break;
					default: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
				}
				hair.setColor(hairColor);
				break;
			case 1:
				eyeSelection--;
				// Example: eyeSelection 0 becomes -1, wraps to 3, which rebuilds the pair from
				// declarations "9" and "13".
				if(eyeSelection < 0) eyeSelection = 3;
				switch(eyeSelection)
				{
					case 0:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
						break;
					case 1:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("7");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("11");
						break;
					case 2:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("8");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("12");
						break;
					case 3:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("9");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("13");
						break;
					default:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
						break;
				}
				// The rebuilt items start without the chosen colors, so eyes get eyeColor and
				// eyebrows get hairColor again.
				eyes.setColor(eyeColor);
				eyebrows.setColor(hairColor);
				break;
			// Rows 2..5 have no styles, so a sideways press jumps to Continue, and Continue or
			// Back jump back to the shoes row.
			case 2: selection = 6; break;
			case 3: selection = 6; break;
			case 4: selection = 6; break;
			case 5: selection = 6; break;
			case 6: selection = 5; break;
			case 7: selection = 5; break;
		}
	}

	@Override
	public void rightButtonTapped()
	{
		// Mirrors leftButtonTapped but cycles upward: hair goes 1 to 0, and eyes go 3 to 0.
		switch(selection)
		{
			case 0:
				hairSelection++;
				// Example: hairSelection 1 becomes 2, which is above 1, so it wraps to 0 and
				// declaration "4" is rebuilt.
				if(hairSelection > 1) hairSelection = 0;
				switch(hairSelection)
				{
					case 0: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
					case 1: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("5"); break;
					default: hair = (Wearable)ItemDeclaration.getItemFromDeclaration("4"); break;
				}
				hair.setColor(hairColor);
				break;
			case 1:
				eyeSelection++;
				// Example: eyeSelection 3 becomes 4, wraps to 0, and the pair is rebuilt from
				// declarations "6" and "10".
				if(eyeSelection > 3) eyeSelection = 0;
				switch(eyeSelection)
				{
					case 0:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
						break;
					case 1:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("7");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("11");
						break;
					case 2:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("8");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("12");
						break;
					case 3:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("9");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("13");
						break;
					default:
						eyes = (Wearable)ItemDeclaration.getItemFromDeclaration("6");
						eyebrows = (Wearable)ItemDeclaration.getItemFromDeclaration("10");
						break;
				}
				// Colors are re-applied after the rebuild, with the eyebrows again following
				// hairColor.
				eyes.setColor(eyeColor);
				eyebrows.setColor(hairColor);
				break;
			// Same sideways jumps as in leftButtonTapped: the color-only rows go to Continue, and
			// Continue or Back return to the shoes row.
			case 2: selection = 6; break;
			case 3: selection = 6; break;
			case 4: selection = 6; break;
			case 5: selection = 6; break;
			case 6: selection = 5; break;
			case 7: selection = 5; break;
		}
	}

	@Override
	public void backButtonTapped()
	{
		// Same exit as selection 7: only an existing appearance allows leaving; it then restores
		// visibility and undoes the camera shift from create().
		if(ClientPlayer.PLAYER.isChangedAppearance())
		{
			close();
			ClientPlayer.completelyInvisible = false;
			Cameras.translatePixelCam(0.2f, -80.0f, 0.0f);
		}
	}

	@Override
	public void escButtonTapped()
	{
		// Escape behaves exactly like the back button, including the requirement that an
		// appearance already exists.
		if(ClientPlayer.PLAYER.isChangedAppearance())
		{
			close();
			ClientPlayer.completelyInvisible = false;
			Cameras.translatePixelCam(0.2f, -80.0f, 0.0f);
		}
	}
}
