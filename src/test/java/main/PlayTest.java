/*
 * Plays levels in the emulated game: it builds boards directly, presses keys, then checks the game
 * scene's fields, the statics and the saved record. Set-up changes to the board, clocks or statics
 * run inside frozen, so the loop cannot update partway through them. freshLevel gives every test
 * level index 1 with three levels unlocked. The helpers place eggs on the grid of 7 columns by 8
 * rows, hold off new eggs with a long appear clock, and walk the cursor cell by cell with arrow
 * keys.
 */
package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import java.util.Vector;

import game.Egg;
import game.SceneGame;
import menu.SceneMenu;

import org.junit.Before;
import org.junit.Test;

import utils.YTAStar;
import utils.YTAniManager;
import utils.YTAnimation;
import utils.YTClock;
import utils.YTMath;

public class PlayTest {
	/**
	 * The game scene under test; it is reassigned whenever a level starts again, because each
	 * start builds a new scene.
	 */
	private SceneGame g;

	@Before
	public void freshLevel() {
		if (canvas == null)
			startToMenu();
		level(3, 1);
	}

	/** Starts level index sel with levels below unlock open, and waits for play. */
	private void level(int unlock, int sel) {
		// The statics and the scene change are set while the loop is paused, so the loop sees them
		// all at once.
		frozen(() -> {
			YTCanvas.m_levelUnlock = unlock;
			YTCanvas.m_levelSelect = sel;
			canvas.changeScene(3, 0);
		});
		// Play is reached in either the in-game state or a dialog; the first level opens with
		// dialogs.
		waitFor("play", () -> state() == SceneGame.GAME_INGAME || state() == SceneGame.GAME_DIALOG);
		g = (SceneGame) scene();
	}

	private int state() {
		return scene().getState();
	}

	private void clearBoard() {
		// Empties every cell, indexed [column][row], so 7 columns of 8 rows.
		for (int c = 0; c < 7; c++)
			for (int r = 0; r < 8; r++)
				g.m_eggs[c][r] = null;
		appearIn(100); // no new eggs while a case runs
	}

	private void appearIn(int seconds) {
		// A count-down clock that is started and swapped in as the scene's appear clock. With 1
		// second, new eggs come almost at once; with 100, none come during a test.
		YTClock clock = new YTClock(seconds, false, false, false);
		clock.start();
		set(g, "m_appearclock", clock);
	}

	private Egg egg(int type, int c, int r) {
		// Uses the scene's own animation for the egg's type, so type must index ani_eggs. WAITING
		// is the state a moved egg returns to once it lands.
		Egg e = new Egg(g, type, ((YTAnimation[]) get(g, "ani_eggs"))[type], c, r);
		e.changeStatus(Egg.STATUS_WAITING);
		g.m_eggs[c][r] = e;
		return e;
	}

	private YTClock clock() {
		return (YTClock) get(g, "m_clock");
	}

	/** Moves the cursor with the arrow keys. */
	private void cursor(int c, int r) {
		// Cells are numbered row by row, 7 per row, so (3,5) is 5 × 7 + 3 = 38. Each step fixes
		// the row first with down or up, then the column with right or left.
		int target = r * 7 + c;
		for (int icon; (icon = (Integer) get(g, "icon_index")) != target;)
			key(icon / 7 < r ? -2 : icon / 7 > r ? -1 : icon % 7 < c ? -4 : -3);
	}

	private void move(int fromC, int fromR, int toC, int toR) {
		cursor(fromC, fromR);
		// Fire on the first cell selects the egg; fire on the second moves it there if a path
		// exists.
		key(-5);
		cursor(toC, toR);
		key(-5);
	}

	private void waitForAnimation(String name) {
		// Waits until the named animation manager field stops animating.
		waitFor(name, () -> !((YTAniManager) get(g, name)).isAnimating());
	}

	@Test
	public void eggsMoveAlongAFreePathOnly() {
		frozen(() -> {
			clearBoard();
			egg(0, 0, 0);
			egg(1, 3, 3);
			egg(2, 5, 7);
			egg(2, 6, 6);
		});
		cursor(0, 0);
		key(-5);
		assertEquals(Egg.STATUS_READY, g.m_eggs[0][0].m_status);
		cursor(6, 7); // walled in: the selection stays
		key(-5);
		assertEquals(Egg.STATUS_READY, g.m_eggs[0][0].m_status);
		assertNull(g.m_eggs[6][7]);
		cursor(3, 3); // another egg takes the selection
		key(-5);
		assertEquals(Egg.STATUS_WAITING, g.m_eggs[0][0].m_status);
		assertEquals(Egg.STATUS_READY, g.m_eggs[3][3].m_status);
		// The two cells below are free, so the egg leaves its cell at once and the test then waits
		// for it to land.
		cursor(3, 5);
		key(-5);
		assertNull(g.m_eggs[3][3]);
		assertEquals(1, g.m_eggs[3][5].m_type);
		waitFor("the egg to land", () -> g.m_eggs[3][5].m_status == Egg.STATUS_WAITING);
		frozen(() -> { // along a row an egg is drawn half a step past the cell, then lands on the next
			Egg e = new Egg(g, 0, ((YTAnimation[]) get(g, "ani_eggs"))[0], 0, 0);
			e.startMoving(new int[][] { { 1, 0 } }, 0, 0);
			// moveByPath returns false while the step is under way and true once the egg stands on
			// the new cell.
			assertFalse(e.moveByPath());
			assertEquals(e.getX(0) + 11, get(e, "m_position_x"));
			assertTrue(e.moveByPath());
			assertEquals(e.getX(1), get(e, "m_position_x"));
		});
	}

	@Test
	public void aLineOfFourClearsScoresAndLowersTheAim() {
		frozen(() -> {
			clearBoard();
			YTCanvas.m_score = 0;
			// Three type-2 eggs on row 4, plus one moved from (3,6) to (3,4), make four in a row.
			// The type-5 egg at (5,4), past the empty column 4, must stay.
			egg(2, 0, 4);
			egg(2, 1, 4);
			egg(2, 2, 4);
			egg(2, 3, 6);
			egg(5, 5, 4);
		});
		int aim = YTCanvas.m_levelAim;
		move(3, 6, 3, 4);
		waitFor("the line to clear", () -> g.m_eggs[0][4] == null && g.m_eggs[3][4] == null);
		// From a score of 0, the four eggs give 80 and lower the level aim by 2.
		assertEquals(80, YTCanvas.m_score);
		assertEquals(aim - 2, YTCanvas.m_levelAim);
		assertNotNull(g.m_eggs[5][4]);
		assertEquals(SceneGame.GAME_INGAME, state());
	}

	@Test
	public void winningTalliesSavesAndStartsTheNextLevel() {
		frozen(() -> {
			clearBoard();
			// With aim 2, this line of four meets the target. Unlock 2 with level index 1 means
			// that winning opens one more level.
			YTCanvas.m_score = 100;
			YTCanvas.m_levelUnlock = 2;
			YTCanvas.m_levelAim = 2;
			egg(3, 0, 0);
			egg(3, 1, 1);
			egg(3, 2, 2);
			egg(3, 3, 5);
		});
		// Moving (3,5) to (3,3) completes the down-right diagonal from (0,0).
		move(3, 5, 3, 3);
		waitFor("the win", () -> state() == SceneGame.GAME_WIN);
		assertEquals(0, YTCanvas.m_levelAim);
		int remain = clock().getRemainTime();
		// The first soft key leaves the win screen for the score board.
		key(-6);
		assertEquals(SceneGame.GAME_SCORE, state());
		waitForAnimation("animan_scoreboard");
		key(-6); // jumps to the final counts
		assertEquals(100, get(g, "level_score"));
		assertEquals(remain * 10, get(g, "time_score"));
		// The remaining time is read before the board counts it, at 10 per second; with 30 seconds
		// left, the total would be 180 + 100 + 300 = 580.
		int total = 180 + 100 + remain * 10;
		assertEquals(total, get(g, "total_score"));
		// A third press stores the total, unlocks level 3, selects index 2 and writes the record
		// before a new game scene starts.
		key(-6);
		assertEquals(total, YTCanvas.m_score);
		assertEquals(3, YTCanvas.m_levelUnlock);
		assertEquals(2, YTCanvas.m_levelSelect);
		byte[] saved = YTCanvas.RMS_Load("caidan");
		assertEquals(3, YTMath.byteSToInt(saved, 96));
		assertEquals(total, YTMath.byteSToInt(saved, 100));
		assertNotSame(g, scene());
		assertTrue(scene() instanceof SceneGame);
	}

	@Test
	public void newEggsAppearAndAFullBoardLoses() {
		frozen(() -> {
			clearBoard();
			appearIn(1);
		});
		// 56 cells minus two new eggs leaves 54 empty.
		waitFor("two new eggs", () -> g.getNumNull() == 54);
		frozen(() -> {
			// Fills all 56 cells, cycling types 0 to 7; with nothing free, the next appear time
			// ends the level as lost.
			for (int i = 0; i < 56; i++)
				egg(i % 8, i % 7, i / 7);
			appearIn(1);
		});
		waitFor("the loss", () -> state() == SceneGame.GAME_LOST);
	}

	@Test
	public void toolsUseOneFromStockAndDoNothingWithoutIt() {
		frozen(() -> {
			clearBoard();
			// A 3x3 block of type-1 eggs around a type-0 centre at (3,3). The eggs outside it
			// check that the grenade stays within the block and that the bomb takes only the
			// cursor egg's type.
			for (int c = 2; c <= 4; c++)
				for (int r = 2; r <= 4; r++)
					egg(c == 3 && r == 3 ? 0 : 1, c, r);
			egg(0, 5, 5);
			egg(0, 6, 7);
			egg(1, 0, 0);
			YTCanvas.m_grenadeNum = 1;
			YTCanvas.m_bombNum = 1;
			YTCanvas.m_timeNum = 1;
		});
		cursor(3, 3);
		key(42); // grenade: the 3x3 block
		assertEquals(0, YTCanvas.m_grenadeNum);
		waitFor("the block to clear", () -> g.m_eggs[2][2] == null && g.m_eggs[3][3] == null && g.m_eggs[4][4] == null);
		assertNotNull(g.m_eggs[5][5]);
		cursor(5, 5);
		// With no grenade in stock the key does nothing, and the egg keeps its state.
		key(42);
		assertEquals(Egg.STATUS_WAITING, g.m_eggs[5][5].m_status);

		key(48); // bomb: every egg of the cursor's type
		assertEquals(0, YTCanvas.m_bombNum);
		waitFor("the type to clear", () -> g.m_eggs[5][5] == null && g.m_eggs[6][7] == null);
		assertEquals(Egg.STATUS_WAITING, g.m_eggs[0][0].m_status);
		cursor(0, 0);
		key(48);
		assertEquals(Egg.STATUS_WAITING, g.m_eggs[0][0].m_status);

		int limit = clock().getLimit();
		key(35); // clock: ten more seconds
		assertEquals(limit + 10, clock().getLimit());
		assertEquals(0, YTCanvas.m_timeNum);
		// A second clock key with none in stock leaves the limit as it was.
		key(35);
		assertEquals(limit + 10, clock().getLimit());

		frozen(() -> YTCanvas.m_grenadeNum = 1);
		canvas.pointerPressed(100, 290); // a tap on the grenade button
		// The cursor is still on (0,0), so the tapped grenade clears that egg.
		waitFor("the tapped grenade", () -> g.m_eggs[0][0] == null);
		assertEquals(0, YTCanvas.m_grenadeNum);
	}

	@Test
	public void lateTimeWarnsAndRunningOutLoses() {
		// Takes away just over 81% of the limit; with a 100-second limit that is 82 seconds, which
		// is enough for the late-time dialog, page 7.
		frozen(() -> clock().shortenTime(clock().getLimit() * 81 / 100 + 1));
		waitFor("the warning", () -> state() == SceneGame.GAME_DIALOG);
		assertEquals(7, get(g, "teachIndex"));
		// Fire steps through the dialog until play resumes.
		while (state() == SceneGame.GAME_DIALOG)
			key(-5);
		assertEquals(SceneGame.GAME_INGAME, state());
		frozen(() -> clock().shortenTime(clock().getLimit()));
		waitFor("the loss", () -> state() == SceneGame.GAME_LOST);
	}

	@Test
	public void tutorialGuidesTheFirstSelectionAndMove() {
		// Level index 0 with one level unlocked is the first level, which opens with dialogs.
		level(1, 0);
		Vector seen = new Vector();
		dialogs(seen);
		Egg e = null;
		// Scans cells in row order, with i % 7 as the column and i / 7 as the row, for the first
		// resting egg.
		for (int i = 0; e == null; i++)
			if (g.m_eggs[i % 7][i / 7] != null && g.m_eggs[i % 7][i / 7].m_status == Egg.STATUS_WAITING)
				e = g.m_eggs[i % 7][i / 7];
		cursor(e.m_column, e.m_row);
		key(-5);
		dialogs(seen);
		int target = -1;
		// Takes the first empty cell that a fresh YTAStar over the scene can reach from the
		// selected egg.
		for (int i = 0; target < 0; i++)
			if (g.m_eggs[i % 7][i / 7] == null && path(e.m_column, e.m_row, i % 7, i / 7) != null)
				target = i;
		cursor(target % 7, target / 7);
		key(-5);
		dialogs(seen);
		// Pages 0 to 6 must each appear, in order, across the start, the selection and the move.
		assertEquals("[0, 1, 2, 3, 4, 5, 6]", seen.toString());
	}

	private void dialogs(Vector seen) {
		waitFor("a dialog", () -> state() == SceneGame.GAME_DIALOG);
		while (state() == SceneGame.GAME_DIALOG) {
			Object page = get(g, "teachIndex");
			// Records a page only when it differs from the last, since one page can stay up over
			// several presses.
			if (seen.isEmpty() || !seen.lastElement().equals(page))
				seen.addElement(page);
			key(-5);
		}
	}

	private int[][] path(int c, int r, int tc, int tr) {
		YTAStar astar = new YTAStar();
		// A path finder over the scene's current board; getPath returns null when no path exists.
		astar.setMap(g, 8, 7);
		return astar.getPath(c, r, tc, tr);
	}

	private void pause() {
		key(-7);
		assertEquals(SceneGame.GAME_PAUSE, state());
		// Waits until the pause menu has slid in (menuDistX 0), so the keys that follow reach its
		// items.
		waitFor("the pause menu", () -> (Integer) get(g, "menuDistX") == 0);
	}

	@Test
	public void pauseMenuItemsDoWhatTheySay() {
		pause();
		key(-5); // resume
		assertEquals(SceneGame.GAME_INGAME, state());

		pause();
		// Two steps down from resume reach sound, page 2.
		key(-2);
		key(-2);
		key(-5); // sound
		assertEquals(2, get(g, "pause_status"));
		boolean sound = YTCanvas.SoundEnable;
		// Right toggles sound and left toggles it back.
		key(-4);
		assertEquals(!sound, YTCanvas.SoundEnable);
		key(-3);
		assertEquals(sound, YTCanvas.SoundEnable);
		// Back closes the page, and one step down reaches help, page 3.
		key(-7);
		key(-2);
		key(-5); // help
		assertEquals(3, get(g, "pause_status"));
		key(-7);
		assertEquals(0, get(g, "pause_status"));

		// Up twice from help reaches restart, page 1; confirming it with fire builds a new scene.
		key(-1);
		key(-1);
		key(-5); // restart level
		assertEquals(1, get(g, "pause_status"));
		key(-5);
		assertNotSame(g, scene());
		assertTrue(scene() instanceof SceneGame);
		waitFor("play", () -> state() == SceneGame.GAME_INGAME);
		g = (SceneGame) scene();

		pause();
		// Four steps down from resume reach the return to the menu, page 4, which fire confirms.
		for (int i = 0; i < 4; i++)
			key(-2);
		key(-5); // back to the menu
		assertEquals(4, get(g, "pause_status"));
		key(-5);
		assertTrue(scene() instanceof SceneMenu);
	}

	private void lose() {
		frozen(() -> {
			set(g, "timeisup", true);
			clock().shortenTime(clock().getLimit());
		});
		waitFor("the loss", () -> state() == SceneGame.GAME_LOST);
		key(-6);
	}

	@Test
	public void aLossWithAHighScoreTakesANameAndResetsProgress() {
		frozen(() -> {
			// A score of 250 beats the fourth row, 200, of a table running 500 down to 50, so the
			// loss asks for a name.
			YTCanvas.m_score = 250;
			YTCanvas.m_grenadeNum = 2;
			for (int r = 0; r < 6; r++)
				canvas.m_highScore[r * 4 + 3] = new int[] { 500, 400, 300, 200, 100, 50 }[r];
		});
		lose();
		assertEquals(SceneGame.GAME_INPUTNAME, state());
		waitForAnimation("animan_scoreboard");
		key(-2); // B
		key(-4);
		key(-1); // Z
		key(-6);
		assertEquals(SceneGame.GAME_SHOWHIGHSCORE, state());
		int[] row = new int[4];
		System.arraycopy(canvas.m_highScore, 12, row, 0, 4);
		// The new row 3 (entries 12 to 15) holds letters 1 and 25, a third letter 0 and the score
		// 250. A last row of 100 shows that 50 was pushed out.
		assertArrayEquals(new int[] { 1, 25, 0, 250 }, row);
		assertEquals(100, canvas.m_highScore[23]);
		// Entry 15 at four bytes each starts at byte 60 of the record.
		assertEquals(250, YTMath.byteSToInt(YTCanvas.RMS_Load("caidan"), 60));
		// Leaving the table after this loss resets progress, the item stock and the saved unlock.
		key(-7);
		assertEquals(1, YTCanvas.m_levelUnlock);
		assertEquals(0, YTCanvas.m_score);
		assertEquals(0, YTCanvas.m_grenadeNum);
		assertEquals(1, YTMath.byteSToInt(YTCanvas.RMS_Load("caidan"), 96));
		assertEquals(0, YTCanvas.m_levelSelect); // the level select opens on an unlocked level
		assertTrue(scene() instanceof SceneMenu);
	}

	@Test
	public void aLossWithoutAHighScoreGoesBackToTheMenu() {
		frozen(() -> {
			YTCanvas.m_score = 0;
			// An empty table and a score of 0 give no high score, so the loss goes straight to the
			// menu and unlock stays 3.
			canvas.m_highScore = new int[24];
		});
		lose();
		assertTrue(scene() instanceof SceneMenu);
		assertEquals(3, YTCanvas.m_levelUnlock);
	}

	@Test
	public void suspendShowsTheResumePromptAndFireResumes() {
		// hideNotify, as the host calls it when the MIDlet is hidden, pauses everything and
		// switches the game to its pause state.
		canvas.hideNotify();
		assertTrue(YTCanvas.allPaused);
		assertEquals(SceneGame.GAME_PAUSE, state());
		key(-6); // only fire resumes
		assertTrue(YTCanvas.allPaused);
		// Fire clears allPaused, but the game stays in its pause menu.
		key(-5);
		assertFalse(YTCanvas.allPaused);
		assertEquals(SceneGame.GAME_PAUSE, state());
	}

	@Test
	public void linesOfFourAreFoundInEveryDirectionUpToTheEdges() {
		// Each line ends at a grid edge. checkDisappear from one of its cells must find all of it:
		// 4 across, 5 down, 5 down-right, 4 up-right, and nothing in the other lists.
		frozen(() -> {
			clearBoard();
			for (int c = 3; c < 7; c++)
				egg(0, c, 7); // row, to the right edge
			for (int r = 0; r < 5; r++)
				egg(1, 0, r); // column, from the top edge
			for (int i = 0; i < 5; i++)
				egg(2, 2 + i, i); // down-right diagonal, edge to edge
			for (int i = 0; i < 4; i++)
				egg(3, 1 + i, 6 - i); // up-right diagonal
			assertFound(6, 7, 4, 0, 0, 0);
			assertFound(0, 2, 0, 5, 0, 0);
			assertFound(4, 2, 0, 0, 5, 0);
			assertFound(3, 4, 0, 0, 0, 4);
			clearBoard();
			egg(4, 1, 5);
			egg(4, 2, 5);
			egg(4, 3, 5);
			egg(4, 5, 5); // three, a gap, one
			// From (2,5), only three eggs touch, so every list stays empty.
			assertFound(2, 5, 0, 0, 0, 0);
		});
	}

	private void assertFound(int c, int r, int row, int column, int down, int up) {
		// checkDisappear fills one list per direction; only their sizes are compared.
		g.checkDisappear(c, r);
		assertEquals(row, g.m_disappeararray_shuiping.size());
		assertEquals(column, g.m_disappeararray_shuizhi.size());
		assertEquals(down, g.m_disappeararray_zuoxie.size());
		assertEquals(up, g.m_disappeararray_youxie.size());
	}

	@Test
	public void pathsAreShortestAndBlockedTargetsHaveNone() {
		frozen(() -> {
			clearBoard();
			// On an empty board, the path from (0,0) to (3,2) lists the 5 cells after the start,
			// ends on the target and moves one orthogonal step at a time.
			int[][] p = path(0, 0, 3, 2);
			assertEquals(5, p.length);
			assertArrayEquals(new int[] { 3, 2 }, p[4]);
			for (int i = 1; i < p.length; i++)
				assertEquals(1, Math.abs(p[i][0] - p[i - 1][0]) + Math.abs(p[i][1] - p[i - 1][1]));
			for (int r = 0; r < 7; r++)
				egg(0, 1, r); // a wall with a gap at the bottom
			// The wall leaves only row 7 open: 7 steps down, 2 across and 7 up make 16.
			assertEquals(16, path(0, 0, 2, 0).length);
			egg(0, 1, 7);
			// Closing the gap leaves no path, so getPath gives null.
			assertNull(path(0, 0, 2, 0));
		});
	}
}
