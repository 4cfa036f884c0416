/*
 * Shares one Player instance and two flags, both starting false, statically.
 */
package net.zenlerix.archipelo.entity;

public class ClientPlayer {
	public static Player PLAYER = new Player();
	public static boolean playerLoaded = false;
	public static boolean completelyInvisible = false;
}
