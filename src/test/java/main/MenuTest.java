/*
 * Drives the main menu with emulated key presses and pointer taps, and reads the menu scene's
 * private fields by reflection to check the selection, the open page, option flags and the scroll
 * position. atMainMenu runs before each test, so every test begins at the main menu with no page
 * open. Tests that leave for a level switch back to the menu's loading while the loop is frozen,
 * so the next test finds the menu again.
 */
package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import menu.SceneMenu;

import org.junit.Before;
import org.junit.Test;

import utils.YTGraphics;
import utils.YTMath;

public class MenuTest {

	/**
	 * Starts the game only if no earlier test has, then requires mm_status -1, meaning no page is
	 * open.
	 */
	@Before
	public void atMainMenu() {
		if (canvas == null)
			startToMenu();
		waitForMainMenu();
		assertEquals(-1, get(scene(), "mm_status"));
	}

	private int selected() {
		return (Integer) get(scene(), "mm_selected");
	}

	/**
	 * Steps down until the wanted item is selected; the list wraps, so item must be 0 to 6 or this
	 * never returns.
	 */
	private void select(int item) {
		while (selected() != item)
			key(-2);
	}

	@Test
	public void upAndDownWrapOverTheSevenItems() {
		select(0);
		key(-1);
		assertEquals(6, selected());
		key(-2);
		assertEquals(0, selected());
		key(-2);
		assertEquals(1, selected());
	}

	@Test
	public void fireOpensEachPageAndTheRightSoftKeyClosesIt() {
		// Pairs each item with the page it opens, as mm_status shows it: item 1 opens page 5 and
		// items 2 to 6 open pages 0 to 4. Item 0 is left out because it leaves the menu for level
		// select.
		int[][] itemToPage = { { 1, 5 }, { 2, 0 }, { 3, 1 }, { 4, 2 }, { 5, 3 }, { 6, 4 } };
		for (int[] p : itemToPage) {
			select(p[0]);
			key(-5);
			assertEquals("item " + p[0], p[1], get(scene(), "mm_status"));
			key(-7);
			assertEquals("item " + p[0], -1, get(scene(), "mm_status"));
		}
	}

	@Test
	public void optionsToggleSoundAndResetTheSave() {
		// Writes a known save while the loop skips updates, so the reset below shows up both in
		// the statics and in the stored record.
		frozen(() -> {
			YTCanvas.m_levelUnlock = 5;
			YTCanvas.m_levelSelect = 4;
			YTCanvas.m_score = 700;
			YTCanvas.RMS_Save("caidan", canvas.setSaveDataToByte());
		});
		select(2);
		key(-5);
		boolean sound = YTCanvas.SoundEnable;
		key(-5);
		assertEquals(!sound, YTCanvas.SoundEnable);
		key(-5);
		assertEquals(sound, YTCanvas.SoundEnable);

		// One step down from the sound line reaches the reset line, and fire on it opens a
		// question.
		key(-2);
		key(-5);
		assertEquals(true, get(scene(), "show_reset"));
		key(-7); // back from the question keeps the progress
		assertEquals(false, get(scene(), "show_reset"));
		assertEquals(5, YTCanvas.m_levelUnlock);
		// Fire opens the question again, and a second fire confirms it.
		key(-5);
		key(-5);
		assertEquals(true, get(scene(), "show_resetcomplete"));
		assertEquals(1, YTCanvas.m_levelUnlock);
		assertEquals(0, YTCanvas.m_score);
		byte[] saved = YTCanvas.RMS_Load("caidan");
		// Bytes 96 and 100 of the record, each read as an int, hold the unlock count and the
		// score.
		assertEquals(1, YTMath.byteSToInt(saved, 96));
		assertEquals(0, YTMath.byteSToInt(saved, 100));
		key(-7); // the notice ignores back
		assertEquals(true, get(scene(), "show_resetcomplete"));
		key(-5);
		assertEquals(false, get(scene(), "show_resetcomplete"));
		key(-7);
		select(0); // the level select opens on level 1, and fire starts it
		key(-5);
		assertEquals(SceneMenu.MENU_SELECTLEVEL, scene().getState());
		assertEquals(0, YTCanvas.m_levelSelect);
		key(-5);
		assertTrue(scene() instanceof game.SceneGame);
		assertEquals(0, YTCanvas.m_levelSelect);
		// Switching back to the menu's loading while frozen gives the next test a menu to wait
		// for.
		frozen(() -> canvas.changeScene(2, SceneMenu.MENU_LOADING));
	}

	@Test
	public void highScoreTableShowsTheSixRows() {
		// Fills the score entry of each of the six rows (every fourth entry, offset 3), so every
		// row has something to draw.
		frozen(() -> {
			for (int r = 0; r < 6; r++)
				canvas.m_highScore[r * 4 + 3] = (6 - r) * 100;
		});
		select(3);
		key(-5);
		Image shot = Image.createImage(240, 320);
		// Renders the page once into an off-screen image while the loop is paused, so the checked
		// pixels come from this render alone.
		frozen(() -> {
			YTGraphics g = new YTGraphics();
			g.setGraphics(shot.getGraphics());
			scene().render(g);
		});
		// Expects green at x 124 in each of six rows, 32 pixels apart from y 87, and no green in a
		// seventh row at y 279 (87 + 6 × 32).
		int green = 0x66BB6A;
		for (int r = 0; r < 6; r++)
			assertEquals("row " + r, green, pixel(shot, 124, 87 + r * 32));
		assertNotEquals(green, pixel(shot, 124, 87 + 6 * 32));
		key(-7);
	}

	@Test
	public void levelSelectMovesAmongUnlockedLevelsAndFireStartsOne() {
		frozen(() -> {
			YTCanvas.m_levelUnlock = 3;
			YTCanvas.m_levelSelect = 0;
		});
		select(0);
		key(-5);
		assertEquals(SceneMenu.MENU_SELECTLEVEL, scene().getState());
		// With three levels unlocked, right twice from 0 reaches 2; a third right wraps to 0, and
		// left from 0 wraps back to 2.
		key(-4);
		key(-4);
		assertEquals(2, YTCanvas.m_levelSelect);
		key(-4);
		assertEquals(0, YTCanvas.m_levelSelect);
		key(-3);
		assertEquals(2, YTCanvas.m_levelSelect);
		key(-7);
		assertEquals(SceneMenu.MENU_MAINMENU, scene().getState());
		// Level select reopens on 2, one step left gives 1, and fire starts that level.
		key(-5);
		key(-3);
		key(-5);
		assertTrue(scene() instanceof game.SceneGame);
		assertEquals(1, YTCanvas.m_levelSelect);
		frozen(() -> canvas.changeScene(2, SceneMenu.MENU_LOADING));
	}

	@Test
	public void tapsInTheBottomCornersActAsSoftKeys() {
		select(3);
		// A tap at the bottom left acts as the first soft key on item 3 and opens its page. A tap
		// at the bottom right closes it. Both are waited for because the game loop handles them.
		canvas.pointerPressed(10, 305);
		waitFor("the high scores", () -> (Integer) get(scene(), "mm_status") == 1);
		canvas.pointerPressed(230, 305);
		waitFor("the menu", () -> (Integer) get(scene(), "mm_status") == -1);
	}

	private static int pixel(Image img, int x, int y) {
		int[] px = new int[1];
		img.getRGB(px, 0, 1, x, y, 1, 1);
		return px[0] & 0xFFFFFF;
	}

	@Test
	public void helpAndAboutScrollAndStopAtTheirEnds() {
		for (int item = 4; item <= 5; item++) {
			select(item);
			key(-5);
			assertEquals(85, canvas.help_start_y);
			canvas.keyPressed(-2);
			waitFor("the text to scroll", () -> canvas.help_start_y < 85);
			// Holds down and samples the offset every 300 ms until it stops changing, which is
			// where the scrolling ends.
			for (int y = Integer.MIN_VALUE; y != canvas.help_start_y; sleep(300))
				y = canvas.help_start_y;
			canvas.keyReleased(-2);
			// At the bottom stop, start plus total height is 275; at the top stop, the start is
			// 85.
			frozen(() -> assertEquals(275, canvas.help_start_y + canvas.help_total_height));
			canvas.keyPressed(-1);
			waitFor("the top of the text", () -> canvas.help_start_y == 85);
			canvas.keyReleased(-1);
			// Two more turns after up is released show that the offset stays at the top.
			frames(2);
			assertEquals(85, canvas.help_start_y);
			key(-7);
		}
	}
}
