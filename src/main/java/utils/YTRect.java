/*
 * A plain rectangle given by its top-left corner and size, built from four array values, copied
 * field by field and tested for overlap.
 */
package utils;

public class YTRect
{
	public int start_x = 0;
	public int start_y = 0;
	public int rect_w = 0;
	public int rect_h = 0;
	
	public YTRect()
	{
		
	}
	
	public YTRect(short[] _data)
	{
		// A null array or one with fewer than four entries leaves every field at 0.
		if( _data != null && _data.length >= 4 )
		{
			start_x = _data[0];
			start_y = _data[1];
			
			rect_w = _data[2];
			rect_h = _data[3];
		}
	}
	
	public YTRect(int[] _data)
	{
		if( _data != null && _data.length >= 4 )
		{
			start_x = _data[0];
			start_y = _data[1];
			
			rect_w = _data[2];
			rect_h = _data[3];
		}
	}
	
	public YTRect copy()
	{
		YTRect rect = new YTRect();
		
		rect.start_x = start_x;
		rect.start_y = start_y;
		rect.rect_w = rect_w;
		rect.rect_h = rect_h;
		
		return rect;
	}
	
	/**
	 * Example: (0,0,10,10) and (10,0,5,5) share the edge x = 10, so the test returns true.
	 */
	public boolean intersectWith(YTRect _rect)
	{
		// Edges that only touch count as a hit, as in YTCanvas.collision.
		return start_x <= _rect.start_x + _rect.rect_w && _rect.start_x <= start_x + rect_w
				&& start_y <= _rect.start_y + _rect.rect_h && _rect.start_y <= start_y + rect_h;
	}
}
