package utils;

/**
 * Draws a frame tiled from the FRAME_* images and records the inner text rectangle; m_text_* is
 * recomputed on every draw, so read it only after draw.
 */
public class YTFrame {
	/* the image needed for a frame */
	public YTImage    [] m_frame    = null;  
	
	/* the editor text rectangle */
	public int         m_text_x     = 0;   
	public int         m_text_y     = 0;
	public int         m_text_w     = 0;
	public int         m_text_h     = 0;
	
	/* frame image indices */
	public final static int FRAME_LEFT_TOP			= 0;
	public final static int FRAME_LEFT_BOTTOM		= 1;
	public final static int FRAME_UP_BAR			= 2;
	public final static int FRAME_DOWN_BAR			= 3;
	public final static int FRAME_LEFT_RIGHT_BAR	= 4;
	
	/**
	 * The array is kept as given and indexed by the FRAME_* constants; draw reads the sizes of
	 * entries 0, 1, 2 and 4, so those must be non-null.
	 */
	public YTFrame(YTImage [] _imgs) {
		m_frame = _imgs;
	}
	
	/*
	 * draw frame
	 */
	public void draw(YTGraphics _painter, int _x, int _y, int _w, int _h, int _backColor, int _anchor) {
		try {
			int real_x = _x;
			int real_y = _y;
			
            // Converts the anchor point to the top-left corner, with HCENTER checked before RIGHT;
            // e.g. _w = 100 with HCENTER moves real_x 50 left.
            if ((_anchor & YTGraphics.HCENTER) != 0) {
            	real_x -= _w >> 1;
            } else if ((_anchor & YTGraphics.RIGHT) != 0) {
            	real_x -= _w;
            }

            if ((_anchor & YTGraphics.VCENTER) != 0) {
            	real_y -= _h >> 1;
            } else if ((_anchor & YTGraphics.BOTTOM) != 0) {
            	real_y -= _h;
            }

            /* all the image needed for the corner(set as square), 
             * so we get the width(or height) of any one side as the bar's width(or height) */
            int h_bar = m_frame[FRAME_LEFT_RIGHT_BAR].m_height;
            int w_bar = m_frame[FRAME_UP_BAR].m_width;

            /* make sure the shortest width(or height) is at least one bar's */
            if (_h < h_bar) {
            	_h = h_bar;
            }
            if (_w < w_bar) {
            	_w = w_bar;
            }

            /* compute the text editor rectangle */
            /* x */
            m_text_x = real_x + m_frame[FRAME_LEFT_TOP].m_width;
            /* y */
            m_text_y = real_y + m_frame[FRAME_LEFT_TOP].m_height;
            /* w */
            m_text_w = _w - (m_frame[FRAME_LEFT_TOP].m_width << 1);
            /* h */
            m_text_h = _h - m_frame[FRAME_LEFT_TOP].m_height - m_frame[FRAME_LEFT_BOTTOM].m_height;

            /* compute the bars width and height in total */
            int bar_w = m_text_w;
            int bar_h = m_text_h;
            // One extra tile covers the remainder; e.g. bar_w = 50 and w_bar = 16 give 4 tiles, 64
            // px, and the overhang is centred below.
            int bar_hn = (bar_w / w_bar) + 1;								//行
            int bar_vn = (bar_h / h_bar) + 1;								//列
            int bar_real_w = w_bar * bar_hn;
            int bar_real_h = h_bar * bar_vn;

            /* the bars position, according to the center point of the frame 
             * calculate the real bars draw position */
            int bar_x = real_x + ((_w - bar_real_w) / 2);
            int bar_y = real_y + ((_h - bar_real_h) / 2) - 5;

            /* color fill first */
            _painter.fillRect(_backColor, bar_x, bar_y, bar_real_w, bar_real_h);

            /* draw horizontal bar */
            int i = 0;
			for (i = 0; i < bar_hn; i++) {
                _painter.drawImage(m_frame[FRAME_UP_BAR], bar_x + i * w_bar, real_y, YTGraphics.TOP | YTGraphics.LEFT);
                _painter.drawImage(m_frame[FRAME_DOWN_BAR], bar_x + i * w_bar, real_y + _h, YTGraphics.BOTTOM | YTGraphics.LEFT);
            }

            /* draw vertical bar */
            int j = 0;
			for (j = 0; j < bar_vn; j++) {
            	_painter.drawImage(m_frame[FRAME_LEFT_RIGHT_BAR], real_x, bar_y + j * h_bar, YTGraphics.TOP | YTGraphics.LEFT);
            	_painter.drawRegion(m_frame[FRAME_LEFT_RIGHT_BAR],
                        0, 0, m_frame[FRAME_LEFT_RIGHT_BAR].m_width, m_frame[FRAME_LEFT_RIGHT_BAR].m_height, 
                        real_x + _w, bar_y + j * h_bar, 
                        YTGraphics.TRANS_MIRROR, YTGraphics.TOP | YTGraphics.RIGHT);
            	// Resets the clip to the full 240x320 area after each tile, discarding any clip
            	// the caller set.
            	_painter.clipAll();
            }

            /* draw the corner */
            _painter.drawImage(m_frame[FRAME_LEFT_TOP], real_x, real_y, YTGraphics.TOP | YTGraphics.LEFT);
            _painter.drawImage(m_frame[FRAME_LEFT_BOTTOM], real_x, real_y + _h, YTGraphics.BOTTOM | YTGraphics.LEFT);

            // The right corners are the left images mirrored and anchored at the right edge real_x
            // + _w.
            _painter.drawRegion(m_frame[FRAME_LEFT_TOP],
                    0, 0, m_frame[FRAME_LEFT_TOP].m_width, m_frame[FRAME_LEFT_TOP].m_height, 
                    real_x + _w, real_y, 
                    YTGraphics.TRANS_MIRROR, YTGraphics.TOP | YTGraphics.RIGHT);

            _painter.drawRegion(m_frame[FRAME_LEFT_BOTTOM],
                    0, 0, m_frame[FRAME_LEFT_BOTTOM].m_width, m_frame[FRAME_LEFT_BOTTOM].m_height, 
                    real_x + _w, real_y + _h, 
                    YTGraphics.TRANS_MIRROR, YTGraphics.BOTTOM | YTGraphics.RIGHT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
