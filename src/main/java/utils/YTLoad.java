/*
 * Shows a loading screen of eight egg animations, each built from its own image /le0.png to
 * /le7.png with the shared /loadingegg.ad data, plus a separate progress bar. update advances only
 * the current egg; when that egg's action ends, it restarts the egg and moves on, wrapping from 7
 * to 0, so the eggs take turns. render draws all eight eggs on every frame.
 */
package utils;

import main.YTCanvas;

/**
 * loading
 */
public class YTLoad{
	
    private final int COLOR_LOAD			   = YTGraphics.COLOR_BLACK;
    private final int COLOR_LOADINGBAR      = YTGraphics.COLOR_WHITE;
    private YTAnimation[] ani_loadingegg		= null;
    private YTAniManager[] animan_loadingegg   = null;
    private YTImage[] img_eggs				= null;
    private YTCanvas m_canvas                        = null;
    
    private int m_showIndex = 0;
    
    public YTLoad(YTCanvas _canvas) {
    	m_canvas = _canvas;
    	m_showIndex = 0;
        ani_loadingegg = new YTAnimation[8];
        animan_loadingegg = new YTAniManager[8];
        img_eggs = new YTImage[8];
        for(int i = 0; i < 8; i++){
	        img_eggs[i] = new YTImage("/le" + i + ".png");
	        ani_loadingegg[i] = new YTAnimation();
	        ani_loadingegg[i].init("/loadingegg.ad", new YTImage[]{img_eggs[i]});
	
	        animan_loadingegg[i] = new YTAniManager(ani_loadingegg[i]);
	        animan_loadingegg[i].startAnim(0,true,false,false);
        }
    }
    
    public void render(YTGraphics _render, int progress) {
    	try{
    		int showId = progress/25;
    		if(showId > 8)showId = 8;
    		for(int i = 0; i < 8; i ++){
                    // Eggs sit 22 pixels apart, at x 43 for the first and on y 155 for all of
                    // them.
                    animan_loadingegg[i].draw(_render, 32+22*i + 11, 155, false, false);
    		}
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }	
    public void resetloading(){
    	// Rewinds every egg and gives the turn back to the first one.
    	m_showIndex = 0;
    	for(int i = 0; i < 8; i ++){
    		animan_loadingegg[i].startAnim(0,true,false,false);
    	}
    }
    
    public void update(int timeStep){
        animan_loadingegg[m_showIndex].updateAnim(timeStep);
        if(animan_loadingegg[m_showIndex].isActionEnd()){
	        animan_loadingegg[m_showIndex].startAnim(0,true,false,false);
	        m_showIndex ++;
	        if(m_showIndex > 7){
	        	m_showIndex = 0;
	        }
        }
    }
    
    
	/**
     * loading bars
     * @param loadingPercent
     */
    public final void renderLoadingBar(YTGraphics render, int loadingPercent) {
    	final int BAR_W = 100;
		final int BAR_H = 3;
		// The outline is passed one pixel less than the box size, so it spans x 68 to 171 around
		// the bar at 70 to 169. Its style of -1 keeps the current stroke style.
		final int BAR_BOX_W = BAR_W + 4;//4 is 2*BAR_BOX_LINE_WIDTH
		final int BAR_BOX_H = BAR_H + 4;
		final int BAR_X = 70;				// 绘制loadingBar的锚点X坐标
		final int BOX_BOTTOM_MARGIN = 4;
		final int BAR_Y = 156;			// 绘制loadingBar的锚点Y坐标

		// Multiplying by 41 and shifting right by 12 approximates dividing by 100: 50 percent
		// gives 205000 >> 12 = 50 pixels, and 100 percent gives 100.
		int BAR_LOADED_W = (BAR_W * loadingPercent * 41) >> 12;

		// render the loading bar frame
		render.drawRect(COLOR_LOADINGBAR, -1, BAR_X - 2, BAR_Y - 2, BAR_BOX_W-1, BAR_BOX_H-1);

		// render the loading bar progress
		render.fillRect(COLOR_LOADINGBAR, BAR_X, BAR_Y, 
				 BAR_LOADED_W, BAR_H);
    }
    
}
