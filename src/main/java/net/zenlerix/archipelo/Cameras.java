/*
 * Keeps two orthographic cameras, an HD one sized 1920x1080 and a pixel one sized 720x432, each
 * stretched to the window by its own viewport. Either camera can pan over a set time:
 * translateHDCam or translatePixelCam stores a per-axis speed, goal and distance. updateTranslate,
 * called each frame from render, then moves by speed times DELTATIME and snaps to the goal once
 * the distance is covered. The setCoords calls jump at once and cancel any pan, and
 * centerPixelCamOnPlayer places the pixel camera on the player.
 */
package net.zenlerix.archipelo;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.world.Map;

public class Cameras {

	public static void setup() {
		camHD = new OrthographicCamera();
		camPixel = new OrthographicCamera();
		// Half the virtual size (960 = 1920/2, 360 = 720/2, 216 = 432/2), so world 0,0 sits at the
		// view's bottom-left corner.
		camHD.translate(960, 540f, 0);
		camPixel.translate(360f, 216f, 0);
		viewportHD = new StretchViewport(Archipelo.WIDTH_HD, Archipelo.HEIGHT_HD, camHD);
		viewportPixel = new StretchViewport(Archipelo.WIDTH_PIXEL, Archipelo.HEIGHT_PIXEL, camPixel);

		// Goals start at the current positions, so updateTranslate leaves the cameras still until
		// a pan is requested.
		goalX = camHD.position.x;
		goalY = camHD.position.y;

		goalXPixel = camPixel.position.x;
		goalYPixel = camPixel.position.y;
	}

	public static void resize(int width, int height) {
		viewportHD.update(width, height);
		viewportPixel.update(width, height);
	}

	public static void update() {
		camHD.update();
		camPixel.update();
	}

	public static void updateTranslate() {
		// Axes finish separately. An axis whose distance is covered snaps to its goal and has its
		// speed zeroed, which also removes the overshoot of the last step.
		if(camHD.position.x != goalX || camHD.position.y != goalY) {
			camHD.position.x += speedX * Archipelo.DELTATIME;
			camHD.position.y += speedY * Archipelo.DELTATIME;
			
			movedX += Math.abs((speedX * Archipelo.DELTATIME));
			movedY += Math.abs((speedY * Archipelo.DELTATIME));
			
			if(movedX >= deltax) {
				deltax = 0;
				movedX = 0;
				speedX = 0f;
				camHD.position.x = goalX;
			}
			if(movedY >= deltay) {
				deltay = 0;
				movedY = 0f;
				speedY = 0f;
				camHD.position.y = goalY;
			}
		}
		if(camPixel.position.x != goalXPixel || camPixel.position.y != goalYPixel) {
			camPixel.position.x += speedXPixel * Archipelo.DELTATIME;
			camPixel.position.y += speedYPixel * Archipelo.DELTATIME;
			
			movedXPixel += Math.abs((speedXPixel * Archipelo.DELTATIME));
			movedYPixel += Math.abs((speedYPixel * Archipelo.DELTATIME));
			
			if(movedXPixel >= deltaxPixel) {
				deltaxPixel = 0;
				movedXPixel = 0;
				speedXPixel = 0f;
				camPixel.position.x = goalXPixel;
			}
			if(movedYPixel >= deltayPixel) {
				deltayPixel = 0;
				movedYPixel = 0f;
				speedYPixel = 0f;
				camPixel.position.y = goalYPixel;
			}
		}
		camHD.update();
		camPixel.update();
	}

	public static Vector2 unprojectHD(float screenX, float screenY) {
		Vector3 vec = camHD.unproject(new Vector3(screenX, screenY, 0));
		// libGDX unproject already flips the window's y, and subtracting from HEIGHT_HD flips it
		// again, so the returned y counts down from the top; world y 1000 gives 80.
		return new Vector2(vec.x, Archipelo.HEIGHT_HD - vec.y);
	}
	public static Vector2 unprojectPixel(float screenX, float screenY) {
		Vector3 vec = camPixel.unproject(new Vector3(screenX, screenY, 0));
		return new Vector2(vec.x, Archipelo.HEIGHT_PIXEL - vec.y);
	}
	
	public static Vector2 projectHD(float worldX, float worldY) {
		Vector3 vec = camHD.project(new Vector3(worldX, worldY, 0));
		return new Vector2(vec.x, vec.y);
	}
	public static Vector2 projectPixel(float worldX, float worldY) {
		Vector3 vec = camPixel.project(new Vector3(worldX, worldY, 0));
		return new Vector2(vec.x, vec.y);
	}
	
	public static Vector2 getCoordsHD() {
		return new Vector2(camHD.position.x, camHD.position.y);
	}
	public static Vector2 getCoordsPixel() {
		return new Vector2(camPixel.position.x, camPixel.position.y);
	}

	/**
	 * Cancels any pan by making the new spot the goal and zeroing the speeds and distances.
	 */
	public static void setCoordsHD(float x, float y) {
		camHD.position.set(x, y, 0);
		goalX = camHD.position.x;
		goalY = camHD.position.y;
		deltax = 0;
		movedX = 0;
		speedX = speedY = 0f;
		deltay = 0;
		movedY = 0f;
		speedY = 0f;
		camHD.update();
	}
	public static void setCoordsPixel(float x, float y) {
		camPixel.position.set(x, y, 0);
		goalXPixel = camPixel.position.x;
		goalYPixel = camPixel.position.y;
		deltaxPixel = 0;
		movedXPixel = 0;
		speedXPixel = speedYPixel = 0f;
		deltayPixel = 0;
		movedYPixel = 0f;
		speedYPixel = 0f;
		camPixel.update();
	}

	/**
	 * Returns the camera's own matrices, so later camera updates show through to whoever holds
	 * them.
	 */
	public static Matrix4 getProjectionHD() {
		return camHD.projection;
	}
	public static Matrix4 getProjectionPixel() {
		return camPixel.projection;
	}
	public static Matrix4 getViewHD() {
		return camHD.view;
	}
	public static Matrix4 getViewPixel() {
		return camPixel.view;
	}

	/**
	 * Per axis, goal is the target, speed is units per second, deltax and deltay are the absolute
	 * distances to cover, and moved is the distance covered so far.
	 */
	private static float goalX = 0f, goalY = 0f, speedX = 0f, speedY = 0f, deltax = 0f, deltay = 0f, movedX = 0f, movedY = 0f;
	private static float goalXPixel = 0f, goalYPixel = 0f, speedXPixel = 0f, speedYPixel = 0f, deltaxPixel = 0f, deltayPixel = 0f, movedXPixel = 0f, movedYPixel = 0f;
	private static Camera camHD, camPixel;
	private static StretchViewport viewportHD, viewportPixel;



	/**
	 * When Map.isWidthBig() holds, x is clamped so the view never passes the map edges at 0 and
	 * width times SCALE. For a map 100 wide (1800 pixels), a player at x 1700 is within 360 of the
	 * edge, so the camera sits at 1800 - 360 = 1440.
	 */
	public static void centerPixelCamOnPlayer() {
		if(Map.isWidthBig()) {
			if(ClientPlayer.PLAYER.getPos().getActualX() <= Archipelo.WIDTH_PIXEL/2f) {
				setCoordsPixel(Archipelo.WIDTH_PIXEL/2, ClientPlayer.PLAYER.getPos().getActualY());
			} else if(((Map.getWidth()*Archipelo.SCALE) - ClientPlayer.PLAYER.getPos().getActualX()) <= Archipelo.WIDTH_PIXEL/2f) {
				setCoordsPixel(((Map.getWidth()*Archipelo.SCALE) - Archipelo.WIDTH_PIXEL/2), ClientPlayer.PLAYER.getPos().getActualY());
			} else {
				setCoordsPixel(ClientPlayer.PLAYER.getPos().getActualX(), ClientPlayer.PLAYER.getPos().getActualY());
			}
		} else {
			setCoordsPixel(ClientPlayer.PLAYER.getPos().getActualX(), ClientPlayer.PLAYER.getPos().getActualY());
		}
		// The y pass reuses the x just set and clamps the same way, using the half-height 216.
		if(Map.isHeightBig()) {
			if(ClientPlayer.PLAYER.getPos().getActualY() <= Archipelo.HEIGHT_PIXEL/2f) {
				setCoordsPixel(getCoordsPixel().x, Archipelo.HEIGHT_PIXEL/2);
			} else if(((Map.getHeight()*Archipelo.SCALE) - ClientPlayer.PLAYER.getPos().getActualY()) <= Archipelo.HEIGHT_PIXEL/2f) {
				setCoordsPixel(getCoordsPixel().x, ((Map.getHeight()*Archipelo.SCALE) - Archipelo.HEIGHT_PIXEL/2));
			} else {
				setCoordsPixel(getCoordsPixel().x, ClientPlayer.PLAYER.getPos().getActualY());
			}
		} else {
			setCoordsPixel(getCoordsPixel().x, ClientPlayer.PLAYER.getPos().getActualY());
		}

		goalXPixel = camPixel.position.x;
		goalYPixel = camPixel.position.y;

		deltaxPixel = 0;
		movedXPixel = 0;
		speedXPixel = speedYPixel = 0f;
		deltayPixel = 0;
		movedYPixel = 0f;
		speedYPixel = 0f;

	}

	/**
	 * seconds must be above zero, since both deltas are divided by it. For example, (0.5, 100,
	 * -40) gives speeds of 200 and -80 and covers 100 and 40 units in about 30 frames at 60 fps.
	 */
	public static void translatePixelCam(float seconds, float deltaX, float deltaY) {
		speedXPixel = deltaX / seconds;
		speedYPixel = deltaY / seconds;

		goalXPixel = camPixel.position.x + deltaX;
		goalYPixel = camPixel.position.y + deltaY;

		deltaxPixel = Math.abs(deltaX);
		deltayPixel = Math.abs(deltaY);
		movedXPixel = 0f;
		movedYPixel = 0f;
	}

	public static void translateHDCam(float seconds, float deltaX, float deltaY) {
		speedX = deltaX / seconds;
		speedY = deltaY / seconds;

		goalX = camHD.position.x + deltaX;
		goalY = camHD.position.y + deltaY;

		deltax = Math.abs(deltaX);
		deltay = Math.abs(deltaY);
		movedX = 0f;
		movedY = 0f;
	}
	
}
