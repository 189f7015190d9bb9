/*
 * Runs one egg on the board through a state machine: it appears, idles, may be sent along a path,
 * and is finally removed. Each frame the scene calls update, which advances the animation for the
 * current status, and then render, which draws it. startMoving takes a list of cells; moveByPath
 * then walks the egg half a cell per frame and switches it to STATUS_CANCEL at the end. When the
 * appear or cancel animation finishes, the egg asks the scene to check lines through its cell.
 * After a check from STATUS_CANCEL, it reads four scene vectors and sends each run of four or more
 * eggs to STATUS_DISAPPEAR.
 */
package game;

import utils.YTAniManager;
import utils.YTAnimation;
import utils.YTGraphics;
import utils.YTMath;

/**
 * 彩蛋
 */
public class Egg {
	//游戏场景对象
	private SceneGame m_scene = null;
	//彩蛋动画管理者
	private YTAniManager m_animan = null;
	/**
	 * Each egg type owns two actions in ani_eggappear, m_type*2 and m_type*2+1, which play one
	 * after the other.
	 */
	private YTAniManager m_animan_appear = null;
	/**
	 * Plays the removal effect, drawn at the cell centre; when it ends, the egg removes itself
	 * from the scene grid.
	 */
	private YTAniManager animan_eggdis = null;
	
	//彩蛋状态
	public static final byte STATUS_APPEAR = 0;
	public static final byte STATUS_WAITING = 1;
	public static final byte STATUS_READY = 2;
	public static final byte STATUS_CANCEL = 3;
	public static final byte STATUS_MOVING = 4;
	public static final byte STATUS_DISAPPEAR=5;
	
	/**
	 * Holds one of the STATUS_ values; -1 lasts only until the constructor calls
	 * changeStatus(STATUS_APPEAR).
	 */
	public int m_status = -1;
	private int m_direct = -1;
	private static final int DIR_UP = 0;
	private static final int DIR_DOWN = 1;
	private static final int DIR_LEFT = 2;
	private static final int DIR_RIGHT =3;
	public int m_column = -1;
	public int m_row = -1;
	public int m_step = 0;
	public int m_type = -1;
	public boolean marked=false;
	/**
	 * Set by System.currentTimeMillis() on entering STATUS_APPEAR; APPEAR_TIME ms later, update
	 * switches to the second appear action.
	 */
	private long appearTimer = 0;
	public static final long APPEAR_TIME = 3000;
	/**
	 * Each entry is a {column, row} pair: getX reads [0] and getY reads [1].
	 */
	public int[][] m_path = null;
	/**
	 * Index of the last path entry reached; -1 means the egg is still heading to m_path[0].
	 */
	private int m_pathIndex = -1;

	/**
	 * The start values are cell indices, because they pass through getX/getY; m_position holds
	 * pixels.
	 */
	private int start_x = 0,start_y = 0;// 彩蛋开始移动坐标
	private int m_position_x = 0,m_position_y =0;// 彩蛋位置
	
	public Egg(SceneGame _scene,int _type,YTAnimation _animation,int _column, int _row)
	{
		m_scene = _scene;
		m_type = _type;
		
		m_animan = new YTAniManager(_animation);
		m_animan_appear = new YTAniManager(m_scene.ani_eggappear);
		m_animan_appear.startAnim(m_type*2, true, true, false);
		animan_eggdis = new YTAniManager(m_scene.ani_eggdis);
		
		m_column = _column;
        m_row = _row;
        
        // This also starts m_animan action 0 and stamps appearTimer, so the appear delay counts
        // from construction.
        changeStatus(STATUS_APPEAR);
	}
	
	//开始移动
	public void startMoving(int[][] _path,int _startx,int _startY)
	{
		m_path = _path;
		start_x = _startx;
		start_y = _startY;
		m_position_x = getX(start_x);
		m_position_y = getY(start_y);
		// Precondition: _path has at least one entry, because the first leg runs from the start
		// cell to m_path[0]. Left and right share action 8.
		m_direct = getDirect(start_x, start_y, m_path[0][0], m_path[0][1]);
		if(m_direct == DIR_LEFT || m_direct == DIR_RIGHT)
		{
			m_animan.startAnim(8, true, true, false);
		}
		else if(m_direct == DIR_UP)
		{
			m_animan.startAnim(7, true, true, false);
		}
		else if(m_direct == DIR_DOWN)
		{
			m_animan.startAnim(6, true, true, false);
		}
		// Reset so that moveByPath targets m_path[0] first.
		m_pathIndex=-1;
		
		// changeStatus has no MOVING case, so the walk action started above keeps playing.
		changeStatus(STATUS_MOVING);
	}
	
	//列号转换为屏幕X坐标（棋盘偏移 + 列间距23）
	public int getX(int _x)
	{
		// moveByPath places and snaps the egg with getX/getY, so all its distance checks use these
		// pixel values.
		return SceneGame.UI_X + SceneGame.PANEL_X + _x*SceneGame.PER_WIDTH + SceneGame.DIST_X + SceneGame.EGG_WIDTH/2;
	}
	
	//行号转换为屏幕Y坐标（棋盘偏移 + 行间距29）
	public int getY(int _y)
	{
		return SceneGame.UI_Y + SceneGame.PANEL_Y + _y*SceneGame.PER_HEIGHT + SceneGame.DIST_Y + SceneGame.EGG_HEIGHT;
	}
	
	public int getXCenter(int _x)
	{
		return SceneGame.UI_X + SceneGame.PANEL_X + _x*SceneGame.PER_WIDTH + SceneGame.DIST_X + SceneGame.EGG_WIDTH/2;
	}
	
	/**
	 * Differs from getY only in adding half of EGG_HEIGHT rather than all of it; the disappear
	 * effect is drawn here.
	 */
	public int getYCenter(int _y)
	{
		return SceneGame.UI_Y + SceneGame.PANEL_Y + _y*SceneGame.PER_HEIGHT + SceneGame.DIST_Y + SceneGame.EGG_HEIGHT/2;
	}
	
	
	/**
	 * The horizontal difference is tested first, so a diagonal step reports LEFT or RIGHT;
	 * identical cells give -1.
	 */
	public int getDirect(int _x, int _y, int _tx,int _ty)
	{
		//左
		if (_x > _tx)
		{
			return DIR_LEFT;
		}
		//右
		if (_x < _tx)
		{
			return DIR_RIGHT;
		}
		//上
		if (_y > _ty)
		{
			return DIR_UP;
		}
		//下
		if (_y < _ty)
		{
			return DIR_DOWN;
		}
		return -1;
		
	}
	
	//绘制彩蛋
	public void render(YTGraphics _render,int x,int y)
	{
        // Idle states draw at the caller's x, y; MOVING draws at the egg's own pixel position;
        // DISAPPEAR draws at its cell centre.
        switch (m_status)
        {
        case STATUS_APPEAR:
        	m_animan_appear.draw(_render, x, y,false,false);
			break;
        case STATUS_WAITING:
		case STATUS_READY:
		case STATUS_CANCEL:
			m_animan.draw(_render, x, y,false,false);
	
			break;

		
		case STATUS_MOVING:
			// Left and right both play action 8, and only DIR_LEFT sets the first draw flag, which
			// is what tells them apart on screen.
			if (m_direct==DIR_LEFT)
			{
				m_animan.draw(_render, m_position_x, m_position_y, true, false);
			}
			else
			{
				m_animan.draw(_render, m_position_x, m_position_y, false, false);
			}
			
			break;
		case STATUS_DISAPPEAR:
			this.animan_eggdis.draw(_render, getXCenter(m_column), getYCenter(m_row), false, false);
			break;
		}
          
	}
	
	//逻辑帧
	public void update(int _timeStep)
	{
		switch(m_status)
		{
		case STATUS_APPEAR:
			
			m_animan_appear.updateAnim(_timeStep);
			// The first appear action plays until more than APPEAR_TIME ms have passed since
			// appearTimer was set, then the second action starts.
			if(m_animan_appear.getNowActionId()==m_type*2)
			{
				if(System.currentTimeMillis()-appearTimer>APPEAR_TIME)
				{
				m_animan_appear.startAnim(m_type*2+1, true, false, false);
				}
			}else if(m_animan_appear.getNowActionId()==m_type*2+1)
			{
				// When the second appear action ends, lines through this cell are checked and the
				// egg goes idle.
				if(!m_animan_appear.isAnimating())
				{
					m_scene.checkDisappear(m_column, m_row);
					changeStatus(STATUS_WAITING);
				
				}
			}
			break;
		case STATUS_WAITING:
			m_animan.updateAnim(_timeStep);
			if(!m_animan.isAnimating())
			{
				// Re-entering WAITING picks a new random idle action, so the idle animation keeps
				// changing.
				changeStatus(STATUS_WAITING);
			}
			break;
		case STATUS_READY:
			m_animan.updateAnim(_timeStep);
			break;
		case STATUS_CANCEL:
			m_animan.updateAnim(_timeStep);
			if(!m_animan.isAnimating())
			{
				// The status becomes WAITING before checkDisappear runs; then each of the four
				// scene vectors is handled the same way.
				changeStatus(STATUS_WAITING);
				m_scene.checkDisappear(m_column, m_row);
				int _size = m_scene.m_disappeararray_shuiping.size();
				// Only runs of four or more are removed: a vector of 5 eggs sends all 5 to
				// DISAPPEAR and calls reduceAim(5), while a vector of 3 removes nothing.
				if(_size>=4)
				{
					for(int i=0;i<_size;i++)
		    		{
		    			Egg _egg=(Egg) m_scene.m_disappeararray_shuiping.elementAt(i);
		    			_egg.changeStatus(Egg.STATUS_DISAPPEAR);
		    			
		    		}
					
		    		m_scene.reduceAim(_size);
				}
				// The vector is cleared whether or not it was used, so a short run is not carried
				// into the next check.
				m_scene.m_disappeararray_shuiping.removeAllElements();
				_size = m_scene.m_disappeararray_shuizhi.size();
				if(_size>=4)
				{
					for(int i=0;i<_size;i++)
		    		{
		    			Egg _egg=(Egg) m_scene.m_disappeararray_shuizhi.elementAt(i);
		    			_egg.changeStatus(Egg.STATUS_DISAPPEAR);
		    			
		    		}
					
		    		m_scene.reduceAim(_size);
					
				}
				
				m_scene.m_disappeararray_shuizhi.removeAllElements();
				_size = m_scene.m_disappeararray_zuoxie.size();
				if(_size>=4)
				{
					for(int i=0;i<_size;i++)
		    		{
		    			Egg _egg=(Egg) m_scene.m_disappeararray_zuoxie.elementAt(i);
		    			_egg.changeStatus(Egg.STATUS_DISAPPEAR);
		    			
		    		}
					
		    		m_scene.reduceAim(_size);
					
				}
				
				m_scene.m_disappeararray_zuoxie.removeAllElements();
				_size = m_scene.m_disappeararray_youxie.size();
				if(_size>=4)
				{
					for(int i=0;i<_size;i++)
		    		{
		    			Egg _egg=(Egg) m_scene.m_disappeararray_youxie.elementAt(i);
		    			_egg.changeStatus(Egg.STATUS_DISAPPEAR);
		    			
		    		}
					
		    		m_scene.reduceAim(_size);
					
				}
				
				m_scene.m_disappeararray_youxie.removeAllElements();
				
			}
			break;
		case STATUS_MOVING:
			// Called once per update regardless of _timeStep, so the speed is a fixed half cell
			// per frame.
			moveByPath();
			break;
		case STATUS_DISAPPEAR:
			animan_eggdis.updateAnim(_timeStep);
			if(!this.animan_eggdis.isAnimating())
			{
				// Clears its own slot in the scene grid; the status stays DISAPPEAR.
				m_scene.m_eggs[m_column][m_row]=null;
				
			}
			break;
		}
        
   
	}
	
	// 改变彩蛋状态
	public void changeStatus(int _status)
	{
		// The status is stored before the switch.
		m_status = _status;
		switch(m_status)
		{
		case STATUS_APPEAR:
			this.appearTimer=System.currentTimeMillis();
			this.m_animan.startAnim(0, true, false, false);
			break;
		case STATUS_WAITING:
			this.m_animan.startAnim(YTMath.getRandom(0, 3), true, false, false);
			break;
		case STATUS_READY:
			this.m_animan.startAnim(4, true, false, false);
			break;
		case STATUS_CANCEL:
			// Only the cancel action sets the fourth flag; when it ends, update runs the line
			// check.
			this.m_animan.startAnim(5, true, false, true);
			break;
		case STATUS_DISAPPEAR:
			this.animan_eggdis.startAnim(0, true, false, false);
			break;
		}
		
		
	}
	
	/**
	 * Returns true when the path is missing or finished, and false while the egg is still between
	 * cells.
	 */
	public boolean moveByPath()
	{
		//返回true为移动结束
		if (m_path == null)
		{
			return true;
		}
		//处理直线移动
		switch(m_direct)
		{
		//上下直接属于Y坐标操作
		case DIR_UP:
			// Each call moves half a step. With PER_WIDTH 23 the half is 11, so starting from
			// getX(c) the first call leaves 12 pixels to getX(c+1), which is not below 11, and the
			// second leaves 1 and snaps: two calls per cell.
			m_position_y -= SceneGame.PER_HEIGHT/2;
			break;
		case DIR_DOWN:
			m_position_y += SceneGame.PER_HEIGHT/2;
			break;
		//左右直接属于X坐标操作
		case DIR_LEFT:
			m_position_x -= SceneGame.PER_WIDTH/2;
			break;
		case DIR_RIGHT:
			m_position_x += SceneGame.PER_WIDTH/2;
			break;

		}
		
		//动画前进一帧
		 m_animan.nextFrame();


		// 判断是否已到了下一格

		int DeltaX = Math.abs(m_position_x
				- getX(m_path[m_pathIndex + 1][0]));
		int DeltaY = Math.abs(m_position_y
				- getY(m_path[m_pathIndex + 1][1]));
		// The egg stays between cells while either axis distance is still at least a half step.
		// Otherwise it snaps onto the target cell.
		if (DeltaX >= SceneGame.PER_WIDTH/2 || DeltaY >= SceneGame.PER_HEIGHT/2)
		{
			// 未到了下格
			return false;
		}

		// 已接近下一格，将绘制坐标固定至下一格
		m_position_x = getX(m_path[m_pathIndex + 1][0]);
		// Snapping drops the rounding from the halved steps, so the error does not build up along
		// a long path.
		m_position_y = getY(m_path[m_pathIndex + 1][1]);
		//已达到下一格，路径索引+1
		m_pathIndex++;

		// On reaching the last entry, the egg switches to CANCEL; the line check waits until the
		// cancel action ends.
		if (m_pathIndex >= (m_path.length - 1))
		{			
			//到达终点
			changeStatus(STATUS_CANCEL);
			return true;
		}
		// The next leg runs from the cell just reached to the following entry.
		m_direct = getDirect(m_path[m_pathIndex][0], m_path[m_pathIndex][1], m_path[m_pathIndex+1][0], m_path[m_pathIndex+1][1]);
		
		//更改显示动画
		if(m_direct==DIR_LEFT||m_direct==DIR_RIGHT)
		{
			m_animan.startAnim(8, true, true, false);
		}
		else if(m_direct==DIR_UP)
		{
			m_animan.startAnim(7, true, true, false);
		}
		else if(m_direct==DIR_DOWN)
		{
			m_animan.startAnim(6, true, true, false);
		}
		return false;
	}
}
