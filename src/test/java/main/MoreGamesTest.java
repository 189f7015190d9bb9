/*
 * Captures the emulator's messages through a listener added before the game starts. It then checks
 * that the first soft key on the more-games page ends the game loop and that the host is asked to
 * open the application's url.
 */
package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MoreGamesTest {

	@Test
	public void confirmingOpensTheGamesLinkAndQuits() {
		Vector shown = new Vector();
		Message.addListener((level, title, text, t) -> shown.addElement(text));
		startToMenu();
		key(-2); // item 1, more games
		key(-5);
		key(-6);
		waitFor("the game to end", () -> !YTCanvas.GameRunning);
		waitFor("the link", () -> shown.contains("MIDlet requests that the device handle the following URL: " + app.url));
		assertEquals("http://portal.example/download", app.url);
	}
}
