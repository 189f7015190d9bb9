/*
 * Base for the scenes named by the SCENE_ constants. Subclasses supply the lifecycle, drawing,
 * per-frame update and loading callbacks. This class holds the canvas, a state number and the
 * loading progress. loadScene runs start between two collection requests. The constructor stores
 * the initial state in m_initialState, and m_state stays 0 until setState is called.
 */
package utils;

import main.YTCanvas;

public abstract class YTScene
{
	public static final byte SCENE_NONE = 0;
	public static final byte SCENE_LOGO = 1;
	public static final byte SCENE_MENU = 2;
	public static final byte SCENE_GAME = 3;

	
	public final YTCanvas m_canvas;

	protected YTScene(YTCanvas canvas, int state)
	{
		this.m_canvas = canvas;
		m_initialState = state;
		this.m_loadingProgress = 0;
	}
	
	protected abstract void start();
	
	public abstract void pause();
	public abstract void resume();

	public abstract void end();
	public abstract void render(YTGraphics g);
	public abstract void update(int time);
	public abstract void updateLoading(int time);

	/**
	 * A tap on the screen; scenes that take taps turn them into keys.
	 */
	public void processpointer(int x, int y)
	{
	}

	protected int m_loadingProgress = 0;
	protected int m_initialState = 0;

	protected int m_iCount = 0;
	protected int m_state = 0;
	protected boolean m_inited = false;
	
	public final void setState(int _state)
	{
		m_state = _state;
	}
	
	public final int getState()
	{
		return m_state;
	}
	
	public final int getLoadingProgress()
	{
		return m_loadingProgress;
	}
	
	public boolean IsInited()
	{
		return m_inited;
	}
	
	public void loadScene()
	{
		// Asks for a collection before start allocates, and again after it.
		YTUtils.doGC();
		start();
		
		YTUtils.doGC();
	}
}
