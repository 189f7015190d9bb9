/*
 * Checks that choosing exit opens the more-games page instead of quitting, and that the second
 * soft key there stops the game loop.
 */
package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import menu.SceneMenu;

import org.junit.Test;

public class ExitTest {

	@Test
	public void exitShowsMoreGamesThenTheRightSoftKeyEndsTheGame() {
		startToMenu();
		key(-1); // item 6, exit
		key(-5);
		key(-5);
		assertEquals(SceneMenu.MENU_SHOWXJOY, scene().getState());
		assertTrue(YTCanvas.GameRunning);
		key(-7);
		waitFor("the game to end", () -> !YTCanvas.GameRunning);
	}
}
