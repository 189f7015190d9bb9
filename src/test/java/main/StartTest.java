package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import logo.Logo;
import menu.SceneMenu;

import org.junit.Test;

public class StartTest {

	@Test
	public void soundQuestionLeadsToTheMainMenu() {
		start();
		waitFor("the sound question", () -> scene() instanceof Logo);
		key(-6);
		assertTrue(YTCanvas.SoundEnable);
		waitForMainMenu();

		// the right soft key on the same question leaves sound off
		frozen(() -> canvas.changeScene(1, 0));
		assertTrue(scene() instanceof Logo);
		key(-7);
		assertFalse(YTCanvas.SoundEnable);
		waitFor("the menu's loading", () -> scene() instanceof SceneMenu);
	}
}
