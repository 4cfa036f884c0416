/*
 * Shows a kick notice: a box with a red title and a wrapped white reason line, plus a "Banned
 * Until" date only when a positive ban time was given. All widgets are added to the inherited
 * stage in create(), and the per-frame and lifecycle hooks are empty. The back and Esc buttons
 * both call close().
 */
package net.zenlerix.archipelo.screen.subscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Date;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;

import org.apache.commons.lang3.StringUtils;

public class KickedFromServerSubScreen extends SubScreen {

    Image windowIMG;
    Label titleLBL;
    Label reasonLBL;

    private String reason = "No reason given.";
    private long bannedUntil = 0;


    /**
     * A null, empty or whitespace-only reason keeps "No reason given.", and a zero or negative
     * bannedUntil stays 0, which later suppresses the ban line.
     */
    public KickedFromServerSubScreen(String reason, long bannedUntil) {
        if (!StringUtils.isBlank(reason)) this.reason = reason;
        if (bannedUntil > 0) this.bannedUntil = bannedUntil;
    }

    @Override
    public void create() {
        windowIMG = new Image(Textures.Gui.BOX);
        windowIMG.setWidth(800);
        windowIMG.setHeight(400);
        // The box spans x 560 to 1360, so its centre is 560 + 800 / 2 = 960, the x the title
        // centres on.
        windowIMG.setPosition(560, 340);
        stage.addActor(windowIMG);

        titleLBL = new Label("Kicked from Server!", Archipelo.SKIN, "default-font", Color.RED);
        titleLBL.setPosition(960 - (titleLBL.getWidth() / 2), 660);
        stage.addActor(titleLBL);

        // bannedUntil is read as milliseconds since the epoch; the Date is built even when it is 0
        // but is only shown when positive.
        Date date = new Date(bannedUntil);
        reasonLBL = new Label("Reason: " + reason + (bannedUntil > 0 ? "\nBanned Until: " +
                date.toString() : ""), Archipelo.SKIN, "textfield-font", Color.WHITE);
        reasonLBL.setPosition(580, 470);
        // The 760 width (580 to 1340 inside the 560 to 1360 box) gives setWrap a width at which to
        // break long reasons.
        reasonLBL.setBounds(reasonLBL.getX(), reasonLBL.getY(), 760, 300);
        reasonLBL.setWrap(true);
        stage.addActor(reasonLBL);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void render(SpriteBatch batch) {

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
    public void backButtonTapped() {
        close();
    }

    @Override
    public void escButtonTapped() {
        close();
    }
}
