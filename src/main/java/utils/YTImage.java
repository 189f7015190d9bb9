/*
 * Wraps a MIDP Image, reading its width and height once at construction. Static helpers build
 * images from resources, raw bytes or pixel edits. The paletted path edits a PNG byte array in
 * place: analyze finds the PLTE chunk and stores its offsets in static fields, replaceColor
 * rewrites palette entries through those fields, and CRCChecksum rewrites the chunk checksum.
 * These three must run in that order on the same array before the bytes are decoded.
 */
package utils;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Image Encapsulation class
 */
public class YTImage {
	/**
	 * analyze sets these for the last array it was given, and every call shares them, so they stay
	 * valid only while one paletted image is being built.
	 */
	private static int paletteOffset = 0;
	private static int CRCOffset = 0;
	private static int paletteColors = 0;
	
	public Image m_image     = null;
    public int   m_width     = 0;
    public int   m_height    = 0;
    
    /**
     * constructor
     * @param _img
     */
    public YTImage(Image _img) {
    	m_image = _img;
    	/* update the image proportions */
		m_width = m_image.getWidth();
		m_height = m_image.getHeight();
    }
    /**
     * constructor
     * @param _res image path
     */
    public YTImage(String _res){
    	// If loading fails, loadImage returns null, and reading the size below then throws
    	// NullPointerException.
    	m_image = loadImage(_res);
    	/* update the image proportions */
		m_width = m_image.getWidth();
		m_height = m_image.getHeight();
    }
    
    public YTImage(byte[] _data) {
    	m_image = loadImage(_data);
    	/* update the image proportions */
		m_width = m_image.getWidth();
		m_height = m_image.getHeight();
    }
    
    /*
     * load image of _res
     */
	public static final Image loadImage(String _res) {
		try {
			return Image.createImage(_res);
		} catch(Exception ex) {
			YTUtils.printOut("load image " + _res + " error!!!");
		}
		return null;
	}
	
	/*
	 * load image from data
	 */
	public static final Image loadImage(byte[] _data) {
		try {
			return Image.createImage(_data, 0, _data.length);
		} catch(Exception ex) {
			YTUtils.printOut("load image data error!!!");
			return null;
		}
	}
	/**
     * create transparent image
     * process the png alpha
     * @param _w
     * @param _h
     * @return
     */
    public static final Image createTransparentImage(int _w, int _h) {
    	Image _temp = null;
    	try {
    		// A new mutable image is filled white, so every pixel matches the test below and has
    		// its alpha cleared, giving a fully transparent image.
    		_temp  = Image.createImage(_w, _h);
    		int[] _data	= new int[_w * _h];

    		/* alpha */
    		_temp.getRGB(_data, 0, _w, 0, 0, _w, _h);
    		_temp = null;
    		YTUtils.doGC();
    		for (int i = 0; i < _data.length; i++) {
    			if ((_data[i] & 0x00FFFFFF) == 0x00FFFFFF)
    				_data[i] &= 0x00FFFFFF;
    		}
    		
    		return Image.createRGBImage(_data, _w, _h, true);
    	} catch (Exception ex) {
    		YTUtils.printOut("create Transparent image error!!");
    	}
    	
    	return null;
    }
    
    /**
     * create image
     * alphaColor hava alpha
     * @param originalImg
     * @param alphaColor 
     * @return
     */
    public static final Image createAlphaImage(Image originalImg, int alphaColor) {
    	short w		= (short) originalImg.getWidth();//通过原图，取得原图的宽高
        short h		= (short) originalImg.getHeight();

        int[] imgData = new int[w * h];
        originalImg.getRGB(imgData, 0, w, 0, 0, w, h);//把原图的argb值存到数组里面
        //imgData的每个元素表示原图的每个像素点
        for (int i = 0; i < imgData.length; i++) {	//对每个像素点进行修改
			// A pixel matches when it has every bit of alphaColor set, and it is then reduced to
			// alphaColor. With 0x00FF00FF, the pixel 0xFFFF00FF becomes 0x00FF00FF, which is
			// transparent, and a white pixel matches too.
			if ((imgData[i] & alphaColor) == alphaColor)	//将某些颜色的alpha值修改成0，其余的像素点仍保持其原alpha值
				imgData[i] &= alphaColor;
		}
        
        return Image.createRGBImage(imgData, w, h, true);
    }
    public static final Image createPalettedImageFromByteData(byte[] _data,
			int[] _old, int[] _new) throws IOException {
    	if(_data == null) {
    		YTUtils.printOut("create paletted Image error");
    		return null;
    	}
		// 分析Palette信息
		analyze(_data);
		
		// 将_old的颜色修改为_new的颜色
		for (int i = 0; i < _old.length; i++) {
			replaceColor(_data, _old[i], _new[i]);
		}
		
		// 刷新CRC值
		CRCChecksum(_data);
		
		return Image.createImage(_data, 0, _data.length);
	}
    
    private static void analyze(byte[] _data) {
		// Chunks begin after the 8-byte PNG signature. The data must contain a PLTE chunk; without
		// one, the loop reads past the array end and throws.
		int offset = 8;
		int chunkLen = 0;
		while (_data[offset + 4] != 'P' || _data[offset + 5] != 'L'
				|| _data[offset + 6] != 'T' || _data[offset + 7] != 'E') {
			chunkLen = YTUtils.readInt(_data, offset);
			offset += 4 + 4 + chunkLen + 4; // [length] + [type] + [data] + [crc]
		}
		chunkLen = YTUtils.readInt(_data, offset);
		// Each palette entry is three bytes: red, green, blue. The entries start after the chunk's
		// length and type fields, and the CRC follows right after them.
		paletteColors = chunkLen / 3;
		paletteOffset = offset + 8;
		CRCOffset = offset + 8 + chunkLen;
	}

	private static void replaceColor(byte[] _data, int oldColor, int newColor) {
		byte rr = (byte) ((oldColor >> 16) & 0xFF);
		byte gg = (byte) ((oldColor >> 8) & 0xFF);
		byte bb = (byte) (oldColor & 0xFF);
		// Only the first matching entry changes, because the loop breaks after it.
		for (int i = 0, offset = paletteOffset; i < paletteColors; i++, offset += 3) {
			if (rr == _data[offset] && gg == _data[offset + 1]
					&& bb == _data[offset + 2]) {
				_data[offset] = (byte) ((newColor >> 16) & 0xFF);
				_data[offset + 1] = (byte) ((newColor >> 8) & 0xFF);
				_data[offset + 2] = (byte) (newColor & 0xFF);
				break;
			}
		}
	}

	private static void CRCChecksum(byte[] _data) {
		// The chunk CRC covers the type field and the palette data, so it starts 4 bytes before
		// the palette. The result is stored big-endian in the four bytes after the palette.
		int checksum = YTCRC.sum(_data, paletteOffset - 4, paletteColors * 3 + 4);

		_data[CRCOffset] = (byte) ((checksum >> 24) & 0xFF);
		_data[CRCOffset + 1] = (byte) ((checksum >> 16) & 0xFF);
		_data[CRCOffset + 2] = (byte) ((checksum >> 8) & 0xFF);
		_data[CRCOffset + 3] = (byte) (checksum & 0xFF);
	}
}
