/*
 * Runs the front-end menu scene as a state machine over m_state: a loading pass that builds
 * images, animations and the sound manager a few at a time, an animated main menu intro that ends
 * in a seven-item list, a scrolling level-select map, and a final exit screen. update reads the
 * canvas key flags each frame and moves between states and sub-screens. render draws whatever
 * state and mm_status are current. The two share mainmenuStep, mm_status, menuDistX, the camera
 * offsets and the level selection kept statically on YTCanvas. Loading must finish before the main
 * menu is entered, because later rendering and updating dereference the arrays it fills.
 */
package menu;

import game.SceneGame;

import main.YTCanvas;
import main.YTConstants;

import utils.SoundManager;
import utils.YTAniManager;
import utils.YTAnimation;
import utils.YTDeviceInfo;
import utils.YTGraphics;
import utils.YTImage;
import utils.YTMath;
import utils.YTScene;
import utils.YTUtils;

public class SceneMenu extends YTScene {
	/**
	 * Picture for the exit screen; it is loaded at loading step 78.
	 */
	private YTImage img_last = null;
	public static final int COLOR_TEXT = 0x3299;
	private int mm_selected = 0;
	/**
	 * -1 means no sub-screen is open; otherwise it holds one of the MM_ constants, which also
	 * serve as indices into m_canvas.img_mmtitle for the sub-screen's title image.
	 */
	private int mm_status = -1;
	private static final int MM_SHOWHELP = 2;
	private static final int MM_SHOWABOUT = 3;
	private static final int MM_SHOWHIGHSCORE = 1;
	private static final int MM_SHOWOPTION = 0;
	private static final int MM_SHOWEXIT = 4;
	private static final int MM_SHOWGMG = 5;
	private YTAnimation ani_selectbar = null;
	private YTAniManager animan_selectbar = null;
	/**
	 * Item i's bar is drawn at y = 120 + i * 28, so the seventh item (i = 6) sits at y 288.
	 */
	private static final int MAIN_ITEM_DIST = 28;
	private static final int MAIN_ITEM_Y = 120;
	/**
	 * menuDistX shrinks by this many pixels per update while the bars slide in; starting from 240
	 * it takes 8 updates to reach 0.
	 */
	private static final int IntoSpeed = 30;
	// main menu var
	private int mainmenuStep = 0;// 主菜单显示时的状态步骤，0－4(切换场景的淡入淡出)－5(Move Items)-6(Done)
	private long mainMenuTimer = 0L;// 淡入淡出计时器
	/**
	 * Counts 0 to 7 and back to 0 once every 200 ms while the main menu is showing.
	 */
	private int beIndex = 0;
	private static final int MENUITEM_NUM = 7;
	private YTImage[] img_menuItems = null;
	private YTImage[] img_menubar = null;
	private static final int MENUBAR_NUM = 3;
	private final boolean pingshen = false;// 平身
	private YTImage img_logo = null;
	private YTImage[] img_maineggs = null;
	/**
	 * Horizontal offset of the menu bars from centre; loadMainMenu sets it to 240 and step 5
	 * brings it down to 0.
	 */
	private int menuDistX = 120;
	private YTAnimation[] ani_eye = null;
	private YTAniManager[] animan_eye = null;
	/**
	 * Five screen anchors, indexed the same way as ani_eye and animan_eye.
	 */
	private static final int[][] eye_position = { { 50, 123 }, { 13, 254 }, { 186, 283 }, { 179, 154 }, { 19, 31 } };
	private static final int[][] eggs_positions = { { 46, 115 }, { -3, 232 }, { 169, 251 }, { 178, 120 } };

	// level select
	private YTAnimation ani_levelselect = null;
	private YTAniManager animan_levelselect = null;
	/**
	 * Replaced by a freshly loaded array at loading step 88 and nulled in end.
	 */
	private YTImage[] img_levelball = new YTImage[20];
	private int m_camX = 0;
	private int m_camY = 0;
	/**
	 * Map coordinates at twice the drawn scale; every use divides them by two before subtracting
	 * the camera, so ball 0 at (474, 277) is drawn at map point (237, 138).
	 */
	public static final int[][] levelball_position = { { 474, 277 }, { 587, 327 }, { 519, 414 }, { 370, 506 }, { 279, 453 }, { 212, 388 }, { 571, 227 }, { 704, 240 }, { 680, 326 }, { 615, 441 }, { 493, 541 }, { 279, 586 }, { 162, 518 }, { 230, 291 },
			{ 668, 160 }, { 825, 175 }, { 836, 277 }, { 775, 377 }, { 750, 472 }, { 645, 553 } };
	private YTImage img_levelsTitle = null;
	private YTImage img_lock = null;
	public static final int MENU_LOADING = 1;
	public static final int MENU_SELECTLEVEL = 2;
	public static final int MENU_MAINMENU = 3;
	public static final int MENU_SHOWXJOY = 6;
	/**
	 * Selected row of the options screen: 0 is the sound toggle, 1 is the reset entry.
	 */
	private int m_optionIndex = 0;
	/**
	 * True while the reset confirmation is showing; show_resetcomplete is true while the result
	 * message is showing, and that message needs OK to dismiss.
	 */
	private boolean show_reset = false;
	private boolean show_resetcomplete = false;

	public SceneMenu(YTCanvas canvas, int initialState) {
		super(canvas, initialState);
	}

	protected void start() {
		m_state = m_initialState;
	}

	/**
	 * Stops the music and drops pending keys, so a key held when the scene was interrupted does
	 * not act after resume.
	 */
	public void pause() {
		if (YTCanvas.m_music != null)
			YTCanvas.m_music.StopCurrentSound();
		this.m_canvas.clearkeyPressed();
	}

	public void resume() {
		// No music while loading, and none during intro steps 0 to 4, because the step 4 to 5
		// transition starts the music itself.
		if (YTCanvas.m_music != null && m_state != MENU_LOADING) {
			if (m_state == MENU_MAINMENU) {
				if (mainmenuStep < 5)// 如果主界面未加载上,就不播放音乐
				{
					this.m_canvas.clearkeyPressed();
					return;
				}
			}
			if (YTCanvas.SoundEnable) {
				YTCanvas.m_music.PlaySound(YTCanvas.SND_MENUBACK, -1);
			}
		}
		this.m_canvas.clearkeyPressed();
	}

	/**
	 * Drops the references to the scene's assets and then calls YTUtils.doGC; the scene must run
	 * its loading again before it renders, since render reads these arrays.
	 */
	public void end() {
		img_maineggs = null;
		img_menubar = null;
		img_levelsTitle = null;
		img_logo = null;
		img_menuItems = null;
		ani_eye = null;
		animan_eye = null;
		ani_levelselect = null;
		animan_levelselect = null;
		img_levelball = null;
		ani_selectbar = null;
		animan_selectbar = null;
		YTUtils.doGC();
	}

	public void render(YTGraphics _painter) {
		try {
			switch (m_state) {
			case MENU_MAINMENU:
				// Clears the whole 240x320 screen before each main-menu frame.
				_painter.fillRect(0, 0, 0, 240, 320);
				// Steps 0 to 3 draw only eyes on black, the same subsets that update animates at
				// each step.
				if (mainmenuStep == 0) { // [Step 0 - Black]
					animan_eye[0].draw(_painter, eye_position[0][0], eye_position[0][1], false, false);
					return;
				} else if (mainmenuStep == 1) { // [Step 1 - Eye 2 & Eye 3]
					animan_eye[2].draw(_painter, eye_position[2][0], eye_position[2][1], false, false);
					animan_eye[3].draw(_painter, eye_position[3][0], eye_position[3][1], false, false);
				} else if (mainmenuStep == 2) { // [Step 2 - Eye 1, Eye 3 & Eye 4]
					animan_eye[1].draw(_painter, eye_position[1][0], eye_position[1][1], false, false);
					animan_eye[3].draw(_painter, eye_position[3][0], eye_position[3][1], false, false);
					animan_eye[4].draw(_painter, eye_position[4][0], eye_position[4][1], false, false);
				} else if (mainmenuStep == 3) { // [Step 3 - All Eyes]
					animan_eye[0].draw(_painter, eye_position[0][0], eye_position[0][1], false, false);
					animan_eye[2].draw(_painter, eye_position[2][0], eye_position[2][1], false, false);
					animan_eye[1].draw(_painter, eye_position[1][0], eye_position[1][1], false, false);
					animan_eye[3].draw(_painter, eye_position[3][0], eye_position[3][1], false, false);
					animan_eye[4].draw(_painter, eye_position[4][0], eye_position[4][1], false, false);
				} else {
					renderMainMenu(_painter);
					if (mainmenuStep == 4) {
						_painter.renderFade(0, 0, 240, 320);
						for (int i = 0; i < 5; i++)
							animan_eye[i].draw(_painter, eye_position[i][0], eye_position[i][1], false, false);
					} else {
						renderMenuItems(_painter);
					}

					// A sub-screen is drawn over the menu only while mm_status holds one of the
					// MM_ values.
					if (mm_status == MM_SHOWGMG || mm_status == MM_SHOWHELP || mm_status == MM_SHOWABOUT || mm_status == MM_SHOWHIGHSCORE || mm_status == MM_SHOWOPTION || mm_status == MM_SHOWEXIT) {
						// The exit query returns early, so nothing else is drawn over it.
						if (mm_status == MM_SHOWEXIT) {
							_painter.fillRect(0, 0, 0, 240, 320);
							_painter.setColor(0xffffff);
							_painter.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f", 120, 158, 33);
							m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
							return;
						} else if (mm_status == MM_SHOWGMG) {
							_painter.fillRect(0, 0, 0, 240, 320);
							_painter.setColor(0xffffff);
							_painter.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f", 120, 158, 33);
							_painter.drawString("\u5e76\u6fc0\u6d3b\u8054\u7f51\uff1f", 120, 162, 17);
							m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 2);

						}
						if (mm_status == MM_SHOWGMG) {
							_painter.fillRect(0, 0, 0, 240, 320);
							_painter.setColor(0xffffff);
							_painter.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f", 120, 158, 33);
							_painter.drawString("\u5e76\u6fc0\u6d3b\u8054\u7f51\uff1f", 120, 162, 17);
							m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
						} else {
							// The help panel animation is the backdrop for the remaining
							// sub-screens.
							m_canvas.animan_help.draw(_painter, 120, 160, false, false);

							if (mm_status == MM_SHOWOPTION || mm_status == MM_SHOWEXIT) {
								// The options title is hidden while the reset confirmation is up,
								// because that branch draws title 5 instead.
								if (!show_reset) {
									_painter.drawImage(m_canvas.img_mmtitle[mm_status], 120, YTCanvas.MENUTITLE_Y_2, 17);
								}
								if (mm_status == MM_SHOWEXIT) {
									m_canvas.m_font.drawStringInArea(_painter, YTConstants.game_texts[YTConstants.TEXT_EXITQUERY], 38, 110, 170, 104, 3, 0, -1);
									m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 2);
								} else {
									if (!show_reset && !show_resetcomplete) {
										// The first row's image reflects the current sound
										// setting. The select bar at y = 120 + m_optionIndex * 30
										// lands just above the row images at 123 and 153.
										if (YTCanvas.SoundEnable) {
											_painter.drawImage(m_canvas.img_pauses[0], 120, 123, 17);
										}
										else {
											_painter.drawImage(m_canvas.img_pauses[1], 120, 123, 17);
										}
										_painter.drawImage(m_canvas.img_pauses[2], 120, 153, 17);
										animan_selectbar.draw(_painter, 120, 120 + m_optionIndex * 30, false, false);
										m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 2);

									} else {
										_painter.drawImage(m_canvas.img_mmtitle[5], 120, YTCanvas.MENUTITLE_Y_2, 17);
										if (show_reset) {
											m_canvas.m_font.drawStringInArea(_painter, YTConstants.game_texts[YTConstants.TEXT_DELQUERY], 38, 110, 170, 104, 3, 0, -1);
											m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 2);
										}
										if (show_resetcomplete) {
											m_canvas.m_font.drawStringInArea(_painter, "\u6e05\u9664\u6210\u529f\uff01", 38, 110, 170, 104, 3, 0, -1);
											// A second softkey id of -1 shows only OK, matching
											// update, which refuses Back while the reset result is
											// showing.
											m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, -1, 2);
										}
									}

								}
							} else {
								_painter.drawImage(m_canvas.img_mmtitle[mm_status], 120, YTCanvas.MENUTITLE_Y_1, 17);
								if (mm_status == MM_SHOWHIGHSCORE) {
									try {
										// m_highScore holds four ints per row: three letter
										// indices and a score. Letters are cut from img_chargreen,
										// a strip of 26 equal cells. For example, a 260-pixel
										// strip gives perwidth 10, and letter 3 is the 10-pixel
										// cell starting at x 30.
										int startY = 85, perwidth = m_canvas.img_chargreen.m_width / 26;
										for (int r = 0; r < 6; r++) {
											// The rank number is placed one glyph height below the
											// row top, so it lines up with the letters drawn from
											// startY + r * 32.
											_painter.drawNumber("" + (r + 1), 36, startY + r * 32 + m_canvas.img_chargreen.m_height, 36,
													m_canvas.img_numorange);

											for (int c = 0; c < 3; c++) {
												_painter.drawRegion(m_canvas.img_chargreen, m_canvas.m_highScore[r * 4 + c] * perwidth, 0, perwidth, m_canvas.img_chargreen.m_height, 58 + c * perwidth, startY + r * 32,
														20);
											}
											_painter.drawNumber("" + m_canvas.m_highScore[r * 4 + 3], 122, startY + r * 32,
													20, m_canvas.img_numgreen);

										}
									}

									catch (Exception ex) {
										ex.printStackTrace();
									}
								} else if (mm_status == MM_SHOWABOUT) {
									m_canvas.renderAbout(_painter);
									// arrows centred over the text area, just above and below it
									m_canvas.animan_arrow_up.draw(_painter, YTCanvas.HELP_X + (YTCanvas.HELP_W >> 1), YTCanvas.HELP_Y - 5, false, false);
									m_canvas.animan_arrow_down.draw(_painter, YTCanvas.HELP_X + (YTCanvas.HELP_W >> 1), YTCanvas.HELP_Y + YTCanvas.HELP_H + 5, false, false);
									_painter.clipAll();
								} else if (mm_status == MM_SHOWHELP) {
									m_canvas.renderHelp(_painter);
									m_canvas.animan_arrow_up.draw(_painter, YTCanvas.HELP_X + (YTCanvas.HELP_W >> 1), YTCanvas.HELP_Y - 5, false, false);
									m_canvas.animan_arrow_down.draw(_painter, YTCanvas.HELP_X + (YTCanvas.HELP_W >> 1), YTCanvas.HELP_Y + YTCanvas.HELP_H + 5, false, false);
									_painter.clipAll();
								}
								// Read-only sub-screens offer only Back.
								m_canvas.drawSoftkey(_painter, -1, YTCanvas.SOFTKEY_BACK, 1);
							}
						}
					}
				}
				break;
			case MENU_SELECTLEVEL:
				renderLevelSelect(_painter);
				break;
			case MENU_SHOWXJOY:
				// Exit screen: a centred picture with three lines of text, one line height apart
				// around y 160.
				_painter.fillRect(0, 0, 0, 240, 320);
				_painter.drawImage(img_last, 120, 160, 3);
				m_canvas.m_font.drawSingleLine(_painter, "\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 120, 160 - m_canvas.m_font.getLineHeight(), 33, 0xffffff, -1);
				m_canvas.m_font.drawSingleLine(_painter, "\u5c3d\u5728\u6e38\u620f\u9891\u9053", 120, 160, 33, 0xffffff, -1);
				m_canvas.m_font.drawSingleLine(_painter, "wap.games.example", 120, 160 + m_canvas.m_font.getLineHeight(), 33, 0xffffff, -1);
				m_canvas.drawExitSoft(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
				break;
			case MENU_LOADING:
				// The loading bar is driven by m_loadingProgress, which updateLoading advances.
				m_canvas.paintBackGround(_painter);
				m_canvas.m_load.render(_painter, m_loadingProgress);
				break;
			}// switch
		} catch (Exception ex) {
			YTUtils.printOut("menu render error at " + m_state);
			ex.printStackTrace();
		}
	}

	/**
	 * The camera is centred on the current selection before the state changes, so the first
	 * level-select frame is already scrolled.
	 */
	private void loadLevelSelect() {
		focusBall(YTCanvas.m_levelSelect);
		m_state = MENU_SELECTLEVEL;
	}

	/**
	 * Draws the map shifted by the camera. Every ball shares one animation. Balls at or past
	 * m_levelUnlock get a lock icon, and numbers are 1-based, 16 pixels above each ball. The
	 * selected ball then gets its own image and arrows 12 pixels to either side.
	 */
	private void renderLevelSelect(YTGraphics _render) {
		try {
			// The sky scrolls with the map by taking the negated camera offset, over a 480x320
			// area.
			m_canvas.Menu_RenderStarsSky(_render, -m_camX, -m_camY, 480, 320);
			for (int i = 0; i < 20; i++) {
				animan_levelselect.draw(_render, (levelball_position[i][0] / 2) - m_camX, (levelball_position[i][1] / 2) - m_camY, false, false);
				if (i >= YTCanvas.m_levelUnlock) {
					_render.drawImage(img_lock, (levelball_position[i][0] / 2) - m_camX, (levelball_position[i][1] / 2) - m_camY, 3);
				}
				_render.drawNumber("" + (i + 1), (levelball_position[i][0] / 2) - m_camX, (levelball_position[i][1] / 2) - m_camY - 16, 33, m_canvas.img_numgreen);
			}
			_render.clipAll();
			_render.drawImage(img_levelball[YTCanvas.m_levelSelect], (levelball_position[YTCanvas.m_levelSelect][0] / 2) - m_camX, (levelball_position[YTCanvas.m_levelSelect][1] / 2) - m_camY, 3);
			m_canvas.animan_arrow_left.draw(_render, (levelball_position[YTCanvas.m_levelSelect][0] / 2) - m_camX - 12, (levelball_position[YTCanvas.m_levelSelect][1] / 2) - m_camY, false, false);
			m_canvas.animan_arrow_right.draw(_render, (levelball_position[YTCanvas.m_levelSelect][0] / 2) - m_camX + 12, (levelball_position[YTCanvas.m_levelSelect][1] / 2) - m_camY, false, false);
			_render.drawImage(img_levelsTitle, 120, 2, 17);
			m_canvas.drawSoftkey(_render, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Centres the 240x320 view on a ball, then clamps it. For ball 0, camX = 237 - 120 = 117 and
	 * camY = 138 - 160 = -22, which clamps to 0.
	 */
	private void focusBall(int _index) {
		m_camX = (levelball_position[_index][0] / 2) - 120;
		m_camY = (levelball_position[_index][1] / 2) - 160;
		if (m_camX < 0)
			m_camX = 0;
		else if (m_camX > 480 - 240)
			m_camX = 480 - 240;
		if (m_camY < 0)
			m_camY = 0;
		else if (m_camY > 320 - 320)
			m_camY = 320 - 320;
	}

	/**
	 * Restarts the intro at step 0 with a fresh timer and the first item selected, and puts the
	 * bars a full 240 pixels off-centre so step 5 can slide them in.
	 */
	public void loadMainMenu() {
		mainMenuTimer = System.currentTimeMillis();
		mainmenuStep = 0;
		mm_selected = 0;
		beIndex = 0;
		menuDistX = 240;
		m_state = MENU_MAINMENU;

	}

	public void renderMenuItems(YTGraphics _render) {
		try {
			for (int i = 0; i < MENUITEM_NUM; i++) {
				// Even rows are offset right and odd rows left. For example, with menuDistX 90,
				// row 0's bar is centred at x 210 and row 1's at x 30.
				int dist = YTMath.IsEvenNumber(i) ? menuDistX : -menuDistX;

				// The three bar images repeat down the list through i % 3.
				_render.drawImage(img_menubar[i % MENUBAR_NUM], 120 + dist, MAIN_ITEM_Y + i * MAIN_ITEM_DIST, 17);
				// Labels and the selection bar appear only once the slide has finished, at
				// menuDistX 0.
				if (menuDistX == 0) {
					_render.drawImage(img_menuItems[i], 120, MAIN_ITEM_Y + i * MAIN_ITEM_DIST + 3, 17);
					if (i == mm_selected)
						animan_selectbar.draw(_render, 120 + dist, MAIN_ITEM_Y + i * MAIN_ITEM_DIST, false, false);
				}
			}
		} catch (Exception ex) {
		}
	}

	public void renderMainMenu(YTGraphics _render) {
		m_canvas.paintBackGround(_render);
		try {
			_render.drawImage(img_logo, 120, 2, 17);
			// Background, logo, four eggs and five eyes are drawn in that order, so the eyes stay
			// on top.
			for (int i = 0; i < 4; i++) {
				_render.drawImage(img_maineggs[i], eggs_positions[i][0], eggs_positions[i][1], 20);
			}
			for (int j = 0; j < 5; j++)
				animan_eye[j].draw(_render, eye_position[j][0], eye_position[j][1], false, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void update(int _timeStep) {
		switch (m_state) {
		case MENU_SELECTLEVEL:
			m_canvas.animan_arrow_left.updateAnim(_timeStep);
			m_canvas.animan_arrow_right.updateAnim(_timeStep);
			animan_levelselect.updateAnim(_timeStep);
			if (m_canvas.keypressLEFT) {
				// Left wraps from 0 to the last unlocked level and right wraps past it back to 0,
				// which keeps the selection within 0 to m_levelUnlock - 1. For example, with 3
				// levels unlocked, Left on 0 gives 2.
				YTCanvas.m_levelSelect--;
				if (YTCanvas.m_levelSelect < 0)
					YTCanvas.m_levelSelect = YTCanvas.m_levelUnlock - 1;
				System.out.println(YTCanvas.m_levelUnlock);
				focusBall(YTCanvas.m_levelSelect);
				m_canvas.clearkeyPressed();
			} else if (m_canvas.keypressRIGHT) {
				YTCanvas.m_levelSelect++;
				if (YTCanvas.m_levelSelect > YTCanvas.m_levelUnlock - 1)
					YTCanvas.m_levelSelect = 0;
				focusBall(YTCanvas.m_levelSelect);
				m_canvas.clearkeyPressed();
			} else if (m_canvas.secondSoftKeyPressed()) {
				m_state = MENU_MAINMENU;
				m_canvas.clearkeyPressed();
			} else if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
				// The chosen level stays in YTCanvas.m_levelSelect for the game scene to read.
				m_canvas.changeScene(SCENE_GAME, SceneGame.GAME_LOADING);
			}
			break;
		case MENU_MAINMENU:
			if (mainmenuStep == 0) // [Step 0 - Black]
			{
				animan_eye[0].updateAnim(_timeStep);
				// The intro holds step 0 for 500 ms and steps 1 to 3 for 800 ms each; every step
				// change resets the timer.
				if ((System.currentTimeMillis() - mainMenuTimer) >= 500l) { // Change
																			// Step
					mainmenuStep = 1;
					mainMenuTimer = System.currentTimeMillis();
				}
			} else if (mainmenuStep == 1) // [Step 1 - Eye 2 & Eye 3]
			{
				animan_eye[2].updateAnim(_timeStep);
				animan_eye[3].updateAnim(_timeStep);
				if ((System.currentTimeMillis() - mainMenuTimer) >= 800l) { // Change
																			// Step
					mainmenuStep = 2;
					mainMenuTimer = System.currentTimeMillis();
				}
			} else if (mainmenuStep == 2) // [Step 2 - Eye 1, Eye 3 & Eye 4]
			{
				animan_eye[1].updateAnim(_timeStep);
				animan_eye[3].updateAnim(_timeStep);
				animan_eye[4].updateAnim(_timeStep);
				if ((System.currentTimeMillis() - mainMenuTimer) >= 800l) { // Change
																			// Step
					mainmenuStep = 3;
					mainMenuTimer = System.currentTimeMillis();
				}
			} else if (mainmenuStep == 3) // [Step 3 - All Eyes]
			{
				animan_eye[0].updateAnim(_timeStep);
				animan_eye[1].updateAnim(_timeStep);
				animan_eye[2].updateAnim(_timeStep);
				animan_eye[3].updateAnim(_timeStep);
				animan_eye[4].updateAnim(_timeStep);
				if ((System.currentTimeMillis() - mainMenuTimer) >= 800l) { // Change
																			// Step
					mainmenuStep = 4;
					// Entering step 4 sets up a fade from black and starts it; step 4 then waits
					// for it to finish.
					YTGraphics.setFadeStep(0x202020);
					YTGraphics.setFadeColor(0x000000);
					YTGraphics.startFadeIn();
					mainMenuTimer = System.currentTimeMillis();
				}
			} else {
				// This branch covers steps 4 to 6. Each eye keeps its current animation until
				// isActionEnd, then replays only when getRandom(0, 100) is below 10.
				if ((System.currentTimeMillis() - mainMenuTimer) >= 200l) {
					beIndex++;
					if (beIndex >= 8)
						beIndex = 0;
					mainMenuTimer = System.currentTimeMillis();
				}
				for (int i = 0; i < 5; i++) {
					animan_eye[i].updateAnim(_timeStep);
					if (animan_eye[i].isActionEnd()) {
						if (YTMath.getRandom(0, 100) < 10)
							animan_eye[i].setAnimating(true);
						else
							animan_eye[i].setAnimating(false);
					}
				}
				// Once the fade colour is reached, the menu music starts and the bars begin
				// sliding in.
				if (mainmenuStep == 4) {
					// ** Update the Fade-In **
					YTGraphics.updateFading(_timeStep);

					// ** Colour has been reached? **
					if (YTGraphics.fadeColourReached()) {

						// ** Start the Menu Music & Change Step **
						YTCanvas.m_music.PlaySound(YTCanvas.SND_MENUBACK, -1);

						mainmenuStep = 5;
					}
				} else if (mainmenuStep == 5) {
					// Step 5 moves the bars 30 pixels per update and clamps at 0 so the last move
					// cannot overshoot. Step 6 enables input.
					menuDistX -= IntoSpeed;
					if (menuDistX <= 0) {
						menuDistX = 0;
						mainmenuStep = 6;
					}
				} else {
					animan_selectbar.updateAnim(_timeStep);
				}
			}// else

			if (mainmenuStep == 6) {
				if (mm_status == -1) {

					// Up and down wrap around the seven items.
					if (m_canvas.keypressUP) {
						mm_selected--;
						if (mm_selected < 0)
							mm_selected = MENUITEM_NUM - 1;
					} else if (m_canvas.keypressDOWN) {
						mm_selected++;
						if (mm_selected >= MENUITEM_NUM)
							mm_selected = 0;
					} else if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
						// Item 0 opens level select, 1 the GMG query, 2 options, 3 high scores, 4
						// help, 5 about and 6 exit. The help panel plays animation 1 for the query
						// and options screens and 0 for the read-only ones.
						switch (mm_selected) {
						case 0:
							loadLevelSelect();
							break;
						case 1:
							mm_status = MM_SHOWGMG;
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						case 2:
							// The options screen always opens on the sound row, with neither reset
							// message showing.
							m_optionIndex = 0;
							show_reset = false;
							show_resetcomplete = false;
							mm_status = MM_SHOWOPTION;
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						case 3:
							mm_status = MM_SHOWHIGHSCORE;
							m_canvas.animan_help.startAnim(0, true, false, true);
							break;
						case 4:
							// help_start_y is set back to HELP_Y, the top of the text area the arrows
							// frame, so help and about open at their start.
							m_canvas.help_start_y = YTCanvas.HELP_Y;
							mm_status = MM_SHOWHELP;
							m_canvas.animan_help.startAnim(0, true, false, true);
							break;
						case 5:
							m_canvas.help_start_y = YTCanvas.HELP_Y;
							mm_status = MM_SHOWABOUT;
							m_canvas.animan_help.startAnim(0, true, false, true);
							break;
						case 6:
							mm_status = MM_SHOWEXIT;
							m_canvas.clearkeyPressed();
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						}
					}
					// Keys are cleared every frame while the list shows, so one press moves the
					// selection once.
					m_canvas.clearkeyPressed();
				}
				else if (mm_status == MM_SHOWGMG || mm_status == MM_SHOWHELP || mm_status == MM_SHOWABOUT || mm_status == MM_SHOWHIGHSCORE || mm_status == MM_SHOWOPTION || mm_status == MM_SHOWEXIT) {
					// The exit and GMG queries handle both of their keys here and return, leaving
					// the shared handling below to the other sub-screens.
					if (mm_status == MM_SHOWEXIT) {
						if (m_canvas.secondSoftKeyPressed()) {
							mm_status = -1;
							m_canvas.clearkeyPressed();
						} else if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
							m_state = MENU_SHOWXJOY;
							m_canvas.clearkeyPressed();
						}
						return;
					} else if (mm_status == MM_SHOWGMG) {
						if (m_canvas.secondSoftKeyPressed()) {
							mm_status = -1;
							m_canvas.clearkeyPressed();
						} else if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
							m_canvas.m_midlet.WebRequest(m_canvas.m_midlet.url);
							m_canvas.clearkeyPressed();
						}
						return;
					}
					if (mm_status == MM_SHOWHELP) {
						m_canvas.animan_arrow_up.updateAnim(_timeStep);
						m_canvas.animan_arrow_down.updateAnim(_timeStep);
					}

					if (m_canvas.secondSoftKeyPressed()) {
						// Back in options first closes only the reset confirmation; otherwise it
						// closes the sub-screen, unless the reset result is showing.
						if (mm_status == MM_SHOWOPTION && show_reset) {
							show_reset = false;
							m_canvas.clearkeyPressed();
							// This break leaves the MENU_MAINMENU case, ending this frame's
							// update.
							break;
						}
						if (!show_resetcomplete) {
							mm_status = -1;
							m_canvas.clearkeyPressed();
						}

					} else if (m_canvas.primeSoftKeyPressed() || m_canvas.keypressFIRE) {
						if (mm_status == MM_SHOWEXIT) {
							m_state = MENU_SHOWXJOY;
							m_canvas.clearkeyPressed();
							return;
						} else if (mm_status == MM_SHOWGMG) {
							m_canvas.m_midlet.WebRequest(m_canvas.m_midlet.url);
							m_canvas.clearkeyPressed();
							return;
						} else if (mm_status == MM_SHOWOPTION) {
							if (show_reset) {

								// Confirming the reset rebuilds the default save data and stores
								// its byte form with RMS_Save, then swaps the confirmation for the
								// result message.
								m_canvas.initSaveData();
								YTCanvas.RMS_Save("caidan", m_canvas.setSaveDataToByte());
								m_canvas.clearkeyPressed();
								show_reset = false;
								show_resetcomplete = true;
								break;
							}
							if (show_resetcomplete) {
								m_canvas.clearkeyPressed();
								show_reset = false;
								show_resetcomplete = false;
								break;
							}
							if (m_optionIndex == 0) {
								// The sound toggle takes effect at once, stopping or restarting
								// the menu music.
								YTCanvas.SoundEnable = !YTCanvas.SoundEnable;
								if (!YTCanvas.SoundEnable)
									YTCanvas.m_music.StopCurrentSound();
								else
									YTCanvas.m_music.PlaySound(YTCanvas.SND_MENUBACK, -1);
								m_canvas.clearkeyPressed();
							} else if (m_optionIndex == 1) {
								show_reset = true;
								m_canvas.clearkeyPressed();
							}
						}
					} else if (m_canvas.keypressUP || m_canvas.keypressDOWN) {
						if (mm_status == MM_SHOWOPTION) {
							// XOR flips between rows 0 and 1, so up and down do the same thing on
							// this two-row screen.
							m_optionIndex ^= 1;
							m_canvas.clearkeyPressed();
						}

					}
				}
			}
			break;
		case MENU_SHOWXJOY:
			// On the exit screen, Back quits the application and OK issues the web request with
			// the midlet's url.
			if (m_canvas.secondSoftKeyPressed())
				m_canvas.QuitApp();
			else if (m_canvas.primeSoftKeyPressed())
				m_canvas.m_midlet.WebRequest(m_canvas.m_midlet.url);
			break;
		case MENU_LOADING:
			updateLoading(_timeStep);
			// Keys are discarded during loading so presses made then do not act on the menu once
			// it appears.
			m_canvas.clearkeyPressed();
			break;
		}
	}

	/**
	 * Each call advances m_loadingProgress by one and loads the asset set for that count,
	 * spreading the work across frames. The order matters: the eye managers at 52 wrap the
	 * animations built at 42, the level-select manager at 82 wraps the animation from 80, and the
	 * SoundManager at 32 exists before the intro plays music.
	 */
	public void updateLoading(int _time) {
		m_loadingProgress++;
		switch (m_loadingProgress) {
		case 2:
			img_menubar = new YTImage[MENUBAR_NUM];
			for (int l = 0; l < MENUBAR_NUM; l++) {
				img_menubar[l] = new YTImage("/mb" + l + ".png");
			}
			break;
		case 8:
			img_logo = new YTImage("/logo.png");
			break;
		case 10:
			img_maineggs = new YTImage[4];
			break;
		case 12:
			img_maineggs[0] = new YTImage("/logo_egg_blue.png");
			break;
		case 14:
			img_maineggs[1] = new YTImage("/logo_egg_purple.png");
		case 16:
			img_maineggs[2] = new YTImage("/logo_egg_cyan.png");
			break;
		case 18:
			img_maineggs[3] = new YTImage("/logo_egg_orange.png");
			break;
		case 20:
			img_menuItems = new YTImage[MENUITEM_NUM];
			for (int l = 0; l < MENUITEM_NUM; l++) {
				img_menuItems[l] = new YTImage("/mi" + l + ".png");
			}
			break;
		case 32:
			YTCanvas.m_music = new SoundManager(m_canvas.SND_CONTENT, m_canvas.TOTAL_SOUND, m_canvas.NEED_RESUME, false);
			break;
		case 42:
			ani_eye = new YTAnimation[5];
			for (int k = 0; k < 5; k++) {
				ani_eye[k] = new YTAnimation();
				ani_eye[k].init("/eye" + k + ".ad", null);
			}
			break;
		case 52:
			animan_eye = new YTAniManager[5];
			for (int j = 0; j < 5; j++) {
				animan_eye[j] = new YTAniManager(ani_eye[j]);
				animan_eye[j].startAnim(0, true, true, false);
			}
			break;
		case 78:
			img_last = new YTImage("/last.png");
			break;
		// Levels
		case 80:
			ani_levelselect = new YTAnimation();
			ani_levelselect.init("/levelselect.ad", null);
			break;
		case 82:
			animan_levelselect = new YTAniManager(ani_levelselect);
			animan_levelselect.startAnim(0, true, true, false);
			break;
		case 84:
			m_canvas.Menu_InitStarsSky();
			break;
		case 88:
			img_levelball = new YTImage[20];
			for (int j = 0; j < 20; j++) {
				// Ball images are taken from every third file number: b0, b3, and so on up to b57.
				img_levelball[j] = new YTImage("/b" + (j * 3) + ".png");
			}
			break;

		case 190:
			ani_selectbar = new YTAnimation();
			ani_selectbar.init("/selectbar.ad", null);
			animan_selectbar = new YTAniManager(ani_selectbar);
			animan_selectbar.startAnim(0, true, true, false);
			break;
		case 195:
			img_lock = new YTImage("/lock.png");
			break;
		case 200:
			img_levelsTitle = new YTImage("/xgt.png");
			break;
		}
		// MUST!!!!!!!!!!!!!!
		m_canvas.m_load.update(_time);
		// After more than 210 calls, the counter resets and the main menu intro begins.
		if (m_loadingProgress > 210) {
			m_loadingProgress = 0;
			loadMainMenu();
		}
	}

	/**
	 * Taps below y 290 in the leftmost or rightmost 30 pixels of the 240-wide screen are turned
	 * into left and right soft-key presses; all other taps are ignored.
	 */
	public void processpointer(int x, int y) {// 坐标采集

		try {
			// taps on the bottom corners act as the soft keys
			if (y > 290) {
				if (x > 0 && x < 30) {
					m_canvas.keyPressed(YTDeviceInfo.KEY_SOFTL);
				} else if (x > 210 && x < 240) {
					m_canvas.keyPressed(YTDeviceInfo.KEY_SOFTR);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
