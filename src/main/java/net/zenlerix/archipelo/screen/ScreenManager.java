package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import net.zenlerix.archipelo.screen.subscreen.SubScreen;

public class ScreenManager {

    // Screen related stuff
    private static Screen currentScreen, newScreen;
    /**
     * Set only by setScreen() with a non-null screen, so a switch never installs null as the
     * current screen.
     */
    private static boolean newScreenAvailable = false;

    // Sub-screen related stuff
    private static ArrayList<SubScreen> SubScreenList = new ArrayList<SubScreen>();
    private static ArrayList<SubScreen> NewSubScreenList = new ArrayList<SubScreen>();


    /**
     * Sets a new screen, but will not switch to it until the run return to calling
     * the changeScreenIfNewOneAvailable() method.
     *
     * @param screen screenInterface
     */
    public static void setScreen(Screen screen) {
        // A null screen is ignored and any pending screen stays pending. If this is called twice
        // before the switch, the last screen wins.
        if (screen != null) {
            newScreen = screen;
            newScreenAvailable = true;
        }
    }

    /**
     * Switches to the new screen and creates its stage, but only if a new screen is available.
     */
    public static void changeScreenIfNewOneAvailable() {
        if (newScreenAvailable) {
            if (currentScreen != null) {
                // The outgoing screen is disposed and its stage cleared before the new one is set
                // up.
                currentScreen.dispose();
                currentScreen.clearStage();
            }
            currentScreen = newScreen;
            newScreen = null;
            // The stage is created before create(), the same order the sub-screens use, so
            // create() can add actors to it.
            currentScreen.createStage();
            currentScreen.create();
            newScreenAvailable = false;
            // The main screen only takes input when no sub-screen is open; otherwise the top
            // sub-screen keeps it.
            if (SubScreenList.size() <= 0) getCurrentScreen().makeInputListener();
        }
    }

    /**
     *
     * @return screenInterface currentScreen
     */
    public static Screen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Adds a new subscreen to the NewSubScreenList for it to be loaded later
     * @param subScreen SubScreen
     */
    public static void addSubScreen(SubScreen subScreen) {
        // Queued instead of added directly. The sub-screen joins the update and render loops only
        // after addSubScreensIfNewOnesAvailable() runs.
        NewSubScreenList.add(subScreen);
    }

    /**
     * If there's new sub-screens added to the NewSubScreenList array it will make stages for them,
     * and add them to the overall SubScreenList list.
     */
    public static void addSubScreensIfNewOnesAvailable() {
        for (int i = 0; i < NewSubScreenList.size(); i++) {
            SubScreen subScreen = NewSubScreenList.get(i);
            // create() adds actors to the stage, so the stage must exist first.
            subScreen.createStage();
            subScreen.create();
            // The ID is the index the sub-screen is about to take in SubScreenList, which
            // getSubScreenByID() and closeSubScreen() use, e.g. with two open the new one gets ID
            // 2.
            subScreen.setID(SubScreenList.size());
            // Each added sub-screen takes input in turn, so the last one added ends up with it,
            // matching getPrioritizedSubScreen().
            subScreen.makeInputListener();
            SubScreenList.add(subScreen);
        }
        NewSubScreenList.removeAll(NewSubScreenList);
    }

    /**
     * Closes a sub-screen identified by the screen's ID. Also dispose its resources.
     * @param id Sub-screen ID.
     */
    public static void closeSubScreen(int id) {
        if (id < SubScreenList.size()) {
            SubScreenList.get(id).dispose();
            SubScreenList.remove(id);
            // The ones above it move down one index, and their IDs with them.
            for (int i = id; i < SubScreenList.size(); i++) SubScreenList.get(i).setID(i);
            // Input goes back to the newest remaining sub-screen, or to the main screen once none
            // remain.
            if (SubScreenList.size() > 0) ScreenManager.getPrioritizedSubScreen().makeInputListener();
            else getCurrentScreen().makeInputListener();
        }
    }

    /**
     * Runs all sub-screens' render methods.
     * @param batch batch
     */
    public static void renderAllSubScreens(SpriteBatch batch) {
        for (int i = 0; i < SubScreenList.size(); i++) {
            SubScreenList.get(i).render(batch);
        }
    }

    /**
     * Runs all sub-screens' update methods.
     * @param deltatime deltatime
     */
    public static void updateAllSubScreens(float deltatime) {
        for (int i = 0; i < SubScreenList.size(); i++) {
            SubScreenList.get(i).update(deltatime);
        }
    }

    /**
     * Runs all sub-screens' GUI render method
     */
    public static void renderGuiAllSubScreens() {
        for (int i = 0; i < SubScreenList.size(); i++) {
            SubScreenList.get(i).renderGui();
        }
    }

    public static void resizeAllSubScreens(int width, int height) {
        for (int i = 0; i < SubScreenList.size(); i++) {
            SubScreenList.get(i).resize(width, height);
        }
    }

    /**
     * @return The sub-screen that has been the latest created.
     */
    public static SubScreen getPrioritizedSubScreen() {
        SubScreen screen = null;
        try {
            // On an empty list get(-1) throws, and null is returned instead.
            screen = SubScreenList.get(SubScreenList.size() - 1);
        } catch (Exception ex) {

        }
        return screen;
    }

    /**
     * Will return one sub-screen by its ID.
     * @param id Sub-screen ID
     * @return The sub-screen that correspond to the ID.
     */
    public static SubScreen getSubScreenByID(int id) {
        // Returns null for any ID out of range, including negatives.
        return id >= 0 && id < SubScreenList.size() ? SubScreenList.get(id) : null;
    }

    public static boolean isThereASubScreen() {
        return SubScreenList.size() != 0;
    }

    public static ArrayList<SubScreen> getSubScreenList() {
        // This is the live list, not a copy.
        return SubScreenList;
    }

}
