package main;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import menu.SceneMenu;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.SceneGame;
import utils.YTScene;

/**
 * Runs the real MIDlet in MicroEmulator's headless host and gives it keys the way the host does.
 * Each test class gets its own JVM (see pom.xml), so each starts the game once.
 */
public class Emu {
	public static TYApp app;
	public static YTCanvas canvas;

	public interface Check {
		boolean ok() throws Exception;
	}

	/** Starts main.TYApp and waits for its canvas. */
	public static YTCanvas start() {
		Thread t = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "main.TYApp" }));
		t.setDaemon(true);
		t.start();
		waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof TYApp
				&& ((TYApp) MIDletBridge.getCurrentMIDlet()).getCanvas() != null
				&& ((TYApp) MIDletBridge.getCurrentMIDlet()).getCanvas().m_currentScene != null);
		app = (TYApp) MIDletBridge.getCurrentMIDlet();
		canvas = app.getCanvas();
		return canvas;
	}

	/** Starts the game, answers the sound question with "off" and waits for the main menu. */
	public static YTCanvas startToMenu() {
		start();
		waitFor("the sound question", () -> scene() instanceof logo.Logo);
		key(-7);
		waitForMainMenu();
		return canvas;
	}

	public static void waitForMainMenu() {
		waitFor("the main menu", () -> scene() instanceof SceneMenu && scene().getState() == SceneMenu.MENU_MAINMENU
				&& (Integer) get(scene(), "mainmenuStep") == 6);
	}

	/** From the main menu: level select, then the selected level until play starts. */
	public static SceneGame startLevel() {
		key(-5);
		waitFor("level select", () -> scene().getState() == SceneMenu.MENU_SELECTLEVEL);
		key(-5);
		waitFor("the level", () -> scene() instanceof SceneGame
				&& scene().getState() != SceneGame.GAME_LOADING && scene().getState() != SceneGame.GAME_READYGO);
		return (SceneGame) scene();
	}

	public static YTScene scene() {
		return canvas == null ? null : canvas.m_currentScene;
	}

	/** One key press and release, as the host sends them, each held until the game loop has seen it. */
	public static void key(int code) {
		canvas.keyPressed(code);
		frames(2);
		canvas.keyReleased(code);
		frames(1);
	}

	/** Waits for n more turns of the game loop (or for it to end). */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			long f = canvas.FrameStart, end = System.currentTimeMillis() + 10000;
			while (canvas.FrameStart == f && YTCanvas.GameRunning && System.currentTimeMillis() < end)
				sleep(5);
		}
	}

	/** Runs a set-up step while the game loop skips its updates. */
	public static void frozen(Runnable r) {
		YTCanvas.allPaused = true;
		frames(2);
		try {
			r.run();
		} finally {
			YTCanvas.allPaused = false;
		}
	}

	public static void waitFor(String what, Check c) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try {
				if (c.ok())
					return;
			} catch (Exception ignored) {
			}
			sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
