/*
 * Answers the opening sound question both ways and checks that a saved record is read back. The
 * first soft key turns sound on and leads to the main menu. The scene is then switched back to the
 * question, where the second soft key turns sound off. Finally the saved statics are zeroed and a
 * new canvas is built, which must restore them from the record.
 */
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

		// what was saved is loaded at the next start
		frozen(() -> {
			YTCanvas.m_levelUnlock = 7;
			YTCanvas.m_score = 1234;
			YTCanvas.m_grenadeNum = 1;
			YTCanvas.m_bombNum = 2;
			YTCanvas.m_timeNum = 3;
			canvas.m_highScore[23] = 99;
			YTCanvas.RMS_Save("caidan", canvas.setSaveDataToByte());
			YTCanvas.m_levelUnlock = YTCanvas.m_score = YTCanvas.m_grenadeNum = YTCanvas.m_bombNum = YTCanvas.m_timeNum = 0;
			YTCanvas next = new YTCanvas(app);
			assertEquals(7, YTCanvas.m_levelUnlock);
			assertEquals(1234, YTCanvas.m_score);
			assertEquals(1, YTCanvas.m_grenadeNum);
			assertEquals(2, YTCanvas.m_bombNum);
			assertEquals(3, YTCanvas.m_timeNum);
			assertEquals(99, next.m_highScore[23]);
		});
	}
}
