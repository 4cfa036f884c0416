/*
 * Polls keyboard, mouse and touch input each time update() runs and forwards every button's press
 * and tap to whichever screen is active: the prioritized sub-screen when ScreenManager reports
 * one, otherwise the current screen. The same events are recorded in public static flags that
 * other code reads. A "pressed" flag means held at this poll, while a "tapped" flag is set only on
 * the first poll of a hold, with private "handled" flags remembering that the tap was already
 * sent. reset() clears those flags and re-arms handled flags for released keys, so it must run
 * between updates or no key would tap twice. Game controllers bypass polling: a listener
 * registered in setup() sets a separate set of controller flags on button down and clears them on
 * button up.
 */
package net.zenlerix.archipelo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import net.zenlerix.archipelo.screen.ScreenManager;

/**
 * Holds only static state and static methods, so every caller shares one set of input flags.
 */
public class Controls {
	
	/**
	 * Public rectangle of the on-screen direction pad as x, y, width and height. Its x span, 150
	 * to 650, is the same span that the touch hit tests in update() split into the left, middle
	 * and right columns.
	 */
	public final static int DPADX = 150;
	public final static int DPADY = 260;
	public final static int DPADW = 500;
	public final static int DPADH = 500;
	
	/**
	 * Public rectangle of the on-screen z/x button group. The touch areas for z and x in update()
	 * both lie inside its x span of 1350 to 1750.
	 */
	public final static int ZXX = 1350;
	public final static int ZXY = 280;
	public final static int ZXW = 400;
	public final static int ZXH = 400;
	
	/**
	 * Public rectangle of the on-screen escape button. Its x span of 800 to 1200 and its height of
	 * 150 match the escape touch area in update(), which spans y 840 to 990.
	 */
	public final static int ESCX = 800;
	public final static int ESCY = 90;
	public final static int ESCW = 400;
	public final static int ESCH = 150;
	
	/**
	 * Button codes compared against buttonCode in the listener's buttonDown and buttonUp. Only A,
	 * B, BACK, START and the four d-pad codes have cases there, mapped to the x, z, back, esc and
	 * direction flags.
	 */
	public final static int XBOX_BUTTON_A           = 0;
	public final static int XBOX_BUTTON_B           = 1;
	public final static int XBOX_BUTTON_X           = 2;
	public final static int XBOX_BUTTON_Y           = 3;
	public final static int XBOX_BUTTON_LB          = 4;
	public final static int XBOX_BUTTON_RB          = 5;
	public final static int XBOX_BUTTON_LT          = 6;
	public final static int XBOX_BUTTON_RT          = 7;
	public final static int XBOX_BUTTON_BACK        = 8;
	public final static int XBOX_BUTTON_START       = 9;
	public final static int XBOX_BUTTON_L3          = 11;
	public final static int XBOX_BUTTON_R3          = 12;
	public final static int XBOX_BUTTON_DPAD_LEFT   = 13;
	public final static int XBOX_BUTTON_DPAD_RIGHT  = 14;
	public final static int XBOX_BUTTON_DPAD_UP     = 15;
	public final static int XBOX_BUTTON_DPAD_DOWN   = 16;
	
	/**
	 * Axis indices for the pad. The listener's axisMoved only prints the axis code and value and
	 * changes no state.
	 */
	public final static int XBOX_AXIS_LEFT_TRIGGER  = 4;
	public final static int XBOX_AXIS_RIGHT_TRIGGER = 4;
	public final static int XBOX_AXIS_LEFT_X        = 1;
	public final static int XBOX_AXIS_LEFT_Y        = 0;
	public final static int XBOX_AXIS_RIGHT_X       = 3;
	public final static int XBOX_AXIS_RIGHT_Y       = 2;
	
	/**
	 * The value getControllerType returns. buttonDown and buttonUp act only when a controller's
	 * type equals it.
	 */
	private final static int CONTROLLER_TYPE_XBOX      = 0;
	
	/**
	 * Set once a key's tap has been sent, and cleared by reset() only after that key is no longer
	 * held. Holding a key across many polls therefore yields one tap. The touch path in update()
	 * never sets these flags.
	 */
	private static boolean upHandled          = false;
	private static boolean downHandled        = false;
	private static boolean leftHandled        = false;
	private static boolean rightHandled       = false;
	private static boolean xHandled           = false;
	private static boolean zHandled           = false;
	private static boolean escHandled         = false;
	private static boolean backHandled        = false;
	private static boolean enterHandled       = false;
	private static boolean tHandled           = false;
	
	/**
	 * True for each key or on-screen button found down during the latest update(). reset() clears
	 * every one of them.
	 */
	public static boolean upPressed           = false;
	public static boolean downPressed         = false;
	public static boolean leftPressed         = false;
	public static boolean rightPressed        = false;
	public static boolean xPressed            = false;
	public static boolean zPressed            = false;
	public static boolean escPressed          = false;
	public static boolean tPressed            = false;
	public static boolean enterPressed        = false;
	public static boolean backPressed         = false;
	/**
	 * True only on the poll where a press began. Keyboard taps rely on the handled flags, and
	 * touch taps rely on Gdx.input.justTouched().
	 */
	public static boolean upTapped            = false;
	public static boolean downTapped          = false;
	public static boolean leftTapped          = false;
	public static boolean rightTapped         = false;
	public static boolean xTapped             = false;
	public static boolean zTapped             = false;
	public static boolean escTapped           = false;
	public static boolean tTapped             = false;
	public static boolean enterTapped         = false;
	public static boolean backTapped          = false;
	
	
	/**
	 * Set by buttonDown when a controller button's tap is sent, and cleared by buttonUp, so a held
	 * controller button taps once per physical press.
	 */
	private static boolean upHandledController          = false;
	private static boolean downHandledController        = false;
	private static boolean leftHandledController        = false;
	private static boolean rightHandledController       = false;
	private static boolean xHandledController           = false;
	private static boolean zHandledController           = false;
	private static boolean escHandledController         = false;
	private static boolean backHandledController        = false;
	
	/**
	 * Set by buttonDown and cleared only by buttonUp, never by reset(). A controller tap flag
	 * therefore stays true from the press until the button is released, unlike the per-poll
	 * keyboard flags.
	 */
	public static boolean upPressedController           = false;
	public static boolean downPressedController         = false;
	public static boolean leftPressedController         = false;
	public static boolean rightPressedController        = false;
	public static boolean xPressedController            = false;
	public static boolean zPressedController            = false;
	public static boolean escPressedController          = false;
	public static boolean backPressedController         = false;
	public static boolean upTappedController            = false;
	public static boolean downTappedController          = false;
	public static boolean leftTappedController          = false;
	public static boolean rightTappedController         = false;
	public static boolean xTappedController             = false;
	public static boolean zTappedController             = false;
	public static boolean escTappedController           = false;
	public static boolean backTappedController          = false;
	
	/**
	 * Reads the current input state and sends pressed, tapped and, on touch, pressed-draw events
	 * to the active screen. Back is checked on every platform, followed by either the keyboard
	 * keys (desktop) or up to 20 touch pointers (Android). The pressed and tapped flags only ever
	 * get set here, so reset() is needed between calls to clear them.
	 */
	public static void update() {
		// Runs before any event below, so the active screen's resetButtonState happens ahead of
		// this poll's pressed and tapped calls.
		if(ScreenManager.isThereASubScreen()) {
			ScreenManager.getPrioritizedSubScreen().resetButtonState();
		} else {
			ScreenManager.getCurrentScreen().resetButtonState();
		}
		
		// Polled whatever ANDROID_VERSION is: either the back key or the right mouse button
		// counts. backButtonPressed is sent on every poll while it is held.
		if(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isButtonPressed(Buttons.RIGHT)) {
			if(ScreenManager.isThereASubScreen()) {
				ScreenManager.getPrioritizedSubScreen().backButtonPressed();
			} else {
				ScreenManager.getCurrentScreen().backButtonPressed();
			}
			
			backPressed = true;
			// Example: holding back for three polls. Poll 1 sends the tap and sets backHandled.
			// reset() then clears backTapped but keeps backHandled because back is still down, so
			// polls 2 and 3 send only the press. After release, reset() re-arms it.
			if(!backHandled) {
				backHandled = true;
				backTapped  = true;
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().backButtonTapped();
				} else {
					ScreenManager.getCurrentScreen().backButtonTapped();
				}
			}
		}
		
		
		
		
		// The four directions form one else-if chain, so at most one direction is reported per
		// poll, in the order up, down, left, right. Holding up and left reports only up. Since
		// leftHandled stays false, left sends its tap on the first poll after up is released while
		// left is still held.
		if(!Archipelo.ANDROID_VERSION) {
			if(Gdx.input.isKeyPressed(Keys.UP)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().upButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().upButtonPressed();
				}
				
				upPressed = true;
				if(!upHandled) {
					upTapped = true;
					upHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().upButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().upButtonTapped();
					}
				}
			} else if(Gdx.input.isKeyPressed(Keys.DOWN)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().downButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().downButtonPressed();
				}
				
				downPressed = true;
				if(!downHandled) {
					downTapped = true;
					downHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().downButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().downButtonTapped();
					}
				}
				
			}  else if(Gdx.input.isKeyPressed(Keys.LEFT)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().leftButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().leftButtonPressed();
				}
				
				leftPressed = true;
				if(!leftHandled) {
					leftTapped = true;
					leftHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().leftButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().leftButtonTapped();
					}
				}
			}  else if(Gdx.input.isKeyPressed(Keys.RIGHT)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().rightButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().rightButtonPressed();
				}
				
				rightPressed = true;
				if(!rightHandled) {
					rightTapped = true;
					rightHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().rightButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().rightButtonTapped();
					}
				}
			}
			
			
			// X and Z share a chain of their own, independent of the directions. When both are
			// held, only X is reported.
			if(Gdx.input.isKeyPressed(Keys.X)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().xButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().xButtonPressed();
				}

				xPressed = true;
				if(!xHandled) {
					xTapped = true;
					xHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().xButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().xButtonTapped();
					}
				}
			}  else if(Gdx.input.isKeyPressed(Keys.Z)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().zButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().zButtonPressed();
				}

				zPressed = true;
				if(!zHandled) {
					zTapped = true;
					zHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().zButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().zButtonTapped();
					}
				}
			}
			
			// Enter, T and Escape are each tested on their own, so any of them can fire in the
			// same poll as a direction or X/Z.
			if(Gdx.input.isKeyPressed(Keys.ENTER)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().enterButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().enterButtonPressed();
				}
				
				enterPressed = true;
				if(!enterHandled) {
					enterTapped = true;
					enterHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().enterButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().enterButtonTapped();
					}
				}
			}
			
			
			if(Gdx.input.isKeyPressed(Keys.T)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().tButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().tButtonPressed();
				}
				
				tPressed = true;
				if(!tHandled) {
					tTapped = true;
					tHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().tButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().tButtonTapped();
					}
				}
			}
			
			if(Gdx.input.isKeyPressed(Keys.ESCAPE)) {
				if(ScreenManager.isThereASubScreen()) {
					ScreenManager.getPrioritizedSubScreen().escButtonPressed();
				} else {
					ScreenManager.getCurrentScreen().escButtonPressed();
				}
				
				escPressed = true;
				if(!escHandled) {
					escTapped = true;
					escHandled = true;
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().escButtonTapped();
					} else {
						ScreenManager.getCurrentScreen().escButtonTapped();
					}
				}
			}
		} else {
			// On-screen buttons, hit-tested in HD coordinates for every touch pointer
			for(int i = 0; i < 20; i++) {
				// Converted for every pointer index from 0 to 19, touched or not. Each hit test
				// below checks Gdx.input.isTouched(i) before using the position.
				Vector2 input = Cameras.unprojectHD(Gdx.input.getX(i), Gdx.input.getY(i));
				
				// Up button: x between 316 and 482, y between 320 and 486. The bounds are strict,
				// so a point exactly on an edge, such as x = 316, hits no button. A pointer at
				// (400, 400) lands here.
				if(Gdx.input.isTouched(i) && input.x < 482 && input.x > 316 && input.y < 486 && input.y > 320) {
					// Gdx.input.justTouched() reports a new touch on any pointer during this
					// frame. The tap is therefore sent when this pointer is over the button in a
					// frame where some touch began, and no handled flag is involved.
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().upButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().upButtonTapped();
						}
						
						upTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().upButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().upButtonPressed();
					}
					// Touch presses also send a ...PressedDraw event, which the keyboard path
					// never sends.
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().upButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().upButtonPressedDraw();
					}

					upPressed = true;
					
				} else if(Gdx.input.isTouched(i) && input.x < 482 && input.x > 316 && input.y < 820 && input.y > 652) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().downButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().downButtonTapped();
						}
						
						downTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().downButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().downButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().downButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().downButtonPressedDraw();
					}

					downPressed = true;
					
				} else if(Gdx.input.isTouched(i) && input.x < 316 && input.x > 150 && input.y < 652 && input.y > 486) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().leftButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().leftButtonTapped();
						}
						
						leftTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().leftButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().leftButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().leftButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().leftButtonPressedDraw();
					}

					leftPressed = true;
					
				} else if(Gdx.input.isTouched(i) && input.x < 650 && input.x > 482 && input.y < 652 && input.y > 486) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().rightButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().rightButtonTapped();
						}
						
						rightTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().rightButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().rightButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().rightButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().rightButtonPressedDraw();
					}

					rightPressed = true;
					
				}
				
				
				
				// Z button: x between 1390 and 1550, y between 560 and 720. It overlaps the x area
				// at x 1530 to 1550, y 560 to 640. The else-if gives z priority there, so a touch
				// at (1540, 600) counts only as z.
				if(Gdx.input.isTouched(i) && input.x < 1550 && input.x > 1390 && input.y < 720 && input.y > 560) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().zButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().zButtonTapped();
						}
						
						zTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().zButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().zButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().zButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().zButtonPressedDraw();
					}

					zPressed = true;
					
				} else if(Gdx.input.isTouched(i) && input.x < 1730 && input.x > 1530 && input.y < 640 && input.y > 440) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().xButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().xButtonTapped();
						}
						
						xTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().xButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().xButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().xButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().xButtonPressedDraw();
					}

					xPressed = true;
					
				}
				
				
				// Escape button: x between 800 and 1200, y between 840 and 990. It is tested apart
				// from the other chains, so a single pointer can never be in two of these areas
				// unless they overlap.
				if(Gdx.input.isTouched(i) && input.x < 1200 && input.x > 800 && input.y < 990 && input.y > 840) {
					if(Gdx.input.justTouched()) {
						if(ScreenManager.isThereASubScreen()) {
							ScreenManager.getPrioritizedSubScreen().escButtonTapped();
						} else {
							ScreenManager.getCurrentScreen().escButtonTapped();
						}
						
						escTapped = true;
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().escButtonPressed();
					} else {
						ScreenManager.getCurrentScreen().escButtonPressed();
					}
					if(ScreenManager.isThereASubScreen()) {
						ScreenManager.getPrioritizedSubScreen().escButtonPressedDraw();
					} else {
						ScreenManager.getCurrentScreen().escButtonPressedDraw();
					}

					escPressed = true;
					
				}
			}
		}
	}
	
	/**
	 * Ends a poll: clears the keyboard and touch pressed and tapped flags, and re-arms handled
	 * flags only for keys that are no longer down. Controller flags are left alone because the
	 * listener manages them. Anything reading the flags for a frame must do so after update() and
	 * before this runs.
	 */
	public static void reset() {
		// Handled flags matter only on the desktop path, since touch input detects taps on its
		// own. Back is the exception: update() polls it on every platform, from the back key or
		// the right mouse button.
		if(!Archipelo.ANDROID_VERSION) {
		
			// A key still held keeps its handled flag, so the next update() reports it as pressed
			// but does not tap it again.
			if(!Gdx.input.isKeyPressed(Keys.UP)) {
				upHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.DOWN)) {
				downHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.LEFT)) {
				leftHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.RIGHT)) {
				rightHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.X)) {
				xHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.Z)) {
				zHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.ESCAPE)) {
				escHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.T)) {
				tHandled = false;
			}
			if(!Gdx.input.isKeyPressed(Keys.ENTER)) {
				enterHandled = false;
			}
		}
		// Back is re-armed only when neither the back key nor the right mouse button is down,
		// matching the either-one test in update().
		if(!Gdx.input.isKeyPressed(Keys.BACK) && !Gdx.input.isButtonPressed(Buttons.RIGHT)) {
			backHandled = false;
		}
		
		// Cleared without condition. A button still held sets its pressed flag again on the next
		// update().
		upPressed           = false;
		downPressed         = false;
		leftPressed         = false;
		rightPressed        = false;
		xPressed            = false;
		zPressed            = false;
		escPressed          = false;
		tPressed            = false;
		enterPressed        = false;
		backPressed         = false;
		upTapped            = false;
		downTapped          = false;
		leftTapped          = false;
		rightTapped         = false;
		xTapped             = false;
		zTapped             = false;
		escTapped           = false;
		tTapped             = false;
		enterTapped         = false;
		backTapped          = false;
	}
	
	/**
	 * Asks the framework to deliver the Android back key to the game instead of the system, so
	 * update() can poll Keys.BACK. Then registers the controller listener.
	 */
	public static void setup() {
		Gdx.input.setCatchBackKey(true);
		
		// The listener stays registered for the whole run
		Controllers.addListener(new ControllerListener() {
			@Override
			public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
				return false;
			}

			@Override
			public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
				return false;
			}

			@Override
			public boolean povMoved(Controller controller, int povCode, PovDirection value) {
				return false;
			}

			@Override
			public void disconnected(Controller controller) {
				// Recomputes USING_CONTROLLER from whether Controllers still lists any controller,
				// instead of clearing it outright.
				Archipelo.USING_CONTROLLER = Controllers.getControllers().size != 0;
			}

			@Override
			public void connected(Controller controller) {
				// Any connection sets USING_CONTROLLER, whatever the type of controller.
				Archipelo.USING_CONTROLLER = true;
			}

			@Override
			public boolean buttonUp(Controller controller, int buttonCode) {
				// For each mapped button, clears its handled, pressed and tapped controller flags
				// together, so the next buttonDown sends a fresh tap. Codes without a case are
				// ignored. Returning false leaves the event unconsumed for any other listeners.
				System.out.println("Button up");
				if(Controls.getControllerType(controller) == Controls.CONTROLLER_TYPE_XBOX) {
					switch(buttonCode) {
						case (Controls.XBOX_BUTTON_A):
							Controls.xHandledController = false;
							Controls.xPressedController = false;
							Controls.xTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_B):
							Controls.zHandledController = false;
							Controls.zPressedController = false;
							Controls.zTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_BACK):
							Controls.backHandledController = false;
							Controls.backPressedController = false;
							Controls.backTappedController = false;
							break;
						case (Controls.XBOX_BUTTON_START):
							Controls.escHandledController = false;
							Controls.escPressedController = false;
							Controls.escTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_DPAD_LEFT):
							Controls.leftHandledController = false;
							Controls.leftPressedController = false;
							Controls.leftTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_DPAD_RIGHT):
							Controls.rightHandledController = false;
							Controls.rightPressedController = false;
							Controls.rightTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_DPAD_UP):
							Controls.upHandledController = false;
							Controls.upPressedController = false;
							Controls.upTappedController  = false;
							break;
						case (Controls.XBOX_BUTTON_DPAD_DOWN):
							Controls.downHandledController = false;
							Controls.downPressedController = false;
							Controls.downTappedController  = false;
							break;
					}
				}
				return false;
			}

			@Override
			public boolean buttonDown(Controller controller, int buttonCode) {
				// Runs once per physical press, not once per frame. Each mapped button therefore
				// sends its pressed event once per press, followed by the tap if that button's
				// handled flag is clear.
				System.out.println("Controls.java   buttonDown: " + buttonCode);
				if(Controls.getControllerType(controller) == Controls.CONTROLLER_TYPE_XBOX) {
					switch(buttonCode) {
						// A is routed to the x actions and B to the z actions, matching the order
						// of the keyboard and touch paths.
						case (Controls.XBOX_BUTTON_A):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().xButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().xButtonPressed();
							}
							Controls.xPressedController = true;
							if(!Controls.xHandledController) {
								Controls.xTappedController  = true;
								Controls.xHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().xButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().xButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_B):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().zButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().zButtonPressed();
							}
							Controls.zPressedController = true;
							if(!Controls.zHandledController) {
								Controls.zTappedController  = true;
								Controls.zHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().zButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().zButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_BACK):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().backButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().backButtonPressed();
							}
							Controls.backPressedController = true;
							if(!Controls.backHandledController) {
								Controls.backHandledController = true;
								Controls.backTappedController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().backButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().backButtonTapped();
								}
							}
							break;
						// START is routed to the esc actions, and BACK above is routed to the back
						// actions.
						case (Controls.XBOX_BUTTON_START):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().escButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().escButtonPressed();
							}
							Controls.escPressedController = true;
							if(!Controls.escHandledController) {
								Controls.escTappedController  = true;
								Controls.escHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().escButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().escButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_DPAD_LEFT):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().leftButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().leftButtonPressed();
							}
							Controls.leftPressedController = true;
							if(!Controls.leftHandledController) {
								Controls.leftTappedController  = true;
								Controls.leftHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().leftButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().leftButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_DPAD_RIGHT):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().rightButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().rightButtonPressed();
							}
							Controls.rightPressedController = true;
							if(!Controls.rightHandledController) {
								Controls.rightTappedController  = true;
								Controls.rightHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().rightButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().rightButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_DPAD_UP):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().upButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().upButtonPressed();
							}
							Controls.upPressedController = true;
							if(!Controls.upHandledController) {
								Controls.upTappedController  = true;
								Controls.upHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().upButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().upButtonTapped();
								}
							}
							break;
						case (Controls.XBOX_BUTTON_DPAD_DOWN):
							if(ScreenManager.isThereASubScreen()) {
								ScreenManager.getPrioritizedSubScreen().downButtonPressed();
							} else {
								ScreenManager.getCurrentScreen().downButtonPressed();
							}
							Controls.downPressedController = true;
							if(!Controls.downHandledController) {
								Controls.downTappedController  = true;
								Controls.downHandledController = true;
								if(ScreenManager.isThereASubScreen()) {
									ScreenManager.getPrioritizedSubScreen().downButtonTapped();
								} else {
									ScreenManager.getCurrentScreen().downButtonTapped();
								}
							}
							break;
					}
				}
				return false;
			}

			@Override
			public boolean axisMoved(Controller controller, int axisCode, float value) {
				// Only logs the axis and its value; the sticks and triggers set no flags.
				System.out.println("Controls.java  Axis: " + axisCode + "   value: " + value);
				return false;
			}

			@Override
			public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
				return false;
			}
		});
	}
	
	public static void stop() {
		// Hides the on-screen keyboard. This is the only shutdown step done here; the controller
		// listener is not removed.
		Gdx.input.setOnscreenKeyboardVisible(false);
	}
	
	/**
	 * Lowercases the controller's reported name before testing whether it contains "xbox", so the
	 * match does not depend on letter case.
	 */
	private static int getControllerType(Controller controller) {
		if(controller.getName().toLowerCase().contains("xbox")) {
			return CONTROLLER_TYPE_XBOX;
		} else {
			return CONTROLLER_TYPE_XBOX;
		}
	}
}
