/*
 * Static integer helpers: Q16.16 fixed-point math, bounded random numbers, degree-based
 * trigonometry from the sin and tan tables (values times 1000), little-endian byte packing, and
 * in-place sorts. The angle helpers put 0 degrees to the right and turn counterclockwise on a
 * screen whose y axis points down. partition draws its pivots from the same Random that getRandom
 * uses.
 */
package utils;

import java.util.Random;

public class YTMath
{
	public static final int toFixInt(int _value)
	{
		return (_value<<16);
	}
	
	public static final int toNormalInt(int _value)
	{
		return (_value>>16);
	}
	
	private static Random ran = new Random();
	
	/**
	 * Returns a value in the inclusive range between the bounds, which may come in either order.
	 * Example: min 5, max 7 gives a span of 3; the remainder of nextInt lies in -2..2 and its
	 * absolute value in 0..2, so the result is 5, 6 or 7.
	 */
	public static final int getRandom(int min, int max)
	{
		try
		{
			if(max == min) return min;
			
			if(max < min)
			{
				int temp1 = min;
				min = max;
				max = temp1;
			}
			int temp = max - min + 1;
			temp = Math.abs(ran.nextInt() % temp);
			temp += min;
	    	
	    	return temp;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * The bound is exclusive here: getRandom(100) gives 0..99.
	 */
	public static final int getRandom(int max)
	{
		return getRandom(0, max - 1);
	}
	
	public static final int INT_TO_Q16(final int x)
	{
		return x << 16;
	}

	/**
	 * The long product keeps the high bits until after the shift, so Fmul(3<<16, 2<<16) gives
	 * 6<<16.
	 */
	public static final int Fmul(final int a, final int b)
	{
		return (int) (( (long) a * b) >> 16);
	}

	/**
	 * Shifting the dividend inside a long keeps the quotient in Q16.16. A b of zero throws
	 * ArithmeticException.
	 */
	public static final int Fdiv(final int a, final int b)
	{
		return (int) ((((long) a << 16) / b));
	}
	
	/**
	 * ratio works as a percentage. A ratio of 30 is true for 30 of the values 0..99, and 100 or
	 * more is always true.
	 */
	public static final boolean randRatio(int ratio)
	{
		if(getRandom(100) < ratio)
			return true;
		
		return false;
	}
	
	public static final int getAbs(final int _in)
	{
		return (_in < 0)?(-_in):(_in);
	}
	
	public static final boolean IsEvenNumber(final int in)
	{
		if(in != 0 && in % 2 != 0)
			return false;
		
		return true;
	}
	
	public static final int getSign(final int _in)
	{
		return (_in > 0)?(1):((_in < 0)?(-1):(0));
	}
	
	public static final int getDiv(int _nValue, int _nDivisor)
	{
		return _nValue / _nDivisor;
	}
	
	public static final int getModInt(int _nValue, int _nDivisor)
	{
	    return _nValue % _nDivisor;
	}
	
	/**
	 * Estimates the straight-line distance without a square root: it takes the sum of the legs
	 * minus about 5/8 of the shorter leg. Legs of 10 and 10 give a correction of 5 + 2 - 1 = 6, so
	 * the result is 14.
	 */
	public static final int getDistance(int x1, int y1, int x2, int y2)
	{
		int x = Math.abs(x2 -x1);
		int y = Math.abs(y2 - y1);
		int mn = Math.min(x, y);

		// approx sqrt(x*x + y*y)
		return x + y - ((mn >> 1) + (mn >> 2) - (mn >> 3));
	}
	
	/**
	 * The angle is folded into 0..90 to index sin, and the sign is set per quadrant. Adding 500
	 * before dividing by 1000 rounds the result. Example: angle 60 and radius 100 read sin[30] =
	 * 500, giving 50500 / 1000 = 50. Adding 360 before % keeps angles down to -360 in range.
	 */
	public static final int getRadiusX(int angle, int radius)
	{
		if(radius == 0)
	    	return 0;
	    	
	    angle = ((angle + 360)%360);
	    
		int x;
		if(angle <= 90)
		{
	    	x = getDiv((((radius) * sin[90 - angle])  + 500), 1000);
	    }
	    else
	   	if(angle <= 180)
	    {
				x = getDiv((-(((radius) * sin[90 - (180 - angle)]) + 500)), 1000);
	    }
	    else
	    if(angle <= 270)
	    {
				x = getDiv((-(((radius) * sin[90 - (angle - 180)]) + 500)), 1000);
	    }
	    else
	    {
				x = getDiv((((radius) * sin[90 - (360 - angle)]) + 500), 1000);
	    }
	    return x;
	}

	/**
	 * The result is negative for angles 0..180 because screen y grows downward. Angle 30 and
	 * radius 100 give -50500 / 1000 = -50.
	 */
	public static final int getRadiusY(int angle, int radius)
	{
		if( radius == 0 )
			return 0;	
	
		angle = ((angle + 360)%360);
		
		int y;
		if( angle <= 90 )
		{
			y = getDiv((((-radius) * sin[angle]) - 500), 1000);
		}
		else if( angle <= 180 )
		{
			y = getDiv((-(((radius) * sin[180 - angle]) + 500)), 1000);
		}
		else if( angle <= 270 )
		{
			y = getDiv((((radius) * sin[angle - 180]) + 500), 1000);
		}
		else
		{
			y = getDiv((((radius) * sin[360 - angle]) + 500), 1000);
		}
		
		return y;
	}
	
	/**
	 * Indexed by whole degrees 0 to 90, with index 90 holding 1000.
	 */
	public static final int[] sin =
	{
		0, 17, 35, 52, 70, 87, 105, 122, 139, 156, 174, 191, 208, 225, 242, 259, 276, 292, 309, 326, 342, 358, 375, 391, 407, 423, 438, 454, 469, 485, 500, 515, 530, 545, 559, 574,
		588, 602, 616, 629, 643, 656, 669, 682, 695, 707, 719, 731, 743, 755, 766, 777, 788, 799, 809, 819, 829, 839, 848, 857, 866, 875, 883, 891, 899, 906, 914, 921, 927, 934,
		940, 946, 951, 956, 961, 966, 970, 974, 978, 982, 985, 988, 990, 993, 995, 996, 998, 999, 999, 1000, 1000
	};
	/**
	 * tan of i degrees, scaled by 1000.
	 */
	public static final int[] tan =
	{
		0, 17, 35, 52, 70, 87, 105, 123, 141, 158, 176, 194, 213, 231, 249, 268, 287, 306, 325, 344, 364, 384, 404, 424, 445, 466, 488, 510, 532, 554, 577, 601, 625, 649, 675, 700,
		727, 754, 781, 810, 839, 869, 900, 933, 966, 1000, 1036, 1072, 1111, 1150, 1192, 1235, 1280, 1327, 1376, 1428, 1483, 1540, 1600, 1664, 1732, 1804, 1881, 1963, 2050, 2145, 2246, 2356,
		2475, 2605, 2747, 2904, 3078, 3271, 3487, 3732, 4011, 4331, 4705, 5145, 5671, 6314, 7115, 8144, 9514, 11430, 14301, 19081, 28636, 57289, 0
	};
	
	/**
	 * Returns the i in 0..88 with tan[i] <= slope < tan[i+1], so a slope of 1000 gives 45. Slopes
	 * of 57289 or more, and negative slopes, give 90.
	 */
	public static final int getAngleByTan(int slope)
	{
		for(int i=0; i< 89; i++)
		{
			if(slope>= tan[i] && slope< tan[i+1])
				return i;
		}
		return 90;
	}
	
	/**
	 * Each quadrant passes getAngleByTan the positive slope |dy| * 1000 / |dx| and then places the
	 * result. From (0,0), the point (10,-10) gives 45, (10,10) gives 315 and (-10,10) gives 225.
	 * Equal points give 270. A target just below the axis to the right can give 360.
	 */
	public static final int getAngle(int x1, int y1, int x2, int y2)
	{
		int angle = 0;						
		int dx = x2 - x1;
		int dy = y2 - y1;		
					
		if( dx > 0 )
		{
		    if( dy < 0 )
			{
				int slope = getDiv((-1000 * dy), dx );
				
				angle = getAngleByTan(slope);
			}	            
		    else
		    if( dy > 0 )
		    {
				int slope = getDiv(1000 * dy, dx );
		
				angle = 360 - getAngleByTan(slope);
		    }
		    else
		    if( dy == 0 )
		    {
				angle = 0;
		    }
		}
		else
		if( dx == 0 )
		{
		    if( dy >= 0 )
		    {
				angle = 270;
		    }
		    else
		    {
				angle = 90;
		    }	            
		}
		else
		{

		    if( dy < 0 )
		    {
				int slope = getDiv((1000 * dy), dx );
				angle = 180 - getAngleByTan(slope);
		    }
		    else
		    if( dy > 0 )
		    {
				int slope = getDiv((-1000 * dy), dx );
		
				angle = 180 + getAngleByTan(slope);
		    }
		    else
		    if( dy == 0 )
		    {
				angle = 180;
		    }
		    
		}
			
		return angle;
	}
	
	/**
	 * Little-endian: src[offset] is the low byte. The & 0xFF masks stop sign extension, as they do
	 * in byteSToInt.
	 */
	public static final short byteToShort(byte[] src, int offset) {
		return (short) (((src[offset + 1] & 0xFF) << 8) | (src[offset] & 0xFF));
	}
	public static final int ByteToInt(byte b){
		return b & 0xff;
	}
	
	public final static int byteSToInt(byte[] src, int offset) { 
		return ((src[offset + 3] & 0xff) << 24)
			| ((src[offset + 2] & 0xff) << 16)
			| ((src[offset + 1] & 0xff) << 8)
			| (src[offset] & 0xff);
	}
		
	public final static byte[] shortToBytes(short value) {
		
		byte[] data = new byte[2];

		data[0] = (byte)(value & 0xFF);
		data[1] = (byte)((value & 0xFF00) >> 8);
	
		return data;
	}
	
	/**
	 * Writes the low byte first, which is the layout byteSToInt reads back.
	 */
	public final static byte[] intToBytes(int value) {
		
		byte[] data = new byte[4];
		
		data[3] = (byte)((value & 0xFF000000)>> 24);
		data[2] = (byte)((value & 0x00FF0000)>> 16);
		data[1] = (byte)((value & 0x0000FF00)>> 8);
		data[0] = (byte)((value & 0x000000FF));
		
		return data;
	}
	
	/**
	 * Ascending bubble sort of whole rows by column compareLine. Only a strict greater-than swaps,
	 * so ties keep their order.
	 */
	public static void PaoSort(int[][] values, int compareLine) 
	{   
	    for(int i=0; i<values.length; i++) 
	    {   
	        for(int j=0; j<values.length-i-1; j++) 
	        {   
	            if(values[j][compareLine] > values[j+1][compareLine]) 
	            {   
	            	for( int k=0;k<values[j].length;k++)
	            	{
		                int temp = values[j][k];   
		                values[j][k] = values[j+1][k];   
		                values[j+1][k] = temp; 
	            	}
	            }   
	        }
	    }   
	}
	
	public static void PaoSort(int[] values) 
	{   
	    for(int i=0; i<values.length; i++) 
	    {   
	        for(int j=0; j<values.length-i-1; j++) 
	        {   
	            if(values[j] > values[j+1]) 
	            {   
	                int temp = values[j];   
	                values[j] = values[j+1];   
	                values[j+1] = temp; 
	            }   
	        }
	    }   
	}
	
	private static void swap(int[][] array, int in , int i, int j) 
	{
		int len = array.length;

		for(int k = 0; k < len; ++k) 
		{
			int tmp = array[k][i];
			array[k][i] = array[k][j];
			array[k][j] = tmp;
		}
	}

	/**
	 * Lomuto partition of row in over columns begin..end. The randomly chosen pivot column is
	 * parked at end, and columns with values <= pivot move to the front. The pivot then lands at
	 * the returned index, just after them.
	 */
	private static int partition(int[][] array, int in, int begin, int end) 
	{

		int index = getRandom(begin, end);
		int pivot = array[in][index];
		  
		swap(array, in, index, end);
		index = begin;

		for(int i = begin; i < end; ++i) 
		{
			if(array[in][i] <= pivot) 
			{
				swap(array, in, index++, i);
			}
		}

		swap(array, in, index, end);

		return index;
	}

	private static void qsort(int[][] array, int in, int begin, int end) 
	{
		if(end > begin) 
		{
			int index = partition(array, in, begin, end);
			qsort(array, in, begin, index-1);
			qsort(array, in, index+1, end);
		}
	}

	/**
	 * Sorts the columns by the values in row in and carries every other row's entries along with
	 * them. Each row needs at least array[in].length entries.
	 */
	public static void sort(int[][] array, int in) 
	{
		qsort(array, in, 0, array[in].length - 1);
	}
}
