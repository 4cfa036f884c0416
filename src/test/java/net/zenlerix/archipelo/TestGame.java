/*
 * Runs the real game client inside the test JVM on libGDX's headless backend, with graphics,
 * input, GL and the application itself replaced by mocks and proxies. Tests drive it by rendering
 * frames on their own thread and feeding keys, buttons, touches, typed text and clicks through
 * shared static state. The textures each frame switches to are recorded, and exit requests are
 * only noted. start must run first; every other helper uses the game and input processor it sets
 * up.
 */
package net.zenlerix.archipelo;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.ControllerManagerStub;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the real client on libGDX's headless backend, one frame per render() call from the test
 * thread. The GL draws nothing and answers every shader compile and link as a success; keys held
 * in KEYS read as pressed.
 */
public class TestGame {

	/**
	 * Concurrent sets so that tests, KryoNet threads and the mocked input can touch them safely;
	 * the same goes for BUTTONS and DRAWN.
	 */
	public static final Set<Integer> KEYS = ConcurrentHashMap.newKeySet();
	public static final Set<Integer> BUTTONS = ConcurrentHashMap.newKeySet();
	/**
	 * Files of the textures the batch switched to since the last clear.
	 */
	public static final Set<String> DRAWN = ConcurrentHashMap.newKeySet();
	/**
	 * Set by the application proxy instead of exiting; tests clear it themselves before checking
	 * it.
	 */
	public static volatile boolean exited;
	/**
	 * The listeners the client gives libGDX's controller support.
	 */
	public static final Array<ControllerListener> CONTROLLER_LISTENERS = new Array<ControllerListener>();
	/**
	 * A touchX of -1 means no finger is down; isTouched tests exactly that.
	 */
	private static volatile int touchX = -1, touchY;
	private static volatile boolean justTouched;
	private static Archipelo game;
	private static InputProcessor processor;

	/**
	 * Starts the client once per JVM and walks its loading screen.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Archipelo start() throws ReflectiveOperationException {
		// The null check inside the synchronized method makes the setup run once per JVM even if
		// test classes race to start it.
		if (game == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative interval keeps the headless loop from rendering on its own, so frames
			// only happen through the helpers here.
			config.renderInterval = -1;
			// The headless application is built around an empty listener only to set up the Gdx
			// globals; graphics and input are replaced right after, and the real game is driven by
			// hand.
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			Gdx.graphics = new MockGraphics() {
				// A fixed 1/60 s delta makes timing depend on frame counts alone: 60 frames always
				// add up to one second.
				@Override public float getDeltaTime() { return 1 / 60f; }
				@Override public int getWidth() { return 1280; }
				@Override public int getHeight() { return 720; }
			};
			Gdx.input = new MockInput() {
				@Override public boolean isKeyPressed(int key) { return KEYS.contains(key); }
				@Override public boolean isButtonPressed(int button) { return BUTTONS.contains(button); }
				@Override public boolean isTouched(int pointer) { return pointer == 0 && touchX >= 0; }
				@Override public boolean justTouched() { return justTouched; }
				@Override public int getX(int pointer) { return touchX; }
				@Override public int getY(int pointer) { return touchY; }
				// The processor is kept here so that type and click can feed events to it
				// directly.
				@Override public void setInputProcessor(InputProcessor processor) { TestGame.processor = processor; }
				@Override public InputProcessor getInputProcessor() { return processor; }
			};
			// Every GL call does nothing; the two status queries write 1 for compile and link
			// status and 0 for any other parameter, so shaders build without a GPU.
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
				if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				}
				Class<?> type = method.getReturnType();
				// Int results are 1, so calls that create GL objects hand out a non-zero handle.
				if (type == int.class) return 1;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				if (type == String.class) return "";
				return null;
			});
			Application headless = Gdx.app;
			// Proxied rather than subclassed so that every Application method reaches the real
			// headless instance except exit, which is only recorded.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (proxy, method, args) -> {
				switch (method.getName()) {
					case "exit": exited = true; return null;
					// Identity equals and hashCode are needed because the proxy is used as a map
					// key below; forwarding them would compare the headless object with the proxy
					// and never match.
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return method.invoke(headless, args);
				}
			});
			// Reads the private static managers map of Controllers, keyed by application, and puts
			// a stub under this app, so the client's listeners land in CONTROLLER_LISTENERS
			// instead of reaching real controller support.
			ObjectMap<Application, ControllerManager> managers = (ObjectMap<Application, ControllerManager>) field(Controllers.class, "managers");
			managers.put(Gdx.app, new ControllerManagerStub() {
				@Override public void addListener(ControllerListener listener) { CONTROLLER_LISTENERS.add(listener); }
			});
			game = new Archipelo();
			// create runs with the game's own batch; the recording batch replaces it only
			// afterwards.
			game.create();
			game.batch = new SpriteBatch() {
				@Override
				protected void switchTexture(Texture texture) {
					// Every texture drawn must be file-backed, otherwise this cast throws during
					// the frame.
					DRAWN.add(((FileTextureData) texture.getTextureData()).getFileHandle().path());
					super.switchTexture(texture);
				}
			};
			// Matches the 1280 by 720 that MockGraphics reports, so cameras agree with the
			// reported window size.
			game.resize(1280, 720);
			// Twelve frames are enough for the loading screen to reach its end state, as StartTest
			// checks.
			frames(12);
		}
		return game;
	}

	/**
	 * Renders n frames.
	 */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	/**
	 * Renders frames until the condition holds, failing after ten seconds.
	 */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each frame, so one that already holds returns without
		// rendering; the 5 ms sleeps let network threads deliver packets between frames.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("condition never held");
			game.render();
			Thread.sleep(5);
		}
	}

	/**
	 * Holds a key for the given number of frames, then releases it and renders one more.
	 */
	public static void hold(int key, int frames) {
		KEYS.add(key);
		frames(frames);
		KEYS.remove(key);
		// The extra frame lets the game see the key up before the next action.
		frames(1);
	}

	/**
	 * Types the text into whatever takes input now, then renders a frame.
	 */
	public static void type(String text) {
		for (char c : text.toCharArray()) {
			processor.keyTyped(c);
		}
		frames(1);
	}

	/**
	 * Clicks with the left button at a point of the 1920x1080 interface, then renders a frame.
	 */
	public static void click(float x, float y) {
		// Interface coordinates count y from the bottom and the window's count from the top: (960,
		// 480) becomes (640, 400).
		int screenX = (int) (x * 1280 / 1920), screenY = (int) ((1080 - y) * 720 / 1080);
		// Button 0 is the left mouse button, sent on pointer 0 as a press and an immediate
		// release.
		processor.touchDown(screenX, screenY, 0, 0);
		processor.touchUp(screenX, screenY, 0, 0);
		frames(1);
	}

	/**
	 * Renders one frame and returns the files of the textures it drew.
	 */
	public static Set<String> drawnInAFrame() {
		DRAWN.clear();
		frames(1);
		// The live set is returned, not a copy, so the next frame rendered through any helper
		// changes it.
		return DRAWN;
	}

	/**
	 * Touches a point of the 1920x1080 interface, y counted from the top, for one frame, then
	 * renders one more without it. A frame that throws still ends the touch.
	 */
	public static void touch(float x, float y) {
		// Here y already counts from the top, so only scaling applies: (400, 736) becomes (266,
		// 490) after truncation.
		touchX = (int) (x * 1280 / 1920);
		touchY = (int) (y * 720 / 1080);
		justTouched = true;
		try {
			frames(1);
		} finally {
			justTouched = false;
			touchX = -1;
		}
		frames(1);
	}

	/**
	 * Works only for static fields, since the value is read with a null receiver.
	 */
	static Object field(Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
