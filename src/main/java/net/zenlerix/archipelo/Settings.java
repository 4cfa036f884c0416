/*
 * Holds the volume levels and the server host and port in static fields with getters and setters;
 * the setters store whatever they are given, with no range checks.
 */
package net.zenlerix.archipelo;

/**
 * Saves all global settings
 */
public class Settings {

    /**
     * All three volumes start at 50.
     */
    private static int masterVolume = 50;

    private static int musicVolume = 50;

    private static int soundEffectsVolume = 50;

    /**
     * Defaults used for the connection until setServerAddress or setServerPort replaces them.
     */
    private static String serverIP = "gameserver.example";
    private static int serverPort = 22122;

    public static void setMasterVolume(int i) {
        masterVolume = i;
    }
    public static int getMasterVolume() {
        return masterVolume;
    }
    public static void setMusicVolume(int i) {
        musicVolume = i;
    }
    public static int getMusicVolume() {
        return musicVolume;
    }
    public static void setSoundEffectsVolume(int i) {
        soundEffectsVolume = i;
    }
    public static int getSoundEffectsVolume() {
        return soundEffectsVolume;
    }

    public static void setServerAddress(String ip) {
        serverIP = ip;
    }
    public static String getServerAddress() {
        return serverIP;
    }

    public static void setServerPort(int port){
        serverPort = port;
    }
    public static int getServerPort() {
        return serverPort;
    }

}
