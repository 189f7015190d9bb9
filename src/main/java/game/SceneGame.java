/*
 * Runs one level of an egg-moving board game on a 7-column by 8-row grid, as a state machine that
 * the canvas drives by calling update and render each frame. update dispatches on m_state: loading
 * builds resources one step per frame, then ready-go, play, pause, win or loss, the score tally,
 * name entry and the high-score table follow, with tutorial dialogs on the first level. In play
 * the cursor picks an egg and then an empty cell, YTAStar finds a route, and the egg is recreated
 * at the target and animated along it; a spawn timer adds eggs, and a full board or an expired
 * level clock loses. checkDisappear fills the four shared vectors with runs of four or more
 * same-type eggs, and reduceAim turns a cleared count into score, a possible tool and aim
 * progress, winning when the aim reaches zero. Score, tool counts, level progress and high scores
 * live on the canvas and are saved under the record name "caidan".
 */
package game;

import java.io.DataInputStream;
import java.util.Vector;

import main.YTCanvas;
import main.YTConstants;

import menu.SceneMenu;

import utils.YTAStar;
import utils.YTAniManager;
import utils.YTAnimation;
import utils.YTClock;
import utils.YTDeviceInfo;
import utils.YTGraphics;
import utils.YTImage;
import utils.YTMath;
import utils.YTScene;
import utils.YTUtils;

public class SceneGame extends YTScene{

	/**
	 * Figure drawn next to the tutorial dialog at x 50 in GAME_DIALOG; its manager is created and
	 * set looping at loading step 64.
	 */
	private YTAnimation ani_bob = null;
	private YTAniManager animan_bob = null;
	private int yindaoIndex = 0;
	private boolean showyindao = false;
	/**
	 * Step of the score tally run by render: 0 counts the level bonus, 1 the time bonus, 2 the
	 * total, and 3 means all three counters show their final values.
	 */
	private int scoreIndex = 0;
	private int level_score = 0 ;
	private int time_score = 0;
	private int total_score = 0;
	
	/**
	 * Level countdown, built at loading step 34 from m_levelTime; over() ends the level as lost,
	 * its remaining time sets the time bonus, and its spent-to-limit ratio drives the time bar.
	 */
	private YTClock m_clock = null;
	/**
	 * Results of checkDisappear: the row scan fills m_disappeararray_shuiping, the column scan
	 * m_disappeararray_shuizhi, and the two diagonal scans the other two; capacities 7 and 8 match
	 * the longest line in each direction.
	 */
	public Vector m_disappeararray_shuiping=new Vector(7) ;
	public Vector m_disappeararray_shuizhi=new Vector(8) ;
	public Vector m_disappeararray_zuoxie=new Vector(7) ;
	public Vector m_disappeararray_youxie=new Vector(7);
	/**
	 * Built at loading step 23 with this scene and the board size; getPath returning null cancels
	 * a move.
	 */
	YTAStar					astar=null;
	
	/**
	 * Eight images loaded at step 26: 0 and 1 are fixed decorations, 2 to 4 are the base, segment
	 * and cap of the time bar, and 5 to 7 replace those three once more than 80% of the time is
	 * spent.
	 */
	private YTImage img_tb[] = null;
	/**
	 * Makes the time warning dialog open only once per level; loading step 4 clears it.
	 */
	private boolean timeisup= false;
	/**
	 * tb_up, tb_dist_y and tb_index make the time bar bob between 0 and 6 pixels, advanced in
	 * renderUI.
	 */
	private boolean tb_up = false;
	private int tb_dist_y = 0;
	private int tb_index=0;
	
	private YTAnimation				ani_eggs[]=null;
	private YTAnimation				ani_result = null;
	private YTAniManager				animan_result = null;
	private YTAnimation				ani_readygo=null;
	private YTAniManager				animan_readygo=null;
	
	/**
	 * One sheet per egg type 0 to 7; loading step 14 wraps each in the matching ani_eggs entry, so
	 * step 6 must run first.
	 */
	private YTImage					img_eggs[]=new YTImage[8];
	private YTImage					img_back = null;
	private YTImage					img_gamenum = null;
	
	private YTAnimation				ani_selectrect=null;
	private YTAniManager				animan_selectrect=null;
	
	/**
	 * Cell (col,row) starts at PANEL_X+UI_X+col*PER_WIDTH, PANEL_Y+UI_Y+row*PER_HEIGHT; DIST_X and
	 * DIST_Y offset the egg inside its cell.
	 */
	public static final int 			UI_X=5;
	public static final int 			UI_Y=1;
	public static final int 			PANEL_X=52;
	public static final int 			PANEL_Y=42;
	public static final int 			EGG_WIDTH=20;
	public static final int 			EGG_HEIGHT=24;
	public static final int 			PER_WIDTH=23;
	public static final int 			PER_HEIGHT=29;
	
	public static final int			DIST_X=1;
	public static final int			DIST_Y=2;
		
	/**
	 * m_eggs is indexed [col][row]; a cell index c in 0..55 maps to column c%7 and row c/7, the
	 * layout used by every loop, by icon_index and by the level file.
	 */
	public static final int			MAP_WIDTH = 7;
	public static final int			MAP_HEIGHT = 8;
	
	public Egg						m_eggs[][] = new Egg[MAP_WIDTH][MAP_HEIGHT];
	
	private	int 						createNum=2;
	/**
	 * Cursor cell as a single index in 0..map_length-1.
	 */
	private int						icon_index=0;
	/**
	 * CURSOR_NORMAL waits for an egg to be picked; CURSOR_FIND_END holds a picked egg at
	 * m_pathStartX/Y and waits for a target cell.
	 */
	private int						m_cursor_state=0;
	private static final int 			CURSOR_NORMAL=0;
	private static final int			CURSOR_FIND_END=1;
	private static final int			CURSOR_END_READY=2;
	
	/**
	 * Values of m_state, the switch key of both render and update.
	 */
	public static final int 			GAME_LOADING=0;
	public static final int			GAME_READYGO=1;
	public static final int 			GAME_INGAME=2;
	public static final int			GAME_PAUSE=3;
	public static final int 			GAME_WIN=4;
	public static final int 			GAME_LOST=5;
	public static final int			GAME_SCORE=6;
	public static final int			GAME_INPUTNAME=7;
	public static final int 			GAME_SHOWHIGHSCORE=8;
	public static final int           GAME_DIALOG = 9;
	
	public static final int			map_length=MAP_WIDTH*MAP_HEIGHT;

	/**
	 * Start cell of the picked egg and the chosen empty target, handed to astar.getPath.
	 */
	public int						m_pathStartX;  
	public int						m_pathStartY;
	public int 						m_pathDestAX;
	public int						m_pathDestAY;

	/**
	 * Horizontal offset of the pause bars: 240 puts them off the 240-pixel-wide screen, and each
	 * paused update subtracts 50 until 0.
	 */
	private int 						menuDistX = 240;
	/**
	 * Number of pause bars, and so the range 0..4 of pauseIndex.
	 */
	private final int				MENUITEM_NUM = 5; 
	
	private YTImage					img_pauseItems[] = null;
	private YTImage					img_pausebar = null;
	private YTImage					img_pauseeggs[] = null;
	private int						pauseIndex = 0;
	
	public YTAnimation					ani_eggappear = null;
	public YTAnimation					ani_eggdis = null;
	private YTImage					img_eggselect = null;
	/**
	 * 0 shows the bar list; 1 is the restart query, 2 the sound toggle, 3 the help page, 4 the
	 * return-to-menu query, 5 the exit screen.
	 */
	private int						pause_status = 0;
	private YTAnimation				ani_scoreboard = null;
	private YTAniManager			animan_scoreboard = null;
	/**
	 * Three letter indexes 0..25 into the 26-glyph letter strips; inputIndex is the one being
	 * edited.
	 */
	private int						name[] = new int[3];
	private int						inputIndex = 0;
	private YTImage					img_gaofencursor = null;
	
	/**
	 * A pending reward: getToolIndex 1 is a grenade, 2 a bomb, 3 a clock, granted in updateGame
	 * once animan_getTool finishes.
	 */
	private boolean						getTools = false;
	private int							getToolIndex = 0;
	private YTAniManager					animan_getTool = null;
	
	/**
	 * teach turns the tutorial on; teachIndex selects the help_str entry and which tutorial step
	 * the game is waiting for.
	 */
	private boolean						teach = false;
	private int							teachIndex = 0;
	
	/**
	 * Spawn timer; it is replaced by a fresh YTClock each time it runs out.
	 */
	private YTClock						m_appearclock = null;
	
	public YTImage img_last = null;
	
	public SceneGame(YTCanvas _canvas ,int _state){
		super(_canvas , _state);
	}
	
	/**
	 * Once set from the exit screen, render and update show only the closing screen and skip the
	 * state machine.
	 */
	boolean showXJ=false;
	protected void start(){
		
	}
	
	/**
	 * Same steps as the right soft key during play, and only from GAME_INGAME; resetting menuDistX
	 * to 240 restarts the bars' slide-in.
	 */
	public void pause(){
		if(m_state==GAME_INGAME){
			m_canvas.m_music.StopCurrentSound();
			m_state=GAME_PAUSE;
			m_clock.stop();
			menuDistX=240;
			pauseIndex=0;
			pause_status=0;
			m_canvas.clearkeyPressed();
		}
	}
	
	public void resume(){
		// Paused or loading games stay silent here; sound comes back when Resume is chosen from
		// the pause menu.
		if(m_state==GAME_PAUSE||m_state==GAME_LOADING);
		else if(m_canvas.SoundEnable){
			// An id of -1 means no track is current, so a random one from getRandom(1,5) is
			// started; otherwise the stopped track resumes.
			if(m_canvas.m_music.m_cursoundID==-1){
				m_canvas.m_music.PlaySound(YTMath.getRandom(1,5),-1);
			}
			else m_canvas.m_music.Resume();
		}
		m_canvas.clearkeyPressed();
	}
	
	
	/**
	 * Drops the level's images, animations, board and clocks and resets the bob and the result
	 * vectors, then asks YTUtils.doGC; a later load rebuilds them all through updateLoading.
	 */
	public void end() {

		img_back = null;
		
		tb_up = false;
		tb_dist_y = 0;
		img_eggs=null;
		ani_eggs = null;
		m_eggs=null;
		astar=null;
		m_disappeararray_shuiping=new Vector(7) ;
		m_disappeararray_shuizhi=new Vector(8) ;
		m_disappeararray_zuoxie=new Vector(7) ;
		m_disappeararray_youxie=new Vector(7);
		img_gamenum = null;
		img_tb = null;
		
		m_clock = null;
		m_appearclock = null;
		ani_readygo = null;
		animan_readygo=null;
		menuDistX = 240;
		img_pauseItems= null;
		img_pausebar = null;
		img_pauseeggs = null;
		pauseIndex = 0;
		ani_eggappear = null;
		ani_result = null;
		animan_result = null;
		ani_eggdis = null;
		img_eggselect = null;
		ani_scoreboard = null;
		animan_scoreboard = null;
		img_gaofencursor = null;
		
		YTUtils.doGC();
	}
	
	public void render(YTGraphics _painter){
		
		if(showXJ){
			// Closing screen: black fill, centred image and three text lines over OK and Back soft
			// keys.
			_painter.fillRect(0, 0, 0, 240, 320);
			try {
				_painter.drawImage(img_last, 120, 160, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_canvas.m_font.drawSingleLine(_painter,"更多精彩游戏",120,160-m_canvas.m_font.getLineHeight(),33,0xffffff,-1);
			m_canvas.m_font.drawSingleLine(_painter,"尽在游戏频道",120,160,33,0xffffff,-1);
			m_canvas.m_font.drawSingleLine(_painter,"wap.moregames.example",120,160+m_canvas.m_font.getLineHeight(),33,0xffffff,-1);
			
			m_canvas.drawExitSoft(_painter, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
			
			return;
		}
		
		// Every play state draws the UI and board first, so each overlay (ready-go, pause, result,
		// score, name, table, dialog) sits on top of the live board.
		switch(m_state){
		case GAME_LOADING:
			m_canvas.paintBackGround(_painter);
			m_canvas.m_load.render(_painter,m_loadingProgress);
			
			break;
		case GAME_READYGO:
			renderUI(_painter);
			drawMaps(_painter);
			animan_readygo.draw(_painter, 120, 160, false, false);
			break;
			
		case GAME_INGAME:
			renderUI(_painter);
			drawMaps(_painter);
			break;
		
		case GAME_PAUSE:
			renderUI(_painter);
			drawMaps(_painter);
			renderPauseMenu(_painter);
			break;
		
		case GAME_WIN:
		case GAME_LOST:
			renderUI(_painter);
			drawMaps(_painter);
			animan_result.draw(_painter, 120, 160, false, false);
			m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, -1, 0);
			break;
			
		case GAME_SCORE:
			renderUI(_painter);
			drawMaps(_painter);
			
			// Dims the board under the score board.
			_painter.renderAlphaRect(0, 0, 240, 320, 0xbf000000);
			int start_Y = 77;
			animan_scoreboard.draw(_painter, 120, 160, false, false);
			if(!animan_scoreboard.isAnimating()){
				
				try{
					_painter.drawImage(m_canvas.img_mmtitle[8], 120, 40, 17);
					_painter.drawImage(m_canvas.img_mmtitle[7], 120, 123, 17);
					_painter.drawImage(m_canvas.img_mmtitle[9], 120, 206, 17);
				}catch(Exception e){
					e.printStackTrace();
				}
				// score counters tick up step by step until they reach their final values
				if(scoreIndex==0){
					// Counters advance inside render, one step per drawn frame; with m_levelSelect
					// 1 the level bonus is 100, reached after ten steps of 10, and the next frame
					// fixes it and moves on.
					if(level_score < (m_canvas.m_levelSelect+1)*50){
						level_score += 10;
					}
					else{
						level_score = (m_canvas.m_levelSelect+1)*50;
						scoreIndex++;
					}
					
				}else if(scoreIndex == 1){
					// Time bonus is remaining time times 10; with 7 left the counter goes 0, 20,
					// 40, 60, 80, then the overshoot is clamped back to 70.
					if(time_score < m_clock.getRemainTime()*10){
						time_score += 20;
					}
					else{
						time_score = m_clock.getRemainTime()*10;
						scoreIndex++;
					}					
				}else if(scoreIndex==2){

					// total_score starts at m_canvas.m_score when the tally opens, so only the two
					// bonuses are counted up; the clock was stopped on the win, so the target
					// stays fixed.
					if(total_score < m_canvas.m_score + (m_canvas.m_levelSelect+1)*50 + m_clock.getRemainTime()*10){
						total_score += 30;
					}
					else{
						total_score = m_canvas.m_score + (m_canvas.m_levelSelect+1)*50 + m_clock.getRemainTime()*10;
						scoreIndex++;
					}	
				}
				_painter.drawNumber(""+level_score, 120, 88, 17, m_canvas.img_numorange);
				_painter.drawNumber(""+time_score, 120, 171, 17, m_canvas.img_numorange);
				_painter.drawNumber(""+total_score, 120, 254, 17, m_canvas.img_numorange);
				m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, -1, 0);
			}
			
			break;
		case GAME_INPUTNAME:
			renderUI(_painter);
			drawMaps(_painter);
			_painter.renderAlphaRect(0, 0, 240, 320, 0xbf000000);
			animan_scoreboard.draw(_painter, 120, 160, false, false);
			if(!animan_scoreboard.isAnimating()){

				// The letter strip holds 26 equal glyphs side by side, so letter k is the region
				// starting at k*perwidth.
				int perwidth = m_canvas.img_charorange.m_width/26;
				int perheight = m_canvas.img_charorange.m_height;
				try{
					_painter.drawImage(m_canvas.img_mmtitle[6], 120, 90, 17);
					_painter.drawRegion(m_canvas.img_charorange, name[1]*perwidth, 0, perwidth, perheight, 120, 135, 17);
					_painter.drawRegion(m_canvas.img_charorange, name[0]*perwidth, 0, perwidth, perheight, 90, 135, 17);
					_painter.drawRegion(m_canvas.img_charorange, name[2]*perwidth, 0, perwidth, perheight, 150, 135, 17);

					_painter.clipAll();
					// The cursor lands at x 90, 120 or 150 for inputIndex 0, 1 or 2, matching
					// where name[0], name[1] and name[2] are drawn, and shows only on blink
					// frames.
					if(m_canvas.IsBlinking())
						_painter.drawImage(img_gaofencursor, 120+(inputIndex-1)*30, 137+perheight, 17);
				}catch(Exception e){
					e.printStackTrace();
				}
				m_canvas.drawSoftkey(_painter, YTCanvas.SOFTKEY_OK, -1, 0);
			}
			break;
		case GAME_SHOWHIGHSCORE:
			renderUI(_painter);
			drawMaps(_painter);
			_painter.renderAlphaRect(0, 0, 240, 320, 0xbf000000);
			m_canvas.animan_help.draw(_painter, 120, 160, false, false);
			if(!m_canvas.animan_help.isAnimating()){
				try {


					_painter.drawImage(m_canvas.img_mmtitle[1], 120, YTCanvas.MENUTITLE_Y_1, 17);
					int startY = 85;
					int perwidth = m_canvas.img_chargreen.m_width/26;
					
					// Six table rows 32 pixels apart; m_highScore uses four ints per row, three
					// letter indexes then the score.
					for(int i=0;i<6;i++){
						_painter.drawNumber(""+(i+1),36 , startY+i*32+m_canvas.img_chargreen.m_height, 36, m_canvas.img_numorange);
						for(int j=0;j<3;j++){
							_painter.drawRegion(m_canvas.img_chargreen, m_canvas.m_highScore[i*4+j]*perwidth, 0, perwidth, m_canvas.img_chargreen.m_height, 58+j*perwidth, startY+i*32, 20);
						}
						_painter.drawNumber(""+m_canvas.m_highScore[i*4+3], 122, startY+i*32, 20, m_canvas.img_numgreen);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}		
				m_canvas.drawSoftkey(_painter, -1, YTCanvas.SOFTKEY_BACK, 1);
			}
			break;
		case GAME_DIALOG:
			renderUI(_painter);
			drawMaps(_painter);
			m_canvas.m_dialog.draw(_painter);
			animan_bob.draw(_painter, 50, m_canvas.m_dialog.y, false, false);
			break;
		}
	}
	
	/**
	 * Advances every egg's own update each frame, then the tool pickup animation; the reward is
	 * added only after that animation ends.
	 */
	private void updateGame(int _timeStep){
		for(int map_code=0;map_code<map_length;map_code++){
			int x=map_code%MAP_WIDTH;
			int y=map_code/MAP_WIDTH;
			if(m_eggs[x][y]!=null)m_eggs[x][y].update(_timeStep);
		}
		if(getTools){
			animan_getTool.updateAnim(_timeStep);
			if(!animan_getTool.isAnimating()){
				getTools = false;
				if(getToolIndex==1){
					// Each tool count is capped at 9, so a reward at the cap is lost.
					if(m_canvas.m_grenadeNum<9) m_canvas.m_grenadeNum ++;
				}else if(getToolIndex == 2){
					if(m_canvas.m_bombNum<9) m_canvas.m_bombNum++;
				}else if(getToolIndex == 3){
					if(m_canvas.m_timeNum<9) m_canvas.m_timeNum++;
				}
			}
		}
	}
	
	public void update(int _timeStep){
		// With the closing screen up, OK or FIRE opens the canvas midlet's url through WebRequest;
		// any update in which neither is pressed calls QuitApp.
		if(showXJ){
			if(m_canvas.primeSoftKeyPressed()||m_canvas.keypressFIRE){
				m_canvas.m_midlet.WebRequest(m_canvas.m_midlet.url);
			}
			else m_canvas.QuitApp();
			
			m_canvas.clearkeyPressed();
			return;
		}
		switch(m_state){
		case GAME_LOADING:
			updateLoading(_timeStep);
			m_canvas.clearkeyPressed();
			break;
		case GAME_READYGO:
			updateGame(_timeStep);
			animan_readygo.updateAnim(_timeStep);
			// When ready-go ends both clocks start; on the tutorial level the first help text
			// opens at once, so play waits behind it.
			if(!animan_readygo.isAnimating()){
				m_state = GAME_INGAME;
				m_clock.start();
				m_appearclock.start();
				if(teach){
					m_state = GAME_DIALOG;
					m_canvas.m_dialog.init(YTConstants.help_str[teachIndex],true);
				}
			}
			break;
		case GAME_INGAME:
			updateGame(_timeStep);
			m_clock.update(_timeStep);
			m_appearclock.update(_timeStep);
			// Each time the spawn timer runs out, two eggs are added and a new timer of
			// APPEAR_TIME starts.
			if(m_appearclock.over()){
				createEggs(2);
				m_appearclock = new YTClock(SceneGame.APPEAR_TIME, false, false,false);
				m_appearclock.start();
			}
			// Running out of time loses; result animation 2 is the loss intro that update later
			// chains into 3.
			if(m_clock.over()){
				m_state = GAME_LOST;
				m_clock.stop();
				animan_result.startAnim(2, true, false, false);
			}
			// Each key branch returns after clearing keys, so at most one key is handled per
			// update.
			if(m_canvas.keypressSOFTKEY_RIGHT){
				m_canvas.m_music.StopCurrentSound();
				m_state = GAME_PAUSE;
				m_clock.stop();
				menuDistX=240;
				pauseIndex=0;
				pause_status=0;
				m_canvas.clearkeyPressed();
				return;
			}
			else if (m_canvas.keypressDOWN) {
				// Down adds one row and wraps to the same column at the top: from 52 (column 3,
				// row 7) it goes to 59, then 59 % 56 = 3.
				icon_index += 7;
				if (icon_index>=map_length)
					icon_index %= map_length;
				m_canvas.clearkeyPressed();
				return;
			}
			else if (m_canvas.keypressUP) {
				// Up wraps the other way: 3 - 7 = -4, plus 56 gives 52, the bottom of column 3.
				icon_index -= 7;
				if (icon_index<0) {
					icon_index += map_length;
				}
				m_canvas.clearkeyPressed();
				return;
			}
			else if (m_canvas.keypressLEFT) {
				// Left and right step through the flat index, so they run over row ends: 7 moves
				// left to 6, the last cell of the row above, and 0 wraps to 55.
				icon_index--;
				if (icon_index<0) {
					icon_index = map_length-1;
				}
				m_canvas.clearkeyPressed();
				return;
			}
			else if (m_canvas.keypressRIGHT) {	
				icon_index++;
				if (icon_index>=map_length) {
					icon_index=0;
				}
				m_canvas.clearkeyPressed();
				return;
			}
			else if(m_canvas.keypressFIRE){
				int icon_x=icon_index%MAP_WIDTH;
				int icon_y=icon_index/MAP_WIDTH;
				// Two-step move: the first FIRE picks an egg (STATUS_READY); the next picks an empty
				// target cell, or another egg to select instead.
				switch(m_cursor_state){
					case CURSOR_NORMAL:
						// EggAva also rejects eggs in any status other than READY or WAITING, so
						// an egg still moving or disappearing cannot be picked.
						if(EggAva(icon_x,icon_y)){
							if(m_eggs[icon_x][icon_y].m_status!=Egg.STATUS_READY)
								m_eggs[icon_x][icon_y].changeStatus(Egg.STATUS_READY);
							m_pathStartX=icon_x;
							m_pathStartY=icon_y;
							m_cursor_state=CURSOR_FIND_END;
							if(teach&&teachIndex==1){
								m_state = GAME_DIALOG;
								teachIndex = 2;
								m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], true);
							}
						}
						break;
					case CURSOR_FIND_END:
						if(m_eggs[icon_x][icon_y]==null){
							m_pathDestAX=icon_x;
							m_pathDestAY=icon_y;
							// A null path leaves the cursor in CURSOR_FIND_END with the egg still
							// picked, so the player can try another target.
							int path[][] = astar.getPath(m_pathStartX, m_pathStartY, 
								m_pathDestAX, m_pathDestAY);
							
							if (path == null){
								return;
							}
							// The egg is recreated at the target with the same type and given the
							// path and start so it can animate there; the start cell is cleared at
							// once, so the target already counts as occupied for spawning and
							// later moves while the egg travels.
							m_eggs[m_pathDestAX][m_pathDestAY] = new Egg(this,m_eggs[m_pathStartX][m_pathStartY].m_type,ani_eggs[m_eggs[m_pathStartX][m_pathStartY].m_type],m_pathDestAX,m_pathDestAY);
							m_eggs[m_pathDestAX][m_pathDestAY].startMoving(path,m_pathStartX,m_pathStartY);
							m_eggs[m_pathStartX][m_pathStartY] = null;
							// Tutorial step 2 waits for the first move, then opens help text 3.
							if(teach&&teachIndex==2){
								m_state = GAME_DIALOG;
								teachIndex = 3;
								m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], true);
							}
							m_cursor_state=CURSOR_NORMAL;
						}
						else if(!(icon_x==m_pathStartX&&icon_y==m_pathStartY)
								&&EggAva(icon_x,icon_y)){
							m_eggs[m_pathStartX][m_pathStartY].changeStatus(Egg.STATUS_WAITING);
							m_eggs[icon_x][icon_y].changeStatus(Egg.STATUS_READY);
							m_pathStartX=icon_x;
							m_pathStartY=icon_y;
							m_cursor_state=CURSOR_FIND_END;
						}
						break;
					
					default:break;
				}
				m_canvas.clearkeyPressed();
				return;
			}
			else if(m_canvas.keypressSTAR){
				// Star uses a grenade at the cursor cell, 0 a bomb and # a clock; the count is
				// spent before the call, even if the cursor is on an empty cell where the tool
				// does nothing.
				if(m_canvas.m_grenadeNum>0){
					m_canvas.m_grenadeNum--;
					useGrenade(icon_index%MAP_WIDTH,icon_index/MAP_WIDTH);	
				}
				m_canvas.clearkeyPressed();
				return;
			}

			else if(m_canvas.keypress0){
				if(m_canvas.m_bombNum>0){
					m_canvas.m_bombNum--;
					useBomb(icon_index%MAP_WIDTH,icon_index/MAP_WIDTH);		
				}
				m_canvas.clearkeyPressed();
				return;
			}
			else if(m_canvas.keypressPOUND){
				if(m_canvas.m_timeNum>0){
					m_canvas.m_timeNum--;
					useClock();
				}
				m_canvas.clearkeyPressed();
				return;
			}
			break;
		case GAME_PAUSE:
			// Bars slide in over five updates: 240, 190, 140, 90, 40, then clamped to 0; keys are
			// ignored until the slide ends.
			menuDistX -= 50;
			if(menuDistX<=0) menuDistX = 0;
		
			if(menuDistX==0){
				if(pause_status>0){
					// The exit screen is handled first: Back returns to the bar list, OK switches
					// to the closing screen.
					if(pause_status == 5){
						if(m_canvas.secondSoftKeyPressed()){
							pause_status = 0;
							m_canvas.clearkeyPressed();
						}
						else if(m_canvas.primeSoftKeyPressed()||m_canvas.keypressFIRE){
							showXJ=true;
							m_canvas.clearkeyPressed();
						}
						return;
					}
					if(pause_status==3){
						// Sub-pages animate only the arrows they draw: up and down for help, left
						// and right for the sound toggle.
						m_canvas.animan_arrow_up.updateAnim(_timeStep);
						m_canvas.animan_arrow_down.updateAnim(_timeStep);
					}
					if(pause_status==2){
						m_canvas.animan_arrow_left.updateAnim(_timeStep);
						m_canvas.animan_arrow_right.updateAnim(_timeStep);
					}
					// On any sub-page Back returns to the bar list; OK restarts the level from
					// status 1 or leaves for the menu from status 4.
					if(m_canvas.secondSoftKeyPressed()){
						pause_status = 0;
						m_canvas.clearkeyPressed();
					}
					else if(m_canvas.primeSoftKeyPressed()||m_canvas.keypressFIRE){
						if(pause_status == 1)
							m_canvas.changeScene(SCENE_GAME, GAME_LOADING);
						else if(pause_status == 4)
							m_canvas.changeScene(SCENE_MENU, SceneMenu.MENU_LOADING);
						else if(pause_status == 5){
							m_canvas.GameRunning = false;
						}
						m_canvas.clearkeyPressed();
					}
					else if(m_canvas.keypressLEFT||m_canvas.keypressRIGHT){
						// Left or right flips the sound flag only on the sound page.
						if(pause_status==2){
							m_canvas.SoundEnable=!m_canvas.SoundEnable;
						}
						m_canvas.clearkeyPressed();
					}
					return;
				}
					// Up and down wrap around the five bars.
					if(m_canvas.keypressUP){
						pauseIndex--;
						if(pauseIndex<0) pauseIndex = MENUITEM_NUM-1;
					}
					else if(m_canvas.keypressDOWN){
						pauseIndex++;
						if(pauseIndex>=MENUITEM_NUM) pauseIndex = 0;
					}
					else if(m_canvas.primeSoftKeyPressed()||m_canvas.keypressFIRE){
						switch(pauseIndex){
						case 0: //RESUME
							// Resuming restarts or resumes music like resume() does, and restarts
							// the level clock stopped when pausing.
							if(m_canvas.SoundEnable){
								if(m_canvas.m_music.m_cursoundID==-1){
									m_canvas.m_music.PlaySound(YTMath.getRandom(1, 5),-1);
								}
								else m_canvas.m_music.Resume();
							}
							m_state = GAME_INGAME;
							m_clock.start();
							break;
						case 1:
							pause_status = 1;
							// Each sub-page opens the canvas's shared help panel animation, which
							// renderPauseMenu draws behind the page.
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						case 2:
							pause_status = 2;
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						case 3:
							pause_status = 3;
							// Opening help resets its scroll position to the top of the help area.
							m_canvas.help_start_y = YTCanvas.HELP_Y;
							m_canvas.animan_help.startAnim(0, true, false, true);
							break;
						case 4:
							pause_status = 4;
							m_canvas.animan_help.startAnim(1, true, false, true);
							break;
						case 5:
							pause_status = 5;
							m_canvas.animan_help.startAnim(1, true, false, false);
							break;
						}
					}					
					m_canvas.clearkeyPressed();
			}
			break;
		case GAME_WIN:
			updateGame(_timeStep);
			// Win animation 0 plays once, then action 1 is started to run on after it.
			animan_result.updateAnim(_timeStep);
			if(animan_result.getNowActionId() == 0 && 
					!animan_result.isAnimating()){
				animan_result.startAnim(1, true,true, false);
			}
			// OK opens the score tally with all counters at zero and the total starting from the
			// current score.
			if(m_canvas.primeSoftKeyPressed()){
				m_state = GAME_SCORE;
				scoreIndex = 0;
				level_score = 0;
				time_score = 0;
				total_score = m_canvas.m_score;
				animan_scoreboard.startAnim(0, true, false, false);
				m_canvas.clearkeyPressed();
			}
			break;
		case GAME_LOST:
			updateGame(_timeStep);
			animan_result.updateAnim(_timeStep);

			// Loss animation 2 plays once, then action 3 is started to run on after it.
			if(animan_result.getNowActionId() == 2 && 
					!animan_result.isAnimating()){
				animan_result.startAnim(3, true,true, false);
			}
			if(m_canvas.primeSoftKeyPressed()){
				// A score good enough for the table goes to name entry; otherwise straight back to
				// the menu.
				if(m_canvas.HigherThanOneScore(m_canvas.m_score)){
					m_state = GAME_INPUTNAME;
					name = new int[3];
					inputIndex = 0;
					animan_scoreboard.startAnim(1, true, false, false);
				}
				else{
					m_canvas.changeScene(SCENE_MENU, SceneMenu.MENU_LOADING);
				}
				m_canvas.clearkeyPressed();
			}
			break;
		case GAME_SCORE:
			updateGame(_timeStep);
			animan_scoreboard.updateAnim(_timeStep);
			if(!animan_scoreboard.isAnimating()){
				
				if(m_canvas.primeSoftKeyPressed()){
					// The first OK while counting jumps all three counters to their final values;
					// only a later OK commits them.
					if(scoreIndex<3){
						scoreIndex = 3;
						level_score = (m_canvas.m_levelSelect+1)*50;
						time_score = m_clock.getRemainTime()*10;
						total_score = m_canvas.m_score + (m_canvas.m_levelSelect+1)*50 + m_clock.getRemainTime()*10;
						m_canvas.clearkeyPressed();
						return;
					}
					// Commits the bonus total as the running score, unlocks the next level and
					// selects it.
					m_canvas.m_score = total_score;
					// Unlocking only happens on the highest unlocked level: finishing
					// m_levelSelect 2 with m_levelUnlock 3 makes it 4, while replaying an earlier
					// level unlocks nothing; 20 is the ceiling.
					if(m_canvas.m_levelUnlock<20&&
							m_canvas.m_levelSelect+1 == m_canvas.m_levelUnlock)
						m_canvas.m_levelUnlock++;					
					
					m_canvas.m_levelSelect++;
					
					m_canvas.RMS_Save("caidan", m_canvas.setSaveDataToByte());
					// Levels 1 to 20 are m_levelSelect 0 to 19, so after the last one the value is
					// 20 and the game ends with name entry or a return to the menu.
					if(m_canvas.m_levelSelect < 20)
						m_canvas.changeScene(SCENE_GAME, GAME_LOADING);
					else{
						if(m_canvas.HigherThanOneScore(m_canvas.m_score)){
							m_state = GAME_INPUTNAME;
							name = new int[3];
							inputIndex = 0;
							animan_scoreboard.startAnim(1, true, false, false);
						}
						else{
							// Puts the selection back on the last level, keeping it in 0..19.
							m_canvas.m_levelSelect = 19;
							m_canvas.changeScene(SCENE_MENU, SceneMenu.MENU_LOADING);
						}
					}
					m_canvas.clearkeyPressed();
				}
			}
			break;
		case GAME_INPUTNAME:
			updateGame(_timeStep);
			animan_scoreboard.updateAnim(_timeStep);
			if(!animan_scoreboard.isAnimating()){
				if(m_canvas.primeSoftKeyPressed()){
					// A table entry is three letter indexes followed by the score, the same
					// four-int layout the table reads.
					int _data[]=new int[4];
					_data[0]=name[0];
					_data[1]=name[1];
					_data[2]=name[2];
					_data[3]=m_canvas.m_score;
					m_canvas.updateHighScore(_data);
					m_canvas.RMS_Save("caidan", m_canvas.setSaveDataToByte());
					m_state = GAME_SHOWHIGHSCORE;
					m_canvas.animan_help.startAnim(0, true, false, true);
					m_canvas.clearkeyPressed();
				}
				// Left and right pick a letter slot with wraparound; up and down cycle its letter
				// through 0..25.
				if (m_canvas.keypressLEFT) {
					inputIndex--;
					if (inputIndex<0) inputIndex=2;
					m_canvas.clearkeyPressed();
				}
				else if (m_canvas.keypressRIGHT) {
					inputIndex++;
					if (inputIndex>2) inputIndex=0;
					m_canvas.clearkeyPressed();
				}
				else if (m_canvas.keypressUP) {
					name[inputIndex]--;
					if (name[inputIndex]<0) name[inputIndex]=25;
					m_canvas.clearkeyPressed();
				}
				else if (m_canvas.keypressDOWN) {
					name[inputIndex]++;
					if (name[inputIndex]>25) name[inputIndex]=0;
					m_canvas.clearkeyPressed();
				}
			}
			break;
		case GAME_SHOWHIGHSCORE:
			m_canvas.animan_help.updateAnim(_timeStep);
			if(m_canvas.secondSoftKeyPressed()){
				
				// Name entry is reached either from a loss, with m_levelSelect still below 20, or
				// after the last level, with it at 20; a loss resets progress, score and tools to
				// a new game before saving.
				if(m_canvas.m_levelSelect < 20){
					m_canvas.m_levelUnlock = 1;
					m_canvas.m_levelSelect = 0;
					m_canvas.m_score = 0;
					m_canvas.m_grenadeNum=0;
					m_canvas.m_bombNum=0;
					m_canvas.m_timeNum=0;
					m_canvas.RMS_Save("caidan", m_canvas.setSaveDataToByte());
					m_canvas.changeScene(SCENE_MENU, SceneMenu.MENU_LOADING);
				}
				else{					
					m_canvas.m_levelSelect = 19;
					m_canvas.RMS_Save("caidan", m_canvas.setSaveDataToByte());
					m_canvas.changeScene(SCENE_MENU, SceneMenu.MENU_LOADING);
				}
			}
			break;
		case GAME_DIALOG:
			updateGame(_timeStep);
			animan_bob.updateAnim(_timeStep);
			m_canvas.m_dialog.update(_timeStep);
			if(m_canvas.m_dialog.dialog_complete){
				// Tutorial chain: text 0 leads straight to 1 and 3 to 4, 5 and 6; after 1, 2, 6 or
				// the time warning 7 play resumes, and texts 2 and 3 are opened by the first pick
				// and first move.
				if(teachIndex == 0){
					teachIndex = 1;
					m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], false);
				}else if(teachIndex == 3){
					teachIndex = 4;
					m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], false);
				}else if(teachIndex == 4){
					teachIndex = 5;
					m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], false);
				}else if(teachIndex == 5){
					teachIndex = 6;
					m_canvas.m_dialog.init(YTConstants.help_str[teachIndex], false);
				}else{
					m_state=GAME_INGAME;
				}
			}
			break;
		}
	}
	
	/**
	 * Only WAITING and READY eggs can be picked; READY is set on the current selection and WAITING
	 * on eggs that are not selected, as initMap and the reselect step show. Off-board and empty
	 * cells give false.
	 */
	public boolean EggAva(int _x,int _y){
		if(_x<0||_x>=MAP_WIDTH||_y<0||_y>=MAP_HEIGHT)return false;
		if(m_eggs[_x][_y]==null)return false;
		if(m_eggs[_x][_y].m_status==Egg.STATUS_READY||
			m_eggs[_x][_y].m_status==Egg.STATUS_WAITING)
			return true;
		else return false;
	}
	public void renderUI(YTGraphics _painter){
		try {
			_painter.drawImage(img_back, 0, 0, 20);
			_painter.drawNumber(""+m_canvas.m_grenadeNum, 98, 288, 17, img_gamenum);
			_painter.drawNumber(""+m_canvas.m_bombNum, 133, 288, 17, img_gamenum);
			_painter.drawNumber(""+m_canvas.m_timeNum, 167, 288, 17, img_gamenum);
			
			_painter.drawNumber(""+m_canvas.m_score, 150, 8, 17, m_canvas.img_numgreen);
			_painter.drawNumber(""+m_canvas.m_levelAim, 62, 283, 17, m_canvas.img_numorange);
			
			// The pickup animation plays over the counter of the tool being granted.
			if(getTools){
				if(getToolIndex == 1){
					animan_getTool.draw(_painter, 114, 289, false, false);
				}else if(getToolIndex==2){
					animan_getTool.draw(_painter, 149, 289, false, false);
				}else if(getToolIndex==3){
					animan_getTool.draw(_painter, 183, 289, false, false);
				}
			}
			
			// Every sixth frame the bar moves one pixel, reversing at 0 and 6, so a full bob is 72
			// frames.
			tb_index++;
			if(tb_index%6==0){
				if(tb_up) tb_dist_y--;
				else tb_dist_y++;
				if(tb_dist_y>=6){
					tb_up = true;
					tb_dist_y = 6;
				}
				if(tb_dist_y<=0){
					tb_up = false;
					tb_dist_y = 0;
				}	
			}

			int change = 0;
			// Past 80% spent, change shifts to images 5 to 7 and the warning dialog opens once;
			// with a limit of 106, a spent time of 85 gives 80 and does not switch, 86 gives 81
			// and does.
			if(m_clock.getSpendTime()*100/m_clock.getLimit()>80){
				change = 3;
				if(!timeisup){
					timeisup = true;
					m_state = GAME_DIALOG;
					teachIndex = 7;
					m_canvas.m_dialog.init(YTConstants.help_str[7], true);
				}
			}
			_painter.drawImage(img_tb[2+change], 9, 227+tb_dist_y, 20);
			// The bar has up to 80 segments 2 pixels tall growing up from y 228; with 53 of 106
			// spent, num is 40 and the cap sits at 148.
			int num = m_clock.getSpendTime()*80/m_clock.getLimit();
						
			for(int i=0;i<num;i++){
				_painter.drawImage(img_tb[3+change], 9, 228-2*i+tb_dist_y, 36);
			}
			_painter.drawImage(img_tb[4+change],9, 228-num*2+tb_dist_y, 6);
			_painter.drawImage(img_tb[0], 6, 37+tb_dist_y, 20);
			_painter.drawImage(img_tb[1], 4, 112+tb_dist_y, 20);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void renderTimer(YTGraphics _painter){
	}
	public void drawMaps(YTGraphics _painter){
		try {
			for(int map_code=0;map_code<map_length;map_code++){
				int x=map_code%MAP_WIDTH;
				int y=map_code/MAP_WIDTH;
				if(m_eggs[x][y]==null)continue;
				// Eggs are placed by cell position plus DIST and half an egg width across and a
				// full egg height down; cell (0,0) gives (68,69) and each column adds 23, each row
				// 29.
				x = PANEL_X + UI_X + x*PER_WIDTH +DIST_X+EGG_WIDTH/2;
				y = PANEL_Y + UI_Y + y*PER_HEIGHT + DIST_Y+EGG_HEIGHT;
				m_eggs[map_code%MAP_WIDTH][map_code/MAP_WIDTH].render(_painter,x,y);
			}			
			
			int icon_x=icon_index%MAP_WIDTH;
			int icon_y=icon_index/MAP_WIDTH;
			int x = PANEL_X + UI_X + icon_x*PER_WIDTH;
			// The selector frame is drawn one pixel up and left of the cell origin, at (56,42) for
			// cell 0.
			int y = PANEL_Y + UI_Y + icon_y*PER_HEIGHT;
			_painter.drawImage(img_eggselect, x-1, y-1, 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Counts empty cells on the board.
	 */
	public int getNumNull(){
		int num=0;
		for(int c=0;c<map_length;c++){
			if(m_eggs[c%MAP_WIDTH][c/MAP_WIDTH]==null)num++;
		}
		return num;
	}
	public void createEggs(int _num){
		int _null=getNumNull();
		// Spawning with no empty cell ends the level as lost, the same way as running out of time.
		if(_null==0) {
			m_state = GAME_LOST;
			m_clock.stop();
			animan_result.startAnim(2, true, false, false);
			return;
		}
		// Spawning never asks for more eggs than there are empty cells, which lets the search
		// below always find a cell.
		if(_null<_num) _num=_null;
		int i=0;
		int tar=-1;
		
		// Random cells are drawn until an empty one comes up, so each new egg lands on a free
		// cell; tar is reset to -1 after each placement.
		while(i<_num){
			while(tar==-1){
				int t=YTMath.getRandom(0, map_length-1);
				int tx=t%MAP_WIDTH;
				int ty=t/MAP_WIDTH; 
				if(m_eggs[tx][ty]==null)
					tar=t;
			}
			if(tar==-1)continue;
			int x=tar%MAP_WIDTH;
			int y=tar/MAP_WIDTH; 
			// The type also picks the egg's animation from ani_eggs, which has eight entries.
			int type=YTMath.getRandom(0, 7);
			m_eggs[x][y]=new Egg(this,type,ani_eggs[type],x,y);	
			tar=-1;
			i++;
		}
	}	
	
	/**
	 * Each call advances m_loadingProgress by one and builds what its step names, so later steps
	 * rely on earlier ones: ani_eggs needs img_eggs, initMap needs ani_eggs and the fresh m_eggs,
	 * and the result and pickup managers need their animations.
	 */
	public void updateLoading(int _timeStep){
		m_loadingProgress++;
		switch (m_loadingProgress) {
		case 3:
			img_back = new YTImage("/gb"+YTMath.getRandom(0,4)+".png");
			break;
		case 4:
			timeisup = false;
			tb_up = false;
			tb_dist_y = 0;
			break;
		case 6:
			img_eggs = new YTImage[8];
			for(int i=0;i<8;i++){
				img_eggs[i] = new YTImage("/gegg"+i+".png");
			}
			break;
		case 14:
			ani_eggs=new YTAnimation[8];
			for(int i=0;i<8;i++){
				ani_eggs[i]=new YTAnimation();
				ani_eggs[i].init("/geggdata.ad",new YTImage[] { img_eggs[i] });
			}
			break;
		case 22:
			m_eggs = new Egg[MAP_WIDTH][MAP_HEIGHT];
			for(int i=0;i<map_length;i++){
				m_eggs[i%MAP_WIDTH][i/MAP_WIDTH] = null;
			}
			break;
		case 23:
			astar=new YTAStar();
			astar.setMap(this,MAP_HEIGHT, MAP_WIDTH);
			break;
		case 24:
			m_disappeararray_shuiping=new Vector(7) ;
			m_disappeararray_shuizhi=new Vector(8) ;
			m_disappeararray_zuoxie=new Vector(7) ;
			m_disappeararray_youxie=new Vector(7);
			break;
		case 25:
			img_gamenum = new YTImage("/xiaoshuzi.png");
			break;
		case 26:
			img_tb = new YTImage[8];
			for(int i=0;i<8;i++){
				img_tb[i] = new YTImage("/tb"+i+".png");
			}
			break;
		case 34:
			// Shift binds after addition, so the aim is (4 + m_levelSelect*2) * 2: 8 for the first
			// level and 84 for the last, giving level times of 7*8+50 = 106 and 638.
			m_canvas.m_levelAim = 4+(m_canvas.m_levelSelect*2)<<1;
			m_canvas.m_levelTime = 7*m_canvas.m_levelAim+50;
			m_clock = new YTClock(m_canvas.m_levelTime,true,false,false);	
			m_appearclock = new YTClock(SceneGame.APPEAR_TIME,false,false,false);
			break;

		case 35:
			ani_readygo=new YTAnimation();
			ani_readygo.init("/readygo.ad",null);
			break;
		case 36:
			animan_readygo=new YTAniManager(ani_readygo);
			animan_readygo.startAnim(0, true, false, false);
			break;
		case 37:
			menuDistX = 240;
			break;
		case 38:
			img_pauseItems = new YTImage[MENUITEM_NUM];
			for(int i=0;i<MENUITEM_NUM;i++){
				img_pauseItems[i] = new YTImage("/pmi"+i+".png");
			}
			break;
		case 42:
			
			img_pausebar = new YTImage("/menu_1.png");
			
			break;
		case 43:
			img_pauseeggs = new YTImage[MENUITEM_NUM];
			for(int i=0;i<MENUITEM_NUM;i++){
				img_pauseeggs[i] = new YTImage("/pegg"+i+".png");
			}
			break;
		case 49:
			pauseIndex = 0;
			img_last = new YTImage("/last.png");
			break;
		case 50:
			ani_eggappear = new YTAnimation();
			ani_eggappear.init("/eggappear.ad", null);
			break;
		case 51:
			ani_result = new YTAnimation();
			ani_result.init("/waf.ad", null);
			break;
		case 52:
			animan_result = new YTAniManager(ani_result);
			break;
		case 53:
			ani_eggdis =  new YTAnimation();
			ani_eggdis.init("/geggdis.ad", null);
			break;
		case 54:
			img_eggselect = new YTImage("/eggselect.png");
			break;
		case 56:
			ani_scoreboard = new YTAnimation();
			ani_scoreboard.init("/scoreboard.ad", null);
			break;
		case 57:
			animan_scoreboard = new YTAniManager(ani_scoreboard);
			animan_scoreboard.startAnim(0, true, false, false);
			break;
		case 58:
			img_gaofencursor = new YTImage("/gaofenguangbiao.png");
			break;
		case 59:
			// Reads the board for the selected level from resource /levN.mdb, where N is
			// m_levelSelect+1.
			initMap(new DataInputStream(getClass().getResourceAsStream("/lev"+(m_canvas.m_levelSelect+1)+".mdb")));
			break;
		case 61:
			getTools = false;
			getToolIndex = 0;
			animan_getTool = new YTAniManager(ani_eggdis);
			break;
		case 62:
			// The tutorial runs only on the first level while no other level is unlocked.
			teach = (m_canvas.m_levelSelect == 0)&&(m_canvas.m_levelUnlock==1);
			teachIndex = 0;
			break;
		case 63:
			ani_bob = new YTAnimation();
			ani_bob.init("/bob.ad", null);
			break;
		case 64:
			animan_bob = new YTAniManager(ani_bob);
			animan_bob.startAnim(0, true, true, false);
			break;
		}
		
		m_canvas.m_load.update(_timeStep);
		
		// Loading lasts about 210 updates, leaving a visible progress bar; afterwards the counter
		// is reset, music starts and ready-go begins.
		if(m_loadingProgress>210){
			m_loadingProgress = 0;
			m_canvas.m_music.PlaySound(YTMath.getRandom(1, 5), -1);
			m_state = GAME_READYGO;
		}
	}
	public void renderPauseMenu(YTGraphics _render){
		try{
			_render.renderAlphaRect(0, 0, 240, 320, 0xbf000000);
			// Stacks the five bars centred on the 320-pixel-high screen.
			int MAIN_ITEM_Y = (320 - img_pausebar.m_height*MENUITEM_NUM)/2;
			for(int i=0;i<MENUITEM_NUM;i++){
				// Even bars come in from the right and odd bars from the left as menuDistX
				// shrinks.
				int dist = YTMath.IsEvenNumber(i)?menuDistX:-menuDistX;
				_render.drawImage(img_pausebar, 120+dist, MAIN_ITEM_Y + i*img_pausebar.m_height, 17);
				_render.drawImage(img_pauseItems[i], 120+dist-img_pausebar.m_width/2+34, MAIN_ITEM_Y+i*img_pausebar.m_height+4, 20);
			}
			if(menuDistX==0){
				// The selection egg marks the current bar only after the slide ends.
				_render.drawImage(img_pauseeggs[pauseIndex], 120-img_pausebar.m_width/2+9, MAIN_ITEM_Y+pauseIndex*img_pausebar.m_height+4, 20);
			}
			// Sub-pages draw over the bar list once it has slid in; the exit page blanks the whole
			// screen.
			if(menuDistX==0&&pause_status>0){
				if(pause_status==5){
					_render.fillRect(0, 0, 0, 240, 320);
					_render.setColor(0xffffff);
					_render.drawString("???????????", 120, 158, 33);
					
					m_canvas.drawSoftkey(_render, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 0);
				}
				else{
					m_canvas.animan_help.draw(_render, 120, 160, false, false);
					if(pause_status == 3){
						m_canvas.renderHelp(_render);
						m_canvas.animan_arrow_up.draw(_render, (YTCanvas.HELP_W>>1)+YTCanvas.HELP_X, YTCanvas.HELP_Y-5, false, false);
						m_canvas.animan_arrow_down.draw(_render, (YTCanvas.HELP_W>>1)+YTCanvas.HELP_X, YTCanvas.HELP_Y+YTCanvas.HELP_H+5, false, false);
						_render.clipAll();
						_render.drawImage(m_canvas.img_mmtitle[2], 120, YTCanvas.MENUTITLE_Y_1, 17);
						m_canvas.drawSoftkey(_render, -1, YTCanvas.SOFTKEY_BACK, 1);
					}
					else if(pause_status==2){
						_render.drawImage(m_canvas.img_mmtitle[0], 120, YTCanvas.MENUTITLE_Y_2, 17);
						if(m_canvas.SoundEnable)
							_render.drawImage(m_canvas.img_pauses[0],(240>>1),140 , 17);
						else
							_render.drawImage(m_canvas.img_pauses[1],(240>>1),140 , 17);
						m_canvas.animan_arrow_left.draw(_render, (240>>1)-m_canvas.img_pauses[0].m_width/2-5, 140+m_canvas.img_pauses[0].m_height/2, false, false);
						m_canvas.animan_arrow_right.draw(_render, (240>>1)+m_canvas.img_pauses[0].m_width/2+5, 140+m_canvas.img_pauses[0].m_height/2, false, false);
						m_canvas.drawSoftkey(_render, -1, YTCanvas.SOFTKEY_BACK, 2);
					}
					else {
						_render.drawImage(m_canvas.img_mmtitle[5], 120, YTCanvas.MENUTITLE_Y_2, 17);
						if(pause_status == 1){
							m_canvas.m_font.drawStringInArea(_render,YTConstants.game_texts[YTConstants.TEXT_RESTARTLEVELQUERY]
							                                          , 38, 110, 170,104, 3, 0, -1);
						}else if(pause_status == 4){
							m_canvas.m_font.drawStringInArea(_render,YTConstants.game_texts[YTConstants.TEXT_RETURNTOMENUQUERY]
							                                          , 38, 110, 170,104, 3, 0, -1);
						}else if(pause_status == 5){
							m_canvas.m_font.drawStringInArea(_render,YTConstants.game_texts[YTConstants.TEXT_EXITQUERY]
							                                          , 38, 110, 170,104, 3, 0, -1);
						}
						m_canvas.drawSoftkey(_render, YTCanvas.SOFTKEY_OK, YTCanvas.SOFTKEY_BACK, 2);
					}
				}
			}
		}catch(Exception e){
		}

	}	
	
	public void initMap(DataInputStream dis){	
		try {
			// The first two bytes of the level file are skipped; then one byte per cell follows in
			// index order.
			dis.readByte();dis.readByte();
			int id;
			
			for(int i=0;i<map_length;i++){
				id=dis.readByte();
				// A byte of -1 leaves the cell empty; any other value is the egg type and indexes
				// ani_eggs. Any read error ends loading silently, keeping the cells read so far.
				if(id==-1) continue;
				m_eggs[i%MAP_WIDTH][i/MAP_WIDTH]=new Egg(this, id,ani_eggs[id], i%MAP_WIDTH, i/MAP_WIDTH);
				m_eggs[i%MAP_WIDTH][i/MAP_WIDTH].changeStatus(Egg.STATUS_WAITING);
			}			
			dis.close();
		} catch (Exception e) {
		}	
	
	}
	

	/**
	 * Each cleared egg is worth 20 points, and the aim drops by half the count, rounded down:
	 * clearing 5 eggs gives 100 points and lowers the aim by 2.
	 */
	public void reduceAim(int _xnum){
		
		addScoreByXiaochu(_xnum);
		// When a random draw from 1 to 100 is above 50, a random tool is queued and its pickup
		// animation starts; it is granted when that animation ends.
		if(YTMath.getRandom(1, 100)>50){
			getToolIndex=YTMath.getRandom(1,3); 
			getTools = true;
			animan_getTool.startAnim(0, true, false, false);
		}
		m_canvas.m_levelAim -= _xnum/2;
		// An aim reaching zero wins: the clock stops and win animation 0 starts.
		if(m_canvas.m_levelAim<=0){
			m_canvas.m_levelAim = 0;
			animan_result.startAnim(0, true, false, false);
			m_clock.stop();
			m_state = GAME_WIN;
		}
	}
	/**
	 * Grenade: sets STATUS_DISAPPEAR on the target egg and on each existing egg in the surrounding
	 * 3x3 block; an off-board or empty target does nothing.
	 */
	public void useGrenade(int _col,int _row){
		try{
			if(_col<0||_col>=MAP_WIDTH||_row<0||_row>=MAP_HEIGHT)return;
			if(m_eggs[_col][_row]==null) return;
			m_eggs[_col][_row].changeStatus(Egg.STATUS_DISAPPEAR);
			int x = _col-1, y = _row;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			x = _col+1;y=_row;
	
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			x=_col;y=_row-1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
	
			x=_col;y=_row+1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			// The corners reuse y from the step before: (col-1,row-1), (col+1,row-1), then
			// (col-1,row+1), (col+1,row+1).
			x = _col-1;y=_row-1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
				
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			
			x = _col+1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			x = _col-1;y=_row+1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
			
			x = _col+1;
			if(x>=0&&x<MAP_WIDTH&&
					y>=0 && y<MAP_HEIGHT){		
	
				if(m_eggs[x][y]!=null)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Bomb: sets STATUS_DISAPPEAR on every egg of the target's type, the target included; an empty
	 * target does nothing.
	 */
	public void useBomb(int _col,int _row){
		try {
			if(_col<0||_col>=MAP_WIDTH||_row<0||_row>=MAP_HEIGHT)return;
			if(m_eggs[_col][_row]==null) return;
		
			// The type is read once up front, so eggs of that type are matched even after the
			// target's own status changes.
			int type=m_eggs[_col][_row].m_type;
			for(int c=0;c<map_length;c++){
				int x=c%MAP_WIDTH;
				int y=c/MAP_WIDTH;
				if(m_eggs[x][y]!=null&&m_eggs[x][y].m_type==type)
					m_eggs[x][y].changeStatus(Egg.STATUS_DISAPPEAR);
			}
		} catch (Exception e) {
		}

	}
	public void useClock(){
		try {
			// Adds 10 to the level clock in YTClock's own time unit; the spent-to-limit ratio of
			// the time bar changes with it.
			m_clock.lengthenTime(10);
		} catch (Exception e) {
		}

	}

	
	public void addScoreByXiaochu(int _xnum){
		m_canvas.m_score += _xnum*20;
	}
	/**
	 * Collects every run of four or more eggs of the type at (col,row) along its row, its column
	 * and both diagonals through it; any such run on those lines counts, not only the one
	 * containing the cell. Results are only stored in the four vectors; nothing here changes an
	 * egg's status.
	 */
	public void checkDisappear(int col,int row){
		   
		   if(m_eggs[col][row]==null)return;
		   m_disappeararray_shuiping.removeAllElements();
		   m_disappeararray_shuizhi.removeAllElements();
		   m_disappeararray_zuoxie.removeAllElements();
		   m_disappeararray_youxie.removeAllElements();
		   int type=m_eggs[col][row].m_type;
		   //水平线检查
		   //计算横线上从最左边到最右边之间的蛋的数目
		   int num=0;
		   
		   int index=0;
		   Vector temp=new Vector();
		   // Same-type eggs collect in temp; an empty or different cell ends the run, and a run of
		   // 4 or more is copied out before temp is cleared.
		   while(index<MAP_WIDTH){
			   if(m_eggs[index][row]!=null&&
					   m_eggs[index][row].m_type==type)
				   temp.addElement(m_eggs[index][row]);
			   else{		
				   //当前行的index位置的Egg为空或者不是当前类型的Egg，不能再组成
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_shuiping.addElement(temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
			   // After the last cell the open run is flushed too, so a run reaching the board edge
			   // is not lost.
			   index++;
			   //到达横线的最右边
			   if(index>=MAP_WIDTH)
			   {
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_shuiping.addElement(temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
		   }
		   //竖线方向上查找
		   num=0;
		   index=0;
		   temp=new Vector();
		   while(index<MAP_HEIGHT){
			   if(m_eggs[col][index]!=null&&
					   m_eggs[col][index].m_type==type)
				   temp.addElement(m_eggs[col][index]);
			   	else{
				   //当前行的index位置的Egg为空或者不是当前类型的Egg，不能再组成
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_shuizhi.addElement(temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   } 
			   index++;
			   if(index>=MAP_HEIGHT)
			   {
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_shuizhi.addElement(temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   } 
		   }
		   //左斜方向上查找					   
		   num=0;
		   int count=0;					
		   //计算斜线上有的同色Egg数目
		   //确定搜索的起始位置
		   
		   int min=0;
		   int start_col=0;
		   int start_row=0;
		   
		   int end_col=0;
		   int end_row=0;
		   
		// The down-right diagonal starts by stepping back min(col,row) and ends by stepping
		// forward to the nearer of column 6 and row 7; for (2,5) it runs from (0,3) to (4,7), five
		// cells.
		min = (col>row)?row:col;
		
		start_col = col-min;
		start_row = row-min;
		
		min = ((6-col)>(7-row))?(7-row):(6-col);
		end_col = col+min;
		end_row = row+min; 
		
		count = end_col-start_col+1;
		num=0;
		index=0;
		temp=new Vector();
		while(index<count){
			   if(m_eggs[start_col+index][start_row+index]!=null&&
			   m_eggs[start_col+index][start_row+index].m_type==type)
				   temp.addElement(m_eggs[start_col+index][start_row+index]);
			   else{
				   //当前行的index位置的Egg为空或者不是当前类型的Egg，不能再组成
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_zuoxie.addElement(
								   temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
			   index++;
			   if(index>=count)
			   {
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_zuoxie.addElement(
								   temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
		}
		   //右斜方向上查找					   
		   num=0;
		   
		   
		   // The up-right diagonal starts down-left at the nearer of column 0 and row 7 and ends
		   // at the nearer of column 6 and row 0; for (2,5) it runs from (0,7) to (6,1), seven
		   // cells.
		   min = (col>(7-row))?(7-row):col;
		   
		   start_col = col - min;
		   start_row = row + min;
		   
		   min = (row>(6-col))?(6-col):row;
		   end_col = col+min;
		   end_row = row-min;
		   
		   count = end_col-start_col+1;
		   num=0;
		   index=0;
		temp=new Vector();
		while(index<count){
			   if(m_eggs[start_col+index][start_row-index]!=null&&
			   m_eggs[start_col+index][start_row-index].m_type==type)
				   temp.addElement(m_eggs[start_col+index][start_row-index]);
			   else{
				   //当前行的index位置的Egg为空或者不是当前类型的Egg，不能再组成
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_youxie.addElement(
								   temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
			   index++;
			   if(index>=count)
			   {
				   //检查temp中的Egg数目是否满足最小消除数目，如果满足放入总数组中
				   int temp_size = temp.size();
				   if(temp_size>=4){
					   for(int i=0;i<temp_size;i++){
						   m_disappeararray_youxie.addElement(
								   temp.elementAt(i));
					   }
				   }
				   temp.removeAllElements();
			   }
		   }
		
	} 
    
    /**
     * The three tool buttons send the '*', '0' and '#' keys of the three tools; below y 290 the
     * screen corners send the soft keys.
     */
    public void processpointer(int x ,int y){
		try{
			// Tool buttons are checked first and return, so their boxes win over the soft-key
			// corners that share the band below y 290.
			if(x>=89&&x<119&&y>=277&&y<=300){
				m_canvas.keyPressed(YTCanvas.KEY_STAR);
				return;
			}
			else if(x>=124&&x<154&&y>=277&&y<=300){				
				m_canvas.keyPressed(YTCanvas.KEY_NUM0);
				return;
			}
			else if(x>=157&&x<187&&y>=277&&y<=300){
				m_canvas.keyPressed(YTCanvas.KEY_POUND);
				return;
			}
			if(y<=290) return;
			if(x<30&&x>0){
				m_canvas.keyPressed(YTDeviceInfo.KEY_SOFTL);
			}			
			else if(x>210&&x<240){
				m_canvas.keyPressed(YTDeviceInfo.KEY_SOFTR);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	
	/**
	 * Draws digits from a strip of ten equal glyphs, 0 to 9 left to right; characters that are not
	 * digits draw nothing but still take their slot.
	 */
	public void drawNumber(YTGraphics _painter,String _str,int _x,int _y,int _align,YTImage _image){
		if(_str == null)
			return;
		
		int _len = _str.length();
		int _w = _image.m_width/10;
		int _h = _image.m_height;
		int _nShift;

		// Bit 0x20 anchors the bottom and 2 the vertical centre; bit 1 centres the whole string
		// across and 8 anchors its right edge.
		if((_align&0x20) == 0x20)
			_y -= _h;
		else if((_align&2) == 2)
			_y -= _h/2;
		
		if((_align&1) == 1)
			_x -= _w*_len/2;
		else if((_align&8) == 8)
			_x -= _w*_len;
		
		for(int i=0;i<_len;i++){
			char c = _str.charAt(i);
			_nShift = -1;
			if(c>=48&&c<=57)
			{
				_nShift = c-48;
			}
			if(_nShift>=0&&_nShift<10)
			{
				// Each digit clips to its own slot and draws the whole strip shifted left by digit
				// times glyph width; for '4' with 8-pixel glyphs the strip is drawn 32 pixels left
				// so only the 4 falls inside the clip.
				_painter.clipArea(_x+_w*i, _y, _w, _h);
				try {
					_painter.drawImage(_image, _x+_w*i-_nShift*_w, _y, 20);
				} catch (Exception e) {
				}
			}
		}
		// Clipping is reset so later drawing is not confined to the last digit.
		_painter.clipAll();
	}
	
	/**
	 * Period handed to YTClock for the spawn timer; each time it runs out during play two eggs are
	 * added.
	 */
	public static final int APPEAR_TIME = 7;
}
