/*
 * Holds playback state for one YTAnimation: the current action id, the frame index within it and
 * the time accumulated on that frame. startAnim must run first, since the action id starts at -1,
 * and it sets direction, looping and the animating flag. Each updateAnim call adds elapsed time
 * and, once that passes the current frame's delay, steps one frame forward or back through
 * nextFrame or prevFrame, which wrap when looping and otherwise clamp to the end frame and stop.
 * draw renders the frame the state points at.
 */
package utils;

public class YTAniManager 
{
    private int m_actionId;
    protected int m_actionIndex;
    
    private YTAnimation m_ani = null;
    private int m_currentFrameTime;
    private boolean initialised;
    private boolean m_Animating;
    private boolean m_Loop;
    private boolean m_Reverse;
    
    public YTAniManager(YTAnimation ani)
    {
        m_ani = ani;
        
        m_actionId = -1;
        m_actionIndex = 0;
        m_currentFrameTime = 0;
        initialised = false;
        m_Animating = false;
        m_Loop = false;
        m_Reverse = false;
    }
    
    public final boolean isAnimating() { return m_Animating; }
    public final boolean isInitialised() { return initialised; }
    public void setAnimating(boolean b) { m_Animating = b; }
    
    public int getFrameWidth() { return m_ani.getFrameWidth(m_actionId, m_actionIndex);}
    public int getFrameHeight() { return m_ani.getFrameHeight(m_actionId, m_actionIndex); }
    
    //the animation update function
    public final void updateAnim(int interval)
    {
        // When not animating and an animation is set, elapsed time is ignored.
        if (!m_Animating)
            if(m_ani != null)
                return;
        // At most one frame is stepped per call and the surplus carries over; with a delay of 100,
        // 90 stored plus an interval of 30 gives 120, one step and 20 left, while a total of
        // exactly 100 does not step.
        m_currentFrameTime += interval;
        //if delay time occur, draw a new frame
        if ((m_currentFrameTime) > m_ani.getDelay(m_actionId, m_actionIndex))
        {
            if (m_Reverse)
                prevFrame();
            else
                nextFrame();
        }
    }

    //update anim to the certain frame index
    public final void updateAnimTo(int interval, int _tindex, boolean _reverse)
    {
        if (!m_Animating)
            if(m_ani != null)
                return;
        // The target wraps by the action's frame count, so with 4 frames a target of 6 means frame
        // 2.
        int tindex = _tindex % m_ani.getFrameNum(m_actionId);
        // Reaching the target stops further stepping, but the animating flag stays set.
        if(tindex == m_actionIndex)
            return;
        m_currentFrameTime += interval;
        //if delay time occur, draw a new frame
        if ((m_currentFrameTime) > m_ani.getDelay(m_actionId, m_actionIndex))
        {
            // Direction comes from the argument here, not from the m_Reverse set by startAnim.
            if (_reverse)
                prevFrame();
            else
                nextFrame();
        }
    }

    public void draw(YTGraphics g, int _x, int _y, boolean flip_x, boolean flip_y)
    {
        try
        {
            m_ani.draw(g, m_actionId, m_actionIndex, _x, _y, flip_x, flip_y);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void drawFrame(YTGraphics g,  int _x, int _y, int _actionid, int _actionindex, boolean flip_x, boolean flip_y)
    {
        try
        {
            m_ani.draw(g, _actionid, _actionindex, _x, _y, flip_x, flip_y);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }    
    
    public final void nextFrame()
    {
    	//切换帧
        m_currentFrameTime -= m_ani.getDelay(m_actionId, m_actionIndex);
        if(m_currentFrameTime < 0)//用于序列帧在调用一次这个方法的过程中动画播放超过完成播放所有帧的时间的情况
        	m_currentFrameTime = 0;
    	
        // With 4 frames, stepping from index 3 gives 4, which wraps to 0 when looping or goes back
        // to 3 and stops the animation.
        m_actionIndex++;
        if (m_actionIndex >= m_ani.getFrameNum(m_actionId))
        {
            if (m_Loop)
                m_actionIndex = 0;
            else
            {
                m_actionIndex = m_ani.getFrameNum(m_actionId) - 1;
                m_Animating = false;
            }
            
        }
    }
    
    public final void prevFrame()
    {
        m_currentFrameTime -= m_ani.getDelay(m_actionId, m_actionIndex);
        if(m_currentFrameTime < 0)
        	m_currentFrameTime = 0;

        m_actionIndex--;
        if (m_actionIndex < 0)
        {
            if (m_Loop)
                m_actionIndex = m_ani.getFrameNum(m_actionId) - 1;
            else
            {
                m_actionIndex = 0;
                m_Animating = false;
            }
        }
    }
    
    public int getNowActionId(){
    	return m_actionId;
    }
    
    public int getNowActionIndex(){
    	return m_actionIndex;
    }
    
    public final boolean isActionEnd(){
    	// True on the last frame index even during reverse playback, where the sequence ends at
    	// index 0.
    	return m_actionIndex == m_ani.getFrameNum(m_actionId) - 1;
    }
    
    public void startAnim(int animID, boolean restart, boolean isloop, boolean _reverse)
    {
        m_Reverse = _reverse;
        //if do a restart operation, start again, else continue the last action
        if (restart || m_actionId != animID)
        {
            // A new action or a forced restart begins at the first frame, or at the last when
            // reversed, with no accumulated time.
            m_actionId = animID;
            if (m_Reverse)
                m_actionIndex = m_ani.getFrameNum(m_actionId) - 1;
            else
                m_actionIndex = 0;
            m_currentFrameTime = 0;
        } else
        {
            // Continuing the same action keeps its index and time, only pulling an out-of-range
            // index back into the frame range.
            if(m_actionIndex >= m_ani.getFrameNum(m_actionId))
                m_actionIndex = 0;
            else if(m_actionIndex < 0)
                m_actionIndex = m_ani.getFrameNum(m_actionId) - 1;
        }
        // Loop mode is stored last and governs the steps that follow.
        initialised = true;
        m_Animating = true;
        m_Loop = isloop;
    }
}
