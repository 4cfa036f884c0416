/*
 * Lets the user pick a colour with three sliders from 0 to 255, driven by pointer clicks or by
 * directional and action buttons that share one selection index. Each update() copies the slider
 * values into r, g and b, refreshes the labels and shows which row is selected. render() draws the
 * background box and a square filled with the current r, g and b. Continue, by click or by X on
 * that row, hands r, g and b to the listener and then calls close(); Back, Z and the back button
 * call close() without notifying the listener.
 */
package net.zenlerix.archipelo.screen.subscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.listeners.RgbColorSelectorListener;

public class RgbColorSelectorSubScreen extends SubScreen {

    /**
     * Rows 0 to 2 are the red, green and blue sliders, 3 is Continue and 4 is Back; up and down
     * cycle only 0 to 3, so 4 is reached only by tapping left or right from 3.
     */
    private byte selection = 0;

    private Image highlighter;
    private Label titleLBL;
    private Label rLBL;
    private Label gLBL;
    private Label bLBL;
    private Slider rSlider;
    private Slider gSlider;
    private Slider bSlider;
    private Label continueLBL;
    private Label backLBL;

    // Data
    private short r;
    private short g;
    private short b;

    // Action things
    private RgbColorSelectorListener listener;


    public RgbColorSelectorSubScreen(short r, short g, short b, RgbColorSelectorListener listener) {
        this.listener = listener;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public void create() {
        highlighter = new Image(Textures.Gui.SELECTION_HIGHLIGHT);
        highlighter.setPosition(885, 550);
        // These bounds replace the position set just above, and update() moves the highlighter
        // again every frame.
        highlighter.setBounds(885, 535, 430, 40);
        stage.addActor(highlighter);

        titleLBL = new Label("Select Color", Archipelo.SKIN, "title-font", Color.WHITE);
        titleLBL.setPosition(960 - (titleLBL.getWidth() / 2), 650);
        stage.addActor(titleLBL);

        // A step of 1 over 0 to 255 matches the short fields that update() fills by casting the
        // slider value.
        rSlider = new Slider(0f, 255f, 1f, false, Archipelo.SKIN);
        rSlider.setWidth(400);
        rSlider.setPosition(900, 550);
        rSlider.setValue(r);
        stage.addActor(rSlider);

        gSlider = new Slider(0f, 255f, 1f, false, Archipelo.SKIN);
        gSlider.setWidth(400);
        gSlider.setPosition(900, 470);
        gSlider.setValue(g);
        stage.addActor(gSlider);

        bSlider = new Slider(0f, 255f, 1f, false, Archipelo.SKIN);
        bSlider.setWidth(400);
        bSlider.setPosition(900, 390);
        bSlider.setValue(b);
        stage.addActor(bSlider);

        rLBL = new Label("RED (" + r + "):", Archipelo.SKIN, "textfield-font", Color.RED);
        rLBL.setPosition(900, 600, Align.left);
        stage.addActor(rLBL);

        gLBL = new Label("GREEN (" + g + "):", Archipelo.SKIN, "textfield-font", Color.GREEN);
        gLBL.setPosition(900, 520, Align.left);
        stage.addActor(gLBL);

        bLBL = new Label("BLUE (" + b + "):", Archipelo.SKIN, "textfield-font", Color.BLUE);
        bLBL.setPosition(900, 440, Align.left);
        stage.addActor(bLBL);

        continueLBL = new Label("Continue", Archipelo.SKIN, "textfield-font", Color.WHITE);
        continueLBL.setPosition(1050, 340);
        continueLBL.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // These are the fields last refreshed by update(), so they hold the slider values
                // as of the latest frame.
                listener.colorSelected(r, g, b);
                close();
                super.clicked(event, x, y);
            }
        });
        stage.addActor(continueLBL);

        backLBL = new Label("Back", Archipelo.SKIN, "textfield-font", Color.WHITE);
        backLBL.setPosition(950, 340);
        backLBL.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
                super.clicked(event, x, y);
            }
        });
        stage.addActor(backLBL);
    }

    @Override
    public void update(float deltaTime) {
        r = (short) rSlider.getValue();
        g = (short) gSlider.getValue();
        b = (short) bSlider.getValue();

        rLBL.setText("RED (" + r + "):");
        gLBL.setText("GREEN (" + g + "):");
        bLBL.setText("BLUE (" + b + "):");

        // Every frame both labels are reset to white and the highlighter is hidden, so only the
        // row picked by the switch below stands out.
        continueLBL.setColor(Color.WHITE);
        backLBL.setColor(Color.WHITE);
        highlighter.setVisible(false);
        switch (selection) {
            case 0:
                highlighter.setVisible(true);
                // Each highlighter y sits 7 below its slider's y: 543 for 550, 463 for 470 and 383
                // for 390.
                highlighter.setPosition(885, 543);
                break;
            case 1:
                highlighter.setVisible(true);
                highlighter.setPosition(885, 463);
                break;
            case 2:
                highlighter.setVisible(true);
                highlighter.setPosition(885, 383);
                break;
            case 3:
                continueLBL.setColor(Archipelo.WATER_COLOR);
                break;
            case 4:
                backLBL.setColor(Archipelo.WATER_COLOR);
                break;
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        int width = 720;
        int height = 420;
        batch.draw(Textures.Gui.BOX, 600, 330, width, height);

        // A new Sprite is built on every render call, and its tint is each channel divided by 255,
        // so r = 255 gives 1f.
        Sprite colorBox = new Sprite(Textures.BLANK);
        colorBox.setBounds(0, 0, 200, 200);
        colorBox.setColor(r / 255f, g / 255f, b / 255f, 1f);
        // Its y is 540 - 200 / 2 - 30 = 410, so the 200 by 200 square covers x 650 to 850 and y
        // 410 to 610.
        colorBox.setPosition(650, 540 - (colorBox.getHeight() / 2) - 30);
        colorBox.draw(batch);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void upButtonTapped() {
        // From 0 this gives -1, which wraps to 3 (Continue); from 4 it gives 3.
        selection--;
        if (selection < 0) selection = 3;
    }

    @Override
    public void downButtonTapped() {
        // From 3 or 4 the value passes 3 and wraps to 0, the red slider.
        selection++;
        if (selection > 3) selection = 0;
    }

    @Override
    public void leftButtonPressed() {
        switch (selection) {
            case 0:
                // Each call moves the slider by DELTATIME * 50 (for example, 0.02 gives 1 unit);
                // the guard skips the change once the value is at the slider's minimum.
                if (rSlider.getValue() > rSlider.getMinValue()) rSlider.setValue(rSlider.getValue() - (Archipelo.DELTATIME * 50f));
                break;
            case 1:
                if (gSlider.getValue() > gSlider.getMinValue()) gSlider.setValue(gSlider.getValue() - (Archipelo.DELTATIME * 50f));
                break;
            case 2:
                if (bSlider.getValue() > bSlider.getMinValue()) bSlider.setValue(bSlider.getValue() - (Archipelo.DELTATIME * 50f));
                break;
        }
    }

    @Override
    public void rightButtonPressed() {
        switch (selection) {
            case 0:
                if (rSlider.getValue() < rSlider.getMaxValue()) rSlider.setValue(rSlider.getValue() + (Archipelo.DELTATIME * 50f));
                break;
            case 1:
                if (gSlider.getValue() < gSlider.getMaxValue()) gSlider.setValue(gSlider.getValue() + (Archipelo.DELTATIME * 50f));
                break;
            case 2:
                if (bSlider.getValue() < bSlider.getMaxValue()) bSlider.setValue(bSlider.getValue() + (Archipelo.DELTATIME * 50f));
                break;
        }
    }

    @Override
    public void leftButtonTapped() {
        // On the Continue and Back row, left and right swap between the two buttons; on a slider
        // row a tap has no effect, and the Pressed handlers move the slider instead.
        if (selection == 3) selection = 4;
        else if (selection == 4) selection = 3;
    }

    @Override
    public void rightButtonTapped() {
        if (selection == 3) selection = 4;
        else if (selection == 4) selection = 3;
    }

    @Override
    public void xButtonTapped() {
        // X acts only on the button row; on a slider row it does nothing.
        if (selection == 3) {
            listener.colorSelected(r, g, b);
            close();
        } else if (selection == 4) {
            close();
        }
    }

    @Override
    public void zButtonTapped() {
        close();
    }

    @Override
    public void backButtonTapped() {
        close();
    }
}
