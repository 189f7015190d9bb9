/*
 * Runs a MIDP game on a full-screen canvas: a worker thread loops calling update and then repaint,
 * and both are passed on to whichever scene (logo, menu or game) changeScene last built. Key
 * events only set boolean flags, which scenes poll during their update and render. Static fields
 * hold player progress that scenes share. Progress and a six-row high-score table are stored as
 * one 116-byte record through the RMS helpers. The class also draws softkey labels, scrollable
 * help and about text, and a drifting star field that menus can use.
 */
package main;

import game.SceneGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import logo.Logo;

import menu.SceneMenu;

import utils.SoundManager;
import utils.YTAniManager;
import utils.YTAnimation;
import utils.YTDeviceInfo;
import utils.YTDialog;
import utils.YTFont;
import utils.YTFrame;
import utils.YTGraphics;
import utils.YTImage;
import utils.YTLoad;
import utils.YTMath;
import utils.YTScene;
import utils.YTUtils;

public class YTCanvas extends Canvas implements Runnable {
	/**
	 * Static game progress shared with the scenes; setSaveDataToByte and readDataFromBytes persist
	 * everything here except m_levelSelect, m_levelAim, m_levelTime and the pause flags.
	 */
	public static boolean SoundEnable = false;
	public static int m_levelSelect = 0;
	public static int m_levelUnlock = 1;
	public static int m_grenadeNum = 0;
	public static int m_bombNum = 0;
	public static int m_timeNum = 0;
	public static int m_levelAim = 4;
	public static int m_score = 0;
	public static int m_levelTime = 300;
	public static boolean m_GamePaused = false;
	public static boolean allPaused = false;
	public static boolean GameRunning = true;
	public static final int MAX_FPS_TIME = 100;
	/**
	 * Held-key flags polled by scenes. keyPressed sets them, keyReleased clears them, and
	 * clearkeyPressed wipes all of them on every scene change.
	 */
	public boolean keypressLEFT;
	public boolean keypressRIGHT;
	public boolean keypressUP;
	public boolean keypressDOWN;
	public boolean keypressFIRE;
	public boolean keypress0;
	public boolean keypress1;
	public boolean keypress2;
	public boolean keypress3;
	public boolean keypress4;
	public boolean keypress5;
	public boolean keypress6;
	public boolean keypress7;
	public boolean keypress8;
	public boolean keypress9;
	public boolean keypressSOFTKEY_LEFT;
	public boolean keypressSOFTKEY_RIGHT;
	public boolean keypressSTAR;
	public boolean keypressPOUND;
	public YTFont m_font = null;
	public YTDialog m_dialog = null;
	/**
	 * Indices into SND_CONTENT, and the first column of each TOTAL_SOUND row.
	 */
	public static int SND_MENUBACK = 0;
	public static int SND_LEV0 = 1;
	public static int SND_LEV1 = 2;
	public static int SND_LEV2 = 3;
	public static int SND_LEV3 = 4;
	public static int SND_LEV4 = 5;
	public String[] SND_CONTENT = {	"/sound0.mid","/sound1.mid","/sound2.mid","/sound3.mid","/sound4.mid","/sound5.mid"};
	public int[][] TOTAL_SOUND = {
			{SND_MENUBACK, 0, 0},
			{SND_LEV0, 0, 0},
			{SND_LEV1, 0, 0},
			{SND_LEV2, 0, 0},
			{SND_LEV3, 0, 0},
			{SND_LEV4, 0, 0},
	};
	public boolean[] NEED_RESUME = { true, true, true, true, true, true};
	public static SoundManager m_music = null;
	public int primex = 0;
	public int primeanchor = 0;
	public int secondx = 0;
	public int secondanchor = 0;
	/**
	 * Six high-score rows of four ints each, laid out flat; element i*4+3 is the score that every
	 * comparison and sort uses.
	 */
	public int[] m_highScore = new int[24];
	public YTAnimation ani_arrow = null;
	public YTAniManager animan_arrow_up = null;
	public YTAniManager animan_arrow_down = null;
	public YTAniManager animan_arrow_left = null;
	public YTAniManager animan_arrow_right = null;
	/**
	 * Indices into the int[4] rectangles that collision takes: x, y, width, height.
	 */
	public static final int RECT_X = 0;
	public static final int RECT_Y = 1;
	public static final int RECT_W = 2;
	public static final int RECT_H = 3;
	public long LastTime = 0;
	/**
	 * The single active scene; update, paint, pointerPressed, Suspend and Resume all forward to it
	 * when it is non-null.
	 */
	YTScene m_currentScene = null;
	public YTLoad m_load = null;
	public int m_softKeyHeight = 0;
	public YTImage img_num = null;
	public YTFrame m_frame = null;
	public YTImage[] img_frames = null;
	public Thread GameThread = null;
	public TYApp m_midlet = null;
	public YTGraphics m_render = null;
	public YTImage img_numgreen = null;
	public YTImage img_numorange = null;
	public YTImage img_charorange = null;
	public YTImage img_chargreen = null;
	public YTAnimation ani_help = null;
	public YTAniManager animan_help = null;
	public YTImage[] img_tools = null;
	public YTImage[] img_pauses = null;
	public YTImage[] img_mmtitle = null;
	public static final int MENUTITLE_Y_1 = 25;
	public static final int MENUTITLE_Y_2 = 62;

	/**
	 * Starts a new thread whose body is run(); run loops only while the static GameRunning is
	 * true.
	 */
	public void ThreadStart() {
		this.GameThread = new Thread(this);
		this.GameThread.start();
	}

	/**
	 * Clearing GameRunning makes the run loop exit on its next check; this method does not
	 * interrupt or join the thread.
	 */
	public void ThreadStop() {
		GameRunning = false;
		GameThread = null;
		YTUtils.doGC();
	}

	
	public YTImage img_background = null;
	/**
	 * Draws the menu background image at the top-left corner; a failure is printed and the frame
	 * continues.
	 */
	public void paintBackGround(YTGraphics _painter){
		try{
			_painter.drawImage(img_background, 0, 0, YTGraphics.TOP | YTGraphics.LEFT);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Softkey images loaded from /sk0.png to /sk4.png, indexed by the SOFTKEY_* constants.
	 */
	private YTImage[] img_softkeys = null;
	public static final int SOFTKEY_SON = 0;
	public static final int SOFTKEY_SOFF = 1;
	public static final int SOFTKEY_OK = 2;
	public static final int SOFTKEY_BACK = 3;
	public static final int SOFTKEY_CANCEL = 4;
	/**
	 * Inset and baseline positions for softkeys drawn with type 1 or 2 in drawSoftkey.
	 */
	private static final int MENU_SOFTKEY_X = 20;
	private static final int MENU_SOFTKEY_Y_1 = 306;
	private static final int MENU_SOFTKEY_Y_2 = 228;
	
	
	/**
	 * Draws text labels in place of softkey images, in white (0xFFFFFF), at the bottom corners;
	 * type is not read, and -1 for left or right skips that side.
	 */
	public void drawExitSoft(YTGraphics _painter, int left, int right, int type){
		try{
			if (left != -1) {
				m_font.drawSingleLine(_painter, "确定",
						primex, 320, primeanchor | 32, 16777215, 255);
			}
			if (right != -1) {
				m_font.drawSingleLine(_painter, "退出",
						secondx, 320, secondanchor | 32, 16777215, 255);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * left and right are SOFTKEY_* indices, and -1 skips that side. Type 0 anchors at the screen's
	 * bottom corners (y 320), while types 1 and 2 move each key 20 px inward at y 306 or 228.
	 */
	public void drawSoftkey(YTGraphics _painter, int left, int right, int type){
		try{
			int dist_x = MENU_SOFTKEY_X;
			if(type == 0){
				if(left != -1){
					_painter.drawImage(img_softkeys[left], primex, 320, primeanchor | 32);
				}
				if(right != -1){
					_painter.drawImage(img_softkeys[right], secondx, 320, secondanchor | 32);
				}
			}
			else if(type == 1){
				if(left != -1){
					_painter.drawImage(img_softkeys[left], primex+dist_x, MENU_SOFTKEY_Y_1, primeanchor | 32);
				}
				if(right != -1){
					_painter.drawImage(img_softkeys[right], secondx-dist_x, MENU_SOFTKEY_Y_1, secondanchor | 32);
				}
			}
			else if(type == 2){
				if(left != -1){
					_painter.drawImage(img_softkeys[left], primex+dist_x, MENU_SOFTKEY_Y_2, primeanchor | 32);
				}
				if(right != -1){
					_painter.drawImage(img_softkeys[right], secondx-dist_x, MENU_SOFTKEY_Y_2, secondanchor | 32);
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public YTCanvas(TYApp mid) {
		try {
			m_midlet = mid;
			// The layout assumes a 240x320 screen: softkeys anchor at x 0 with LEFT (4), at x 240
			// with RIGHT (8), and at y 320 with BOTTOM (32) added.
			setFullScreenMode(true);
			primex = 0;
			secondx = 240;
			primeanchor = 4;
			secondanchor = 8;
			// Proportional face (0x40), plain style (0), small size (8).
			m_font = new YTFont(Font.getFont(0x40, 0, 8));
			m_load = new YTLoad(this);
			img_tools = new YTImage[3];
			for (int i = 0; i < 3; i++)
				img_tools[i] = new YTImage("/tt" + i + ".png");
			img_pauses = new YTImage[3];
			for (int i = 0; i < 3; i++)
				img_pauses[i] = new YTImage("/p" + i + ".png");
			img_softkeys = new YTImage[5];
			for (int i = 0; i < 5; i++)
				img_softkeys[i] = new YTImage("/sk" + i + ".png");
			img_mmtitle = new YTImage[11];
			for (int i = 0; i < 11; i++)
				img_mmtitle[i] = new YTImage("/mt" + i + ".png");
			img_numgreen = new YTImage("/num_green.png");
			img_numorange = new YTImage("/num_orange.png");
			// Read only after the softkey images are loaded, because it takes the height of the
			// first one.
			m_softKeyHeight = img_softkeys[0].m_height;
			img_charorange = new YTImage("/letter_orange.png");
			img_chargreen = new YTImage("/letter_green.png");
			img_background = new YTImage("/menuback.png");
			this.ani_help = new YTAnimation();
			ani_help.init("/help.ad", null);
			animan_help = new YTAniManager(ani_help);
			ani_arrow = new YTAnimation();
			ani_arrow.init("/arrow.ad", null);
			// The four arrow managers share one YTAnimation, and each plays its own animation
			// index from 0 to 3.
			animan_arrow_up = new YTAniManager(ani_arrow);
			animan_arrow_up.startAnim(0, true, true, false);
			animan_arrow_down = new YTAniManager(ani_arrow);
			animan_arrow_down.startAnim(1, true, true, false);
			animan_arrow_left = new YTAniManager(ani_arrow);
			animan_arrow_left.startAnim(2, true, true, false);
			animan_arrow_right = new YTAniManager(ani_arrow);
			animan_arrow_right.startAnim(3, true, true, false);
			{
				// A missing or unreadable save makes RMS_Load return null, so defaults are written
				// back at once and the next launch finds a record.
				byte[] _data = RMS_Load("caidan");
				if (_data == null) {
					initSaveData();
					RMS_Save("caidan", setSaveDataToByte());
				} else
					readDataFromBytes(_data);
			}
			m_dialog = new YTDialog(this);
			// The dialog and the save data must exist before the first scene is built, because
			// scenes reach them through this canvas.
			changeScene(YTScene.SCENE_LOGO, 0);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * Must run before the first paint outside the paused state, because paint hands its Graphics
	 * to m_render.
	 */
	public void initGraphics() {
		this.m_render = new YTGraphics();
	}

	public void paint(Graphics g){
		try{
			// While the app is paused, no scene renders, and m_render is not touched.
			if(allPaused){
				// Paused screen: a black 240x320 fill with a white prompt at (120, 120).
				g.setColor(0x0);
				g.fillRect(0, 0, 240, 320);
				g.setColor(16777215);
				g.drawString("按中心键继续", 120, 120, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			}
			
			// setGraphics and endGraphics bracket the scene render, so the scene draws through
			// m_render and not through g directly.
			m_render.setGraphics(g);
			if (m_currentScene != null)
				m_currentScene.render(m_render);
			m_render.endGraphics();
			return;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public long FrameStart = 0;

	/**
	 * Each pass runs update, paint, serviceRepaints and a 15-tick sleep; the loop checks
	 * GameRunning again right after update, so a scene that stops the game skips its last paint.
	 */
	public void run() {
		try {
			FrameStart = YTUtils.getTime();
			while (GameRunning) {
				// Elapsed ticks since FrameStart. FrameStart is reset after update returns, so the
				// value covers the previous paint and sleep but not the time spent in update
				// itself.
				update((int) (YTUtils.getTime() - FrameStart));
				if (!GameRunning)
					break;
				FrameStart = YTUtils.getTime();
				repaint();
				serviceRepaints();
				YTUtils.threadSleep(15L);
			}
			// QuitApp runs on this thread after the loop ends, so the scene is ended and the
			// MIDlet destroyed here.
			QuitApp();
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static final int HELP_X = 45;
	public static final int HELP_Y = 85;
	public static final int HELP_W = 160;
	public static final int HELP_H = 190;

	/**
	 * Returns at once while allPaused is set, so scene timers do not advance during a pause.
	 */
	public void update(int TimeTaken) {
		try {
			if (allPaused)
				return;
			if (m_currentScene != null)
				m_currentScene.update(TimeTaken);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Passes -1 as the state, so the scene gets its default starting state.
	 */
	public void changeScene(int sceneID) {
		changeScene(sceneID, -1);
	}

	/**
	 * The order matters: sound stops, the loader resets, and keys are cleared, so a key held in
	 * the old scene does not fire in the new one. The old scene is ended and released before the
	 * new one is constructed.
	 */
	public void changeScene(int sceneID, int state) {
		if (m_music != null)
			m_music.StopCurrentSound();
		m_load.resetloading();
		clearkeyPressed();
		if (m_currentScene != null) {
			m_currentScene.end();
		}
		// Dropping the reference before doGC lets the old scene's assets be collected before the
		// next scene loads its own.
		this.m_currentScene = null;
		YTUtils.doGC();
		switch (sceneID) {
		case YTScene.SCENE_LOGO:
			this.m_currentScene = new Logo(this, state);
			break;
		case YTScene.SCENE_MENU:
			m_currentScene = new SceneMenu(this, state);
			break;
		case YTScene.SCENE_GAME:
			m_currentScene = new SceneGame(this, state);
		}
		// Loads synchronously, then forces one immediate paint, so the new scene appears before
		// the next loop pass.
		m_currentScene.loadScene();
		repaint();
		serviceRepaints();
		return;
	}

	/**
	 * The teardown order is: end the scene, close and drop the music player, stop the loop, then
	 * destroy the MIDlet.
	 */
	public void QuitApp() {
		try {
			m_currentScene.end();
			YTUtils.doGC();
			if (m_music != null) {
				m_music.Close();
				m_music = null;
			}
			ThreadStop();
			m_midlet.destroyApp(true);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * Maps letter key codes of a QWERTY keyboard to the matching keypad key codes.
	 * Returns -100 for unmapped keys.
	 */
	public static int forceNumKeyCode_E62(int _keyCode) {
		// Each comparison maps one character code to a keypad constant; for example, 114 ('r')
		// becomes KEY_NUM1 and 117 ('u') becomes KEY_STAR.
		if (_keyCode == 114)
			return KEY_NUM1;
		if (_keyCode == 116)
			return KEY_NUM2;
		if (_keyCode == 121)
			return KEY_NUM3;
		if (_keyCode == 102)
			return KEY_NUM4;
		if (_keyCode == 103)
			return KEY_NUM5;
		if (_keyCode == 104)
			return KEY_NUM6;
		if (_keyCode == 118)
			return KEY_NUM7;
		if (_keyCode == 98)
			return KEY_NUM8;
		if (_keyCode == 110)
			return KEY_NUM9;
		if (_keyCode == 109)
			return KEY_NUM0;
		if (_keyCode == 117)
			return KEY_STAR;
		if (_keyCode == 106)
			return KEY_POUND;
		return -100;
	}

	/**
	 * While paused, only KEY_OK is handled and it resumes; every other key is dropped.
	 */
	public void keyPressed(int keyCode) {
		if(allPaused){
			if(keyCode == YTDeviceInfo.KEY_OK){
				allPaused=false;
				Resume();
			}
			return;
		}
		switch (keyCode) {
		// Soft keys are exclusive as well: KEY_SOFTL sets the left flag and KEY_SOFTR the right.
		case YTDeviceInfo.KEY_SOFTR:
			keypressSOFTKEY_LEFT = false;
			keypressSOFTKEY_RIGHT = true;
			return;
		case YTDeviceInfo.KEY_SOFTL:
			keypressSOFTKEY_LEFT = true;
			keypressSOFTKEY_RIGHT = false;
			return;
		case YTDeviceInfo.KEY_OK:
			keypressFIRE = true;
			return;
		// Direction keys are exclusive: setting one direction clears the other three, so scenes
		// see at most one direction at a time.
		case YTDeviceInfo.KEY_RIGHT:
			keypressRIGHT = true;
			keypressUP = false;
			keypressLEFT = false;
			keypressDOWN = false;
			return;
		case YTDeviceInfo.KEY_LEFT:
			keypressLEFT = true;
			keypressRIGHT = false;
			keypressUP = false;
			keypressDOWN = false;
			return;
		case YTDeviceInfo.KEY_DOWN:
			keypressDOWN = true;
			keypressRIGHT = false;
			keypressLEFT = false;
			keypressUP = false;
			return;
		case YTDeviceInfo.KEY_UP:
			keypressUP = true;
			keypressRIGHT = false;
			keypressLEFT = false;
			keypressDOWN = false;
			return;
		case KEY_POUND:
			keypressPOUND = true;
			return;
		case KEY_STAR:
			keypressSTAR = true;
			return;
		case KEY_NUM0:
			keypress0 = true;
			return;
		case KEY_NUM1:
			keypress1 = true;
			return;
		// Keypad 2, 4, 6 and 8 act as up, left, right and down, and 5 acts as fire, so keypress2,
		// 4, 5, 6 and 8 are not set here.
		case KEY_NUM2:
			keypressUP = true;
			keypressRIGHT = false;
			keypressLEFT = false;
			keypressDOWN = false;
			return;
		case KEY_NUM3:
			keypress3 = true;
			return;
		case KEY_NUM4:
			keypressLEFT = true;
			keypressRIGHT = false;
			keypressUP = false;
			keypressDOWN = false;
			return;
		case KEY_NUM5:
			keypressFIRE = true;
			return;
		case KEY_NUM6:
			keypressRIGHT = true;
			keypressUP = false;
			keypressLEFT = false;
			keypressDOWN = false;
			return;
		case KEY_NUM7:
			keypress7 = true;
			return;
		case KEY_NUM8:
			keypressDOWN = true;
			keypressRIGHT = false;
			keypressLEFT = false;
			keypressUP = false;
			return;
		case KEY_NUM9:
			keypress9 = true;
			return;
		default:
			return;
		}
	}

	/**
	 * Releasing a direction clears only its own flag; releasing either softkey clears both softkey
	 * flags.
	 */
	public void keyReleased(int keyCode) {
		switch (keyCode) {
		case YTDeviceInfo.KEY_SOFTR:
			keypressSOFTKEY_LEFT = false;
			keypressSOFTKEY_RIGHT = false;
			return;
		case YTDeviceInfo.KEY_SOFTL:
			keypressSOFTKEY_LEFT = false;
			keypressSOFTKEY_RIGHT = false;
			return;
		case YTDeviceInfo.KEY_OK:
			keypressFIRE = false;
			return;
		case YTDeviceInfo.KEY_RIGHT:
			keypressRIGHT = false;
			return;
		case YTDeviceInfo.KEY_LEFT:
			keypressLEFT = false;
			return;
		case YTDeviceInfo.KEY_DOWN:
			keypressDOWN = false;
			return;
		case YTDeviceInfo.KEY_UP:
			keypressUP = false;
			return;
		case KEY_POUND:
			keypressPOUND = false;
			return;
		case KEY_STAR:
			keypressSTAR = false;
			return;
		case KEY_NUM0:
			keypress0 = false;
			return;
		case KEY_NUM1:
			keypress1 = false;
			return;
		case KEY_NUM2:
			keypressUP = false;
			return;
		case KEY_NUM3:
			keypress3 = false;
			return;
		case KEY_NUM4:
			keypressLEFT = false;
			return;
		case KEY_NUM5:
			keypressFIRE = false;
			return;
		case KEY_NUM6:
			keypressRIGHT = false;
			return;
		case KEY_NUM7:
			keypress7 = false;
			return;
		case KEY_NUM8:
			keypressDOWN = false;
			return;
		case KEY_NUM9:
			keypress9 = false;
			return;
		default:
			return;
		}
	}

	/**
	 * Touch input goes straight to the active scene; no key flag is changed.
	 */
	public void pointerPressed(int x, int y) {
		if (m_currentScene != null)
			m_currentScene.processpointer(x, y);
	}

	/**
	 * Resets every key flag, including keypress2, 4, 5, 6 and 8, which keyPressed itself does not
	 * set.
	 */
	public void clearkeyPressed() {
		keypress0 = false;
		keypress1 = false;
		keypress2 = false;
		keypress3 = false;
		keypress4 = false;
		keypress5 = false;
		keypress6 = false;
		keypress7 = false;
		keypress8 = false;
		keypress9 = false;
		keypressPOUND = false;
		keypressSTAR = false;
		keypressLEFT = false;
		keypressRIGHT = false;
		keypressUP = false;
		keypressDOWN = false;
		keypressFIRE = false;
		keypressSOFTKEY_LEFT = false;
		keypressSOFTKEY_RIGHT = false;
	}

	/**
	 * The platform calls this when the canvas is hidden, and it pauses the game through Suspend.
	 */
	public void hideNotify() {
		try{
			Suspend();
			return;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * Does nothing, so the game stays paused after the canvas is shown again until KEY_OK is
	 * pressed.
	 */
	public void showNotify() {
		
	}
	
	
	/**
	 * Setting allPaused makes update skip the scene and paint show the resume prompt until KEY_OK is
	 * pressed.
	 */
	public void Suspend() {
		if (m_music != null)
			m_music.StopCurrentSound();
		if(m_currentScene != null)
			m_currentScene.pause();
		allPaused = true;
	}

	/**
	 * Sleeps for 1000 ticks on the calling thread before the scene resumes, then forces a repaint.
	 */
	public void Resume() {
		YTUtils.threadSleep(1000);
		if (m_currentScene != null) {
			m_currentScene.resume();
		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Reports the flag set by KEY_SOFTL, which is the left softkey.
	 */
	public boolean primeSoftKeyPressed() {
		return keypressSOFTKEY_LEFT;
	}

	public boolean secondSoftKeyPressed() {
		return keypressSOFTKEY_RIGHT;
	}

	/**
	 * Compares centres and half-sizes, and edges that touch count as a hit. For example,
	 * {0,0,10,10} and {10,0,10,10} have centres 5 and 15, so dx is 10, which is not more than 5+5,
	 * and the result is true. Odd sizes lose their last pixel when halved, so a width of 11 gives
	 * a half-width of 5.
	 */
	public static boolean collision(int[] rect_1, int[] rect_2) {
		int radius_x1 = rect_1[RECT_W] >> 1;
		int radius_y1 = rect_1[RECT_H] >> 1;
		int radius_x2 = rect_2[RECT_W] >> 1;
		int radius_y2 = rect_2[RECT_H] >> 1;
		int cx1 = rect_1[RECT_X] + radius_x1;
		int cy1 = rect_1[RECT_Y] + radius_y1;
		int cx2 = rect_2[RECT_X] + radius_x2;
		int cy2 = rect_2[RECT_Y] + radius_y2;
		int dx = YTMath.getAbs(cx2 - cx1);
		int dy = YTMath.getAbs(cy2 - cy1);
		if ((dx <= (radius_x1 + radius_x2)) && (dy <= (radius_y1 + radius_y2)))
			return true;
		return false;
	}

	/**
	 * Alternates every 200 ticks of YTUtils.getTime(): ticks 0 to 199 give false, and ticks 200 to
	 * 399 give true.
	 */
	public static boolean IsBlinking() {
		return ((YTUtils.getTime() / 200L) % 2L) != 0;
	}

	/**
	 * Resets progress to its defaults, with level 1 unlocked and all six high-score rows zeroed.
	 */
	public void initSaveData() {
		m_levelUnlock = 1;
		m_levelSelect = 0;
		m_score = 0;
		m_grenadeNum = 0;
		m_bombNum = 0;
		m_timeNum = 0;
		m_highScore = new int[24];
		for (int i = 0; i < 6; i++) {
			m_highScore[i * 4] = 0;
			m_highScore[i * 4 + 1] = 0;
			m_highScore[i * 4 + 2] = 0;
			m_highScore[i * 4 + 3] = 0;
		}
	}

	/**
	 * Expects at least 116 bytes in the layout that setSaveDataToByte writes; m_levelSelect keeps
	 * its current value.
	 */
	public void readDataFromBytes(byte[] _data) {
		m_highScore = new int[24];
		for (int i = 0; i < 24; i++)
			m_highScore[i] = YTMath.byteSToInt(_data, i * 4);
		m_levelUnlock = YTMath.byteSToInt(_data, 96);
		m_score = YTMath.byteSToInt(_data, 100);
		m_grenadeNum = YTMath.byteSToInt(_data, 104);
		m_bombNum = YTMath.byteSToInt(_data, 108);
		m_timeNum = YTMath.byteSToInt(_data, 112);
	}

	/**
	 * Layout: bytes 0 to 95 hold the 24 high-score ints, followed by m_levelUnlock at 96, m_score
	 * at 100, m_grenadeNum at 104, m_bombNum at 108 and m_timeNum at 112. Each int is four bytes
	 * from YTMath.intToBytes.
	 */
	public byte[] setSaveDataToByte() {
		byte[] data = new byte[116];
		byte[] temp = null;
		for (int i = 0; i < 24; i++) {
			temp = YTMath.intToBytes(m_highScore[i]);
			data[4 * i] = temp[0];
			data[4 * i + 1] = temp[1];
			data[4 * i + 2] = temp[2];
			data[4 * i + 3] = temp[3];
		}
		temp = YTMath.intToBytes(m_levelUnlock);
		data[96] = temp[0];
		data[97] = temp[1];
		data[98] = temp[2];
		data[99] = temp[3];
		temp = YTMath.intToBytes(m_score);
		data[100] = temp[0];
		data[101] = temp[1];
		data[102] = temp[2];
		data[103] = temp[3];
		temp = YTMath.intToBytes(m_grenadeNum);
		data[104] = temp[0];
		data[105] = temp[1];
		data[106] = temp[2];
		data[107] = temp[3];
		temp = YTMath.intToBytes(m_bombNum);
		data[108] = temp[0];
		data[109] = temp[1];
		data[110] = temp[2];
		data[111] = temp[3];
		temp = YTMath.intToBytes(m_timeNum);
		data[112] = temp[0];
		data[113] = temp[1];
		data[114] = temp[2];
		data[115] = temp[3];
		return data;
	}

	/**
	 * True if _score is strictly greater than at least one stored score. When all six are 0, any
	 * positive score qualifies, but a score of 0 does not.
	 */
	public boolean HigherThanOneScore(int _score) {
		for (int i = 0; i < 6; i++) {
			int score = m_highScore[i * 4 + 3];
			if (_score > score)
				return true;
		}
		return false;
	}

	/**
	 * Sorts the six stored scores together with the new one, then looks up the value at sorted
	 * position 0 among the stored rows.
	 */
	public int getIndexToUpdate(int _score) {
		int[] _temp = new int[7];
		for (int i = 0; i < 6; i++)
			_temp[i] = m_highScore[i * 4 + 3];
		_temp[6] = _score;
		YTMath.PaoSort(_temp);
		return getIndexInArray(_temp[0]);
	}

	/**
	 * The loop does not stop at the first match, so with duplicate scores the highest matching row
	 * index is returned; no match gives -1.
	 */
	public int getIndexInArray(int _score) {
		int _index = -1;
		for (int i = 0; i < 6; i++) {
			if (_score == m_highScore[i * 4 + 3])
				_index = i;
		}
		return _index;
	}

 
	/**
	 * _scores is one four-int row whose element 3 is the score. It overwrites the row that
	 * getIndexToUpdate picks, then rebuilds the table from the row-sorted copy.
	 */
	public void updateHighScore(int[] _scores) {
		int index = getIndexToUpdate(_scores[3]);
		if (index == -1) {
			return;
		}
		m_highScore[index * 4 + 0] = _scores[0];
		m_highScore[index * 4 + 1] = _scores[1];
		m_highScore[index * 4 + 2] = _scores[2];
		m_highScore[index * 4 + 3] = _scores[3];
		int[][] _temp = new int[6][4];
		for (int i = 0; i < 6; i++) {
			_temp[i][0] = m_highScore[i * 4 + 0];
			_temp[i][1] = m_highScore[i * 4 + 1];
			_temp[i][2] = m_highScore[i * 4 + 2];
			_temp[i][3] = m_highScore[i * 4 + 3];
		}
		// Sorts the six rows by column 3.
		YTMath.PaoSort(_temp, 3);
		m_highScore = new int[24];
		for (int i = 0; i < 24; i++) {
			// Reads the sorted rows in reverse, so slot 0 gets sorted row 5 and slot 5 gets sorted
			// row 0.
			m_highScore[i] = _temp[5 - i / 4][i % 4];
		}
		return;
	}

	/**
	 * Errors, including a null store, are ignored.
	 */
	public static final void RMS_Close(RecordStore rs) {
		try {
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Opening with create set to true means that checking for a store that does not exist creates
	 * an empty one; the result is true only if it holds at least one record.
	 */
	public static final boolean RMS_Exist(String name) {
		RecordStore rs = null;
		boolean isOK = false;
		try {
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0)
				isOK = true;
		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {
			}
		}
		return isOK;
	}

	/**
	 * Returns -1 if the store cannot be queried.
	 */
	public static final int RMS_GetNextRecordID(RecordStore rs) {
		int num = -1;
		try {
			num = rs.getNextRecordID();
		} catch (Exception ex) {
			num = -1;
		}
		return num;
	}

	/**
	 * Returns -1 if the store cannot be queried.
	 */
	public static final int RMS_GetNumRecords(RecordStore rs) {
		int num = -1;
		try {
			num = rs.getNumRecords();
		} catch (Exception ex) {
			num = -1;
		}
		return num;
	}

	/**
	 * Always reads record ID 1. An empty or newly created store throws on getRecord, and the
	 * method then closes the store and returns null.
	 */
	public static final byte[] RMS_Load(String name) {
		byte[] data = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			data = rs.getRecord(1);
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			RMS_Close(rs);
		}
		return null;
	}

	/**
	 * In an empty new store the first added record gets ID 1, which is the ID RMS_Load reads;
	 * later saves overwrite that same record. Errors are printed and the data is not written.
	 */
	public static final void RMS_Save(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			if (rs != null) {
				rs.closeRecordStore();
				rs = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * help_total_height is recomputed on each render. help_start_y is the scroll position shared
	 * by renderHelp and renderAbout, so it carries over between them unless a caller resets it.
	 */
	int help_total_height = 0;
	public int help_start_y = HELP_Y;
	
	/**
	 * Stacks text blocks and tool icons downward from help_start_y inside the 160x190 clip area at
	 * (45, 85). Each block advances by the height that drawStringsAtXY returns plus a gap.
	 */
	public void renderHelp(YTGraphics _render) {
		_render.clipArea(HELP_X, HELP_Y, HELP_W, HELP_H);
		help_total_height = 0;
		int height = 0;
		int start_y = help_start_y;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP0],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 10;
		help_total_height += height + 10;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP1],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		try {
			// Each icon reserves 35 px.
			_render.drawImage(img_tools[0], HELP_X + (HELP_W >> 1), start_y, YTGraphics.TOP | YTGraphics.HCENTER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		start_y += 35;
		help_total_height += 35;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP4],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP2],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		try {
			_render.drawImage(img_tools[1], HELP_X + (HELP_W >> 1), start_y, YTGraphics.TOP | YTGraphics.HCENTER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		start_y += 35;
		help_total_height += 35;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP5],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP3],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		try {
			_render.drawImage(img_tools[2], HELP_X + (HELP_W >> 1), start_y, YTGraphics.TOP | YTGraphics.HCENTER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		start_y += 35;
		help_total_height += 35;
		height = m_font.drawStringsAtXY(_render, YTConstants.game_texts[YTConstants.TEXT_HELP6],
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 5;
		help_total_height += height + 5;
		// Scrolling moves 5 px per frame while a direction is held. For example, with 400 px of
		// content, DOWN stops at 85 + 190 − 400 = −125, and UP stops at 85.
		if (keypressDOWN) {
			help_start_y -= 5;
			// Keeps the text block inside the clip area, whose bottom is HELP_Y + HELP_H.
			// help_total_height is measured during this same render pass.
			if (help_start_y + help_total_height < HELP_Y + HELP_H)
				help_start_y = HELP_Y + HELP_H - help_total_height;
		}
		if (keypressUP) {
			help_start_y += 5;
			if (help_start_y > HELP_Y)
				help_start_y = HELP_Y;
		}
	}
	
	/**
	 * Uses the same clip area, scroll variable and 5 px clamping as renderHelp, but with a single
	 * text block.
	 */
	public void renderAbout(YTGraphics _render) {
		_render.clipArea(HELP_X, HELP_Y, HELP_W, HELP_H);
		help_total_height = 0;
		int height = 0;
		int start_y = help_start_y;
		height = m_font.drawStringsAtXY(
				_render,
				("代理发行商\n示例发行公司\n\n开发商\n样例工作室(samplestudio)\n\n版本\n1.0.0\n\n客服电话\n000-00000000\n\n客服邮箱\nsupport@mail.example\n\n样例工作室为宇宙彩蛋的软件著作权人\n\n样例工作室授权示例发行在中国大陆从事本游戏的商业运营。示例发行同时负责处理本游戏运营的相关客户服务和技术支持。"),
				HELP_X, start_y, HELP_W, 17, 0, -1);
		start_y += height + 10;
		help_total_height += height + 10;
		if (keypressDOWN) {
			help_start_y -= 5;
			if (help_start_y + help_total_height < HELP_Y + HELP_H)
				help_start_y = HELP_Y + HELP_H - help_total_height;
		}
		if (keypressUP) {
			help_start_y += 5;
			if (help_start_y > HELP_Y)
				help_start_y = HELP_Y;
		}
	}

	/**
	 * Star positions in a 480x320 field, plus the time the field was created, which drives the
	 * drift.
	 */
	protected int[] m_StarsX = null;
	protected int[] m_StarsY = null;
	protected int m_StarsWidth;
	protected int m_StarsHeight;
	public static final int STARS_WIDTH = 480;
	public static final int STARS_HEIGHT = 320;
	public static final int STARS_COUNT = 120;
	public static final int STARS_X_MUL = 983;
	/**
	 * A multiplier of 0 keeps offsetY at 0, so stars drift only horizontally.
	 */
	public static final int STARS_Y_MUL = 0;
	public static final int STARS_COLOR0 = 11114751;
	public static final int STARS_COLOR1 = 9601264;
	public static final int STARS_COLOR2 = 16777215;
	public static final int STARS_COLOR3 = 3613585;
	public static final int STARS_COLOR4 = 4600996;
	public static final int STARS_COLOR5 = 1048685;
	public static final int STARS_COLOR6 = 13155327;
	public static final int REAL_FRACTION_BITS = 16;
	protected long m_StarsTime;

	/**
	 * Must run before Menu_RenderStarsSky, which reads the star arrays and m_StarsTime.
	 */
	public void Menu_InitStarsSky() {
		m_StarsTime = YTUtils.getTime();
		m_StarsX = new int[STARS_COUNT];
		m_StarsY = new int[STARS_COUNT];
		m_StarsWidth = STARS_WIDTH;
		m_StarsHeight = STARS_HEIGHT;
		for (int i = 0; i < STARS_COUNT; i++) {
			m_StarsX[i] = YTMath.getRandom(m_StarsWidth);
			m_StarsY[i] = YTMath.getRandom(m_StarsHeight);
		}
	}

	/**
	 * Fills the target rectangle first, then plots one pixel per star at its stored position
	 * shifted by the elapsed offset.
	 */
	public void Menu_RenderStarsSky(YTGraphics _Graph, int _X, int _Y,
			int _Width, int _Height) {
		_Graph.fillRect(0, _X, _Y, _Width, _Height);
		// Converts elapsed ticks to pixels in 16.16 fixed point. For example, 1000 ticks × 983 =
		// 983000, and adding 32768 then shifting right by 16 gives 15 px.
		int offsetX = Math_MulFlt((int) (YTUtils.getTime() - m_StarsTime),
				STARS_X_MUL);
		int offsetY = Math_MulFlt((int) (YTUtils.getTime() - m_StarsTime),
				STARS_Y_MUL);
		for (int i = 0; i < STARS_COUNT; i++) {
			int color = Menu_StarsColor(i, STARS_COUNT);
			// The modulo wraps drifting stars back into the target width and height, even though
			// stored positions range up to 480.
			int x = _X + (m_StarsX[i] + offsetX) % _Width;
			int y = _Y + (m_StarsY[i] + offsetY) % _Height;
			_Graph.drawLine(color, 0, x, y, x, y);
		}
	}

	/**
	 * Only seven stars get a special colour. With 120 stars these are indices 0, 17, 34, 51, 68,
	 * 85 and 102 (k×120/7 with integer division); every other star is 0xff.
	 */
	public int Menu_StarsColor(int _i, int _cnt) {
		int COLORS_COUNT = 7;
		if (0 == _i)
			return STARS_COLOR0;
		if (1 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR1;
		if (2 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR2;
		if (3 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR3;
		if (4 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR4;
		if (5 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR5;
		if (6 * _cnt / COLORS_COUNT == _i)
			return STARS_COLOR6;
		return 0xff;
	}

	/**
	 * 16.16 fixed-point multiply that adds half a unit (1 << 15) before shifting, so results round
	 * half up.
	 */
	public static int Math_MulFlt(int _rMultiplier1, int _rMultiplier2) {
		return Math_DblToFlt((((long) _rMultiplier1 * _rMultiplier2) + (1l << (REAL_FRACTION_BITS - 1))) >> REAL_FRACTION_BITS);
	}

	/**
	 * A value outside the int range becomes 0 rather than being clamped to the nearest limit.
	 */
	public static int Math_DblToFlt(long _d) {
		return ((_d <= Integer.MAX_VALUE) && (_d >= Integer.MIN_VALUE)) ? (int) _d
				: 0;
	}

}
