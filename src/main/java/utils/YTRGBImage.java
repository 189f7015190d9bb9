/*
 * Keeps an image's ARGB pixels and derives a working copy from them. fade masks the alpha of that
 * copy, and fadein and fadeout step a shared curAlpha and call fade once per call. negative
 * inverts the colours. startFadeIn or startFadeOut must set curAlpha before the stepping calls.
 * getRGBImage builds an Image from whatever the working copy holds at that moment.
 */
package utils;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * m_originalrgbdata holds the source ARGB pixels. m_rgbdata starts all zero (fully transparent)
 * until fade, negative or resetRGBData fill it.
 */
public class YTRGBImage {
    private int m_width = 0;  
    private int m_height = 0;  
    private int[] m_rgbdata = null;    
    private int curAlpha;
    private int[] m_originalrgbdata = null;
    
    public YTRGBImage(Image _img) throws IOException {  
    	//1.获得其宽度与高度  
        m_width = _img.getWidth();  
        m_height = _img.getHeight();       
        //2.新建一个数组，存放这个图像的所有象素，共m_width*m_height个RGB  
        //注意给数组分配的空间  
        m_rgbdata = new int[m_width*m_height];
        m_originalrgbdata = new int[m_width*m_height];
     
        //3.把这段内存填充为原始图像的RGB值，默认的模式就是RGB默认模式，每个象素对应一个整型值，也就是RGB都占用8bits  
        _img.getRGB(m_originalrgbdata, 0, m_width, 0, 0, m_width, m_height);   
    }  
   
    //使图像变浅还是变深，增加"灯光的效果"  
    public void fade(int alpha)
    {
    	// Only pixels with nonzero source alpha are written. An AND with alpha + 0x00ffffff keeps
    	// the RGB bits and masks the alpha byte, so 0xFF123456 under 0x80000000 becomes
    	// 0x80123456.
    	for (int i = 0; i < m_rgbdata.length; i++)
    	{
    		if( (m_originalrgbdata[i] & 0xff000000) != 0 )
    			m_rgbdata[i] = m_originalrgbdata[i] & (alpha + 0x00ffffff);
    	}
    }
    
    /**
     * Alpha steps of 3, 6 and 9. Each divides 0xFC (252), so fadein and fadeout reach their exact
     * end values when one speed is used for the whole fade.
     */
    private final int[] FADE_SPEED = {(0x03 << 24), (0x06 << 24), (0x09 << 24)};
	public int getFadeSpeed(int type)
	{
		if( type < 0 )
		{
			return FADE_SPEED[0];
		}
		else
		if( type > FADE_SPEED.length - 1 )
		{
			return FADE_SPEED[FADE_SPEED.length - 1];
		}
		else
		{
			return FADE_SPEED[type];
		}
	}
	
	public void setAlpha(int _in)
	{
		curAlpha = _in;
	}
	
	public void startFadeIn()
	{
		setAlpha(0);
	}
	
	/**
	 * With step 3, 84 calls take curAlpha from 0 to 0xFC000000. The int wraps negative on the way,
	 * which leaves the bit pattern unaffected. True comes on the call after the end value is
	 * reached.
	 */
	public boolean fadein(int speed)
	{
		if( curAlpha == 0xFC000000 )
			return true;
		
		curAlpha += getFadeSpeed(speed);
		
		fade(curAlpha);
		
		return false;
	}
	
	
	
	/**
	 * A new array is all zero, which means fully transparent. When show is set, the source pixels
	 * are copied in instead.
	 */
	public void resetRGBData(boolean show) // 黑屏不需要做任何渐变
	{
		m_rgbdata = null;
		m_rgbdata = new int[m_width*m_height];
		if( show )
			System.arraycopy(m_originalrgbdata, 0, m_rgbdata, 0, m_rgbdata.length);
	}
	
	public void startFadeOut()
	{
		setAlpha(0xFC000000);
	}
	
	public boolean fadeout(int speed)
	{
		if( curAlpha == 0 )
			return true;
		
		curAlpha -= getFadeSpeed(speed);
		
		fade(curAlpha);
		
		return false;
	}
    //设置负底片, 底片 红 绿 蓝 互 反  
    public void negative() 
    {  
    	int r = 0;  
        int g = 0;  
        int b = 0;
        int a = 0;
    	int argb = 0;
	    for(int i = 0 ; i < m_height ; i ++)  
	    {  
	        for(int ii = 0 ; ii < m_width ; ii ++)  
	        {                 
	        	argb =  m_originalrgbdata[i*m_width+ii];
	        	// The >> 24 sign-extends, but a << 24 shifts those bits out again, so the alpha
	        	// byte survives. For example, 0xFF102030 becomes 0xFFEFDFCF.
	        	a = (argb&0xff000000)>>24;
		    	r = 255 - ((argb&0x00ff0000)>>16);//颜色反转  
		        g = 255 - ((argb&0x0000ff00)>>8);  
		    	b = 255 - (argb&0x000000ff);  
		    	m_rgbdata[i*m_width+ii] = a<<24 | r<<16 | g<<8 | b;  
	        }  
	    }  
    }  
      
    //生成新的图像  
    public Image getRGBImage()
    {
        return Image.createRGBImage(m_rgbdata, m_width, m_height, true); 
    }
    
  //生成原图像  
    public Image getOriginalImage()
    {
        return Image.createRGBImage(m_originalrgbdata, m_width, m_height, true); 
    }
}
