/*
 * Wraps one MIDP Graphics held in m_g, which setGraphics stores and endGraphics clears, so drawing
 * calls work only between those two calls. Each shape primitive first sets the colour it is given.
 * The anchor and transform constants have the same values as the platform's, so they pass straight
 * through. Region and digit drawing narrow the clip, draw a whole image shifted, then reset the
 * clip. A screen fade is kept in static fields shared by every instance: the start and stop
 * methods set level and direction, updateFading steps the level over time, and renderFade paints
 * it as a translucent overlay.
 */
package utils;

import javax.microedition.lcdui.Graphics;

/**
 * the graphics encapsulation class
 */
public class YTGraphics {
	public Graphics m_g = null;						

	/**
	 * These values match the transform constants of javax.microedition.lcdui.game.Sprite, so they
	 * are passed unchanged to Graphics.drawRegion.
	 */
	public static final int TRANS_NONE				= 0;		//0度旋转
	public static final int TRANS_ROT90				= 5;		//90度旋转
	public static final int TRANS_ROT180			= 3;		//180度旋转
	public static final int TRANS_ROT270			= 6;		//270度旋转
	public static final int TRANS_MIRROR			= 2;		//水平镜像
	public static final int TRANS_MIRROR_ROT90		= 7;//水平镜像后，再顺时针旋转90度
	public static final int TRANS_MIRROR_ROT180		= 1;//水平镜像后，再顺时针旋转180度
	public static final int TRANS_MIRROR_ROT270		= 4;//水平镜像后，再顺时针旋转270度
	
	/**
	 * These values match the Graphics anchor constants. One horizontal and one vertical flag are
	 * ORed together, so TOP|LEFT is 0x14.
	 */
	public static final int TOP 					= 0x10;
	public static final int BOTTOM 					= 0x20;
	public static final int LEFT                  	= 0x04;
	public static final int RIGHT                 	= 0x08;
	public static final int VCENTER					= 0x02;
	public static final int HCENTER					= 0x01;
	
	public static final int COLOR_BLACK = 0;
	public static final int COLOR_WHITE             = 0xFFFFFF;
	public static final int COLOR_RED               = 0xFF0000;
	public static final int COLOR_YELLOW            = 0xFFFF00;
	public static final int COLOR_ORANGE            = 0xFF4500;
	public static final int COLOR_PINK              = 0xFF00FF;
	public static final int COLOR_BROWN             = 0x802A2A;
	public static final int COLOR_BLUE              = 0x0000FF;
	public static final int COLOR_GREEN             = 0x00FF00;
	public static final int COLOR_PURPLE            = 0xA020F0;//紫色
	
	/**
	 * Only the low byte of the level sets the overlay alpha in renderFade: 0xFFFFFF gives a fully
	 * transparent overlay and 0 a fully opaque one.
	 */
	private static int             m_fadeLevel;
	private static int             m_fadeColor;
	/**
	 * A direction of +1 moves the level toward 0xFFFFFF and -1 moves it toward 0.
	 */
	private static int             m_fadeDir;
	/**
	 * This is a step size for setFadeStep. Starting from 0, the level passes 0xFFFFFF on the
	 * eighth step and is clamped there.
	 */
	public static final int        FADE_STEP = 0x202020;
	
	/**
	 * Get Graphics related method
	 */
	public Graphics getGraphics() {
		return m_g;
	}
	public void setGraphics(Graphics _g) {
		// A held Graphics is never replaced, so endGraphics must clear it before another can be
		// set. A null argument is ignored.
		if((null == m_g) && (null != _g)) {
			m_g = _g;
		}
	}
	
	public void endGraphics() {
		m_g = null;
	}
	
	/**
	 * draw rectangle
	 */
	public void drawRect(int _color, int _style, int _x,int _y, int _w,int _h) {
    	m_g.setColor(_color);
		// Any other style value, such as -1, leaves the stroke style from an earlier call in
		// force.
		if((_style == Graphics.SOLID)||(_style == Graphics.DOTTED))
			m_g.setStrokeStyle(_style);
    	m_g.drawRect(_x, _y, _w, _h);
    }
    
    /**
     * draw line
     */
    public void drawLine(int _color, int _style, int _sx, int _sy, int _ex, int _ey) {
    	m_g.setColor(_color);
		if((_style == Graphics.SOLID)||(_style == Graphics.DOTTED))
			m_g.setStrokeStyle(_style);
    	m_g.drawLine(_sx, _sy, _ex, _ey);
    }
	
    /**
     * draw arc
     */
    public void drawArc(int _color, int _style, int _x,int _y, int _w,int _h, int _sa,int _da){
    	m_g.setColor(_color);
    	if((_style == Graphics.SOLID)||(_style == Graphics.DOTTED))
    		m_g.setStrokeStyle(_style);
    	m_g.drawArc(_x, _y, _w, _h, _sa, _da);
    }
    
     /**
     * draw round corner rectangle
     */
    public void drawRoundRect(int _color, int _style, int _x,int _y, int _w,int _h, int _hw,int _vh) {
    	m_g.setColor(_color);
    	if((_style == Graphics.SOLID)||(_style == Graphics.DOTTED))
    		m_g.setStrokeStyle(_style);
    	m_g.drawRoundRect(_x, _y, _w, _h, _hw, _vh);
	}
    /**
     * fill rectangle
     */
    public void fillRect(int _color, int _x,int _y, int _w,int _h){
		m_g.setColor(_color);
		
		m_g.fillRect(_x, _y, _w,_h);
		}
    
    /**
     * fill arc
     */
    public void fillArc(int _color, int _x,int _y, int _w,int _h, int _sa,int _da){
    	m_g.setColor(_color);
    	m_g.fillArc(_x, _y, _w, _h, _sa, _da);
    }
    
    /**
     * fill round corner rectangle
     */
    public void fillRoundRect(int _color, int _x,int _y, int _w,int _h, int _hw,int _vh)
    {
    	m_g.setColor(_color);
    	m_g.fillRoundRect(_x, _y, _w, _h, _hw,_vh);
	}
    
    /**
     * clip area
     */
    public void clipArea(int _x, int _y, int _w,int _h){
        m_g.setClip(_x, _y, _w, _h);
    }
    public void clipAll() {
    	// Resets the clip to a fixed 240 by 320 area at the origin, not to whatever clip was in
    	// force before.
    	clipArea(0, 0, 240, 320);
    }

	public int getClipX() {
    	return m_g.getClipX();
	}
	public int getClipY() {
    	return m_g.getClipY();
	}
	public int getClipWidth() {
    	return m_g.getClipWidth();
	}
	public int getClipHeight() {
    	return m_g.getClipHeight();
	}
	
    
    /**
     * draw image
     */
    public void drawImage(YTImage _image, int _x, int _y, int _anchor) throws Exception {
    	if(null == _image) {
    		return;
    	}
    	
    	m_g.drawImage(_image.m_image, _x, _y, _anchor);
    }
    
    /**
     * draw font
     */
    public void drawString(String _str, int _x, int _y, int _anchor) {
    	m_g.drawString(_str, _x, _y, _anchor);
    }
    
    public void drawRGB(int[] _data, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha){
        m_g.drawRGB(_data, offset, scanlength, x, y, width, height, processAlpha);
    }
    
    /**
     * render alpha rectangle
     */
    public void renderAlphaRect(int x, int y, int width, int height, int alpha){
        // The alpha argument is used as the whole ARGB value of every pixel, so it carries the
        // colour as well as the opacity.
        int[] colorArray = new int[width];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = alpha;
        }
        // scanlength 0 repeats the single row for every line
        m_g.drawRGB(colorArray, 0, 0, x, y, width, height, true);
    }
    
    /**
     * draw region
     * @throws Exception 
     */
    public void drawRegion(YTImage _image,
    						int _distx, int _disty, int _w, int _h, 
    						int _x, int _y, 
    						int _anchor) throws Exception {
    	// The current clip is saved here so it can be restored after drawing through a narrowed
    	// one.
    	int clipx = this.getClipX();
    	int clipy = this.getClipY();
    	int clipwidth = this.getClipWidth();
    	int clipheight = this.getClipHeight();
		
    	// RIGHT is checked before HCENTER, and BOTTOM before VCENTER. For TOP|RIGHT with _x 100
    	// and _w 20, the region spans x 80 to 100.
    	if((_anchor & RIGHT) == RIGHT){
            _x -= _w;
        }
        else if((_anchor & HCENTER) == HCENTER) {
            _x -= (_w>>1);
        }

        if((_anchor & BOTTOM) == BOTTOM) {
            _y -= _h;
        }
        else if((_anchor & VCENTER) == VCENTER) {
            _y -= (_h >>1);
        }
        
        // Only the destination rectangle stays drawable. Shifting the whole image back by the
        // source offset therefore shows just the _w by _h part that starts at (_distx, _disty).
        clipArea(_x, _y, _w, _h);
        
		drawImage(_image, _x-_distx, _y-_disty, TOP|LEFT);
        
        // Restoring the saved clip keeps later drawing unaffected by this call.
        clipArea(clipx, clipy, clipwidth, clipheight);
    }
    
    /**
     * draw region
     * @throws Exception 
     */
    public void drawRegion(YTImage _image,
    						int _distx, int _disty, int _w, int _h, 
    						int _x, int _y, 
    						int _trans, int _anchor) throws Exception{
		// An untransformed region uses the clip-based version above. Every other transform goes to
		// the platform drawRegion with the anchor passed through.
		if(_trans == TRANS_NONE){
			drawRegion(_image, _distx, _disty, _w, _h, _x, _y, _anchor);
			return;
		}
		else{
			m_g.drawRegion(_image.m_image, _distx, _disty, _w, _h, _trans, _x, _y, _anchor);
		}
    }

    /**
     * set colour
     */
    public void setColor(int _color) {
		m_g.setColor(_color);
	}
    
    /**
     * set font
     */
    public void setFont(YTFont _font) {
		m_g.setFont(_font.getFont());
	}
    
    
    
    /**
     * draw Number
     * @_align: refer anchor in {@linkplain Graphics}
     */
    public void drawNumber(String _str, int _x, int _y,
    						int _align, YTImage _image) {
    	if(_str == null)
    		return;
    	int _len = _str.length();
    	// The image is a strip of twelve equal glyph cells, so its width is divided by 12.
    	int _w = _image.m_width / 12;
    	int _h = _image.m_height;
    	if ((_align & BOTTOM) == BOTTOM)
            _y -= _h;
        else if ((_align & VCENTER) == VCENTER)
            _y -= _h / 2;

        if ((_align & HCENTER) == HCENTER) {
            _x -= _w * _len / 2;
        }
        else if ((_align & RIGHT) == RIGHT) {
            _x -= _w * _len;
        }
        
        for (int i = 0; i < _len; i++) {
            char c = _str.charAt(i);
            int _nShift = -1;
            // The characters '/' through ':' map to cells 0 to 11, with '0' to '9' in cells 1 to
            // 10. Any other character leaves its cell blank but still takes up its width.
            if (c >= '/' && c <= ':')
                _nShift = c - '/';
            if (_nShift >= 0) {
            	// Worked example: with glyph width 10, "12" anchored HCENTER at x 50 starts at x
            	// 40. '1' is cell 2, so the strip is drawn at x 20, and the clip from 40 to 50
            	// shows only that cell.
            	clipArea(_x + _w * i, _y, _w, _h);
                try {
					drawImage(_image, _x + _w * i - _nShift * _w, _y, TOP|LEFT);
				} catch (Exception e) {
				}
            }
        }
        // The call ends with the fixed full-screen clip, not the clip that was held before it.
        clipAll();
    }
    
    /**
     * combine a transform with horizontal and/or vertical flipping
     */
    public int getMultiTrans(int _trans, boolean flip_x, boolean flip_y) {
    	// Only TRANS_NONE, TRANS_MIRROR, TRANS_ROT180 and TRANS_MIRROR_ROT180 are mapped; a flip
    	// of any other transform falls through to TRANS_NONE. A horizontal flip toggles the
    	// mirror, a vertical flip toggles mirror plus 180 degrees, and both flips together toggle
    	// a 180-degree turn.
    	if(!flip_x && !flip_y)
    		return _trans;
    	
    	if(flip_x && !flip_y) {	/* flip x */
    		switch(_trans) {
    		case TRANS_NONE:
    			return TRANS_MIRROR;
    		case TRANS_MIRROR_ROT180:
    			return TRANS_ROT180;
    		case TRANS_MIRROR:
    			return TRANS_NONE;
    		case TRANS_ROT180:
    			return TRANS_MIRROR_ROT180;
    		}
    	}
    	else if(!flip_x && flip_y) {	/* flip y */
    		switch(_trans) {
    		case TRANS_NONE:
    			return TRANS_MIRROR_ROT180;
    		case TRANS_MIRROR_ROT180:
    			return TRANS_NONE;
    		case TRANS_MIRROR:
    			return TRANS_ROT180;
    		case TRANS_ROT180:
    			return TRANS_MIRROR;
    		}
    	}
    	else {	/* flip x and y */
    		switch(_trans) {
    		case TRANS_NONE:
    			return TRANS_ROT180;
    		case TRANS_MIRROR_ROT180:
    			return TRANS_MIRROR;
    		case TRANS_MIRROR:
    			return TRANS_MIRROR_ROT180;
    		case TRANS_ROT180:
    			return TRANS_NONE;
    		}
    	}
    	return TRANS_NONE;
    }
    
    
    /**
     * Holds the time gathered since the last fade step; updateFading takes a step once it reaches
     * 100.
     */
    private static int       		m_fadeTime      = 0;
    /**
     * Side length of the square ARGB tile used to paint the fade; m_fadeRGB holds 44 times 44
     * pixels.
     */
    private static final int        FADE_IMAGE_WIDTH = 44;
    private static final int        FADE_IMAGE_HEIGHT = 44;
    
    public static void startFadeOut() {
    	// Fading out starts at the transparent end and moves toward an opaque overlay.
    	m_fadeLevel = 0xFFFFFF;
    	m_fadeDir = -1;
    	m_fading = true;
    }
    
    public static void startFadeIn() {
        m_fadeLevel = 0x00;
        m_fadeDir = 1;
        m_fading = true;
    }
    
    /**
     * Clears m_fading and leaves the level at the transparent end.
     */
    public static void stopFade() {
        m_fadeLevel = 0xFFFFFF;
        m_fadeDir = -1;
        m_fading = false;
    }
    
    /**
     * whether the fade has reached its end level
     */
    public static boolean fadeColourReached() {    	
        // Returns true at 0xFFFFFF when rising and at 0 when falling, which are exactly the values
        // updateFading clamps to. m_fading stays set once the end is reached; only stopFade clears
        // it.
        return (((m_fadeDir > 0) && (m_fadeLevel >= 0xFFFFFF)) ||
        		(m_fadeDir < 0) && (m_fadeLevel <= 0x00));
    }
    
    public static void setFadeColor(int c) {
    	m_fadeColor = c;
    }
    private static boolean       	m_fading           = false;
    public static boolean isFading() {
        return m_fading;
    }
    
    public static boolean isFadingOut() {
        return isFading() && m_fadeDir == -1;    
    }
    
    public static boolean isFadingIn() {
        return isFading() && m_fadeDir == 1;    
    }
    
    public static int getFadeDir() {
        return m_fadeDir;
    }
    
    private static int             m_fadeStep;	//淡化的速度
    public static void setFadeStep(int step) {
        m_fadeStep = step;
    }
    
    public static int getFadeStep() {
        return m_fadeStep;
    }
    
    
    /**
     * The timer resets to 0 instead of keeping the excess, so with _timeStep 60 a step happens
     * every second call, at 120. After each step the level is clamped at 0xFFFFFF or 0, depending
     * on direction.
     */
    public static void updateFading(int _timeStep) {
        if(m_fading) {
            m_fadeTime += _timeStep;
            if(m_fadeTime >= 100) {
                m_fadeLevel += (m_fadeDir * m_fadeStep);
                m_fadeTime = 0;
                
                if( (m_fadeDir > 0) && (m_fadeLevel >= 0xFFFFFF)) {
                		m_fadeLevel = 0xFFFFFF;
                }
                else if((m_fadeDir < 0) && (m_fadeLevel <= 0x00)) {
                    m_fadeLevel = 0x00;
                }
            }
        }
    }
	
    /**
     * render screen fading
     */
    public void renderFade(int _x, int _y, int _w, int _h) {
    	if(m_g == null)
    		return;
    	// Alpha is 255 minus the low byte of the level, placed above the fade colour's bits, which
    	// are ORed in. Level 0 gives alpha 255, a fully opaque overlay.
    	int COLOR = ((255-(m_fadeLevel & 0xff)) <<24) | m_fadeColor;
    	System.out.println(COLOR);
    	// The tile buffer is refilled only when the colour changes, which is judged by its first
    	// pixel.
    	if(COLOR != m_fadeRGB[0]) {
    		int NUM = m_fadeRGB.length;
    		for(int i = 0; i < NUM; i++) {
    			m_fadeRGB[i] = COLOR;
    		}
    	}

    	int START_X = _x;
    	int START_Y = _y;
    	int END_X = START_X + _w;
    	int END_Y = START_Y + _h;
    	//一般来说，一整块黑色的fade图片不可能将整个屏幕覆盖，所以需要分块绘制
    	// The last tile of a row or column is cut to the area, so nothing is drawn past it.
    	for(int x = START_X; x < END_X; x += FADE_IMAGE_WIDTH) {
    		for(int y = START_Y; y < END_Y; y += FADE_IMAGE_HEIGHT) {
    	    	// A scan length of 44 matches the tile width. For an area 240 wide, columns start
    	    	// at 0, 44 and so on up to 220, and the last column is drawn 20 pixels wide.
    	    	m_g.drawRGB(m_fadeRGB, 0, FADE_IMAGE_WIDTH, x, y,
    	        		Math.min(FADE_IMAGE_WIDTH, END_X - x), Math.min(FADE_IMAGE_HEIGHT, END_Y - y), true);
    		}
    	}
    }
    
    /**
     * Shared by all instances, this is the single-colour ARGB tile that renderFade paints.
     */
    private static final int[] m_fadeRGB = new int[FADE_IMAGE_WIDTH*FADE_IMAGE_HEIGHT];
    
    /**
	 * render the shade
	 */
	public static final void drawShadeRect(Graphics g,int color,int x,int y,int width,int height) {
		// The buffer holds four identical rows. Five strips of up to four rows each cover the 20
		// rows starting at y.
		int[] rgb = getShadeColor(color,width);
		int shade_height = 20;
		for(int by=y;by<y+shade_height;by+=4){
			int nTemp = y+shade_height-(by-y);
			// The strip height is capped at 4 because the buffer has only four rows.
			nTemp = nTemp>4?4:nTemp;
			g.drawRGB(rgb, 0, width, x, by, width, nTemp, true);
		}
	}

	/**
	 * 获取阴影的颜色
	 */
	public static final int[] getShadeColor(int color,int width) {
		int shadeWidth = width;
		int nRgbData = shadeWidth * 4;
		int[] rgb = new int[nRgbData];
		int alpha = -127;
		for(int i=0;i<shadeWidth;i++) {
			alpha = -127+i;
			// Alpha is 128 minus (i - 127), so column 0 gets 255 and each column to the right is
			// one step more transparent. Since colour is ORed in, its top byte adds to these alpha
			// bits.
			int col = color | (128-alpha)<<24;
			rgb[i] = col;
			rgb[i+shadeWidth] = col;
			rgb[i+shadeWidth*2] = col;
			rgb[i+shadeWidth*3] = col;
		}
		return rgb;
	}
}
