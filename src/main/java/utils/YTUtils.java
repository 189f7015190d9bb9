/*
 * Static helpers for timing, memory, device feedback through the canvas's display, and reading
 * bytes from jar resources and data streams.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import main.YTCanvas;

public class YTUtils
{
	/**
	 * Requests a collection, then yields and sleeps 10 ms to give the collector time to run.
	 */
	public static final void doGC()
	{
		System.gc();
		Thread.yield();
		threadSleep(10);
	}
	
	public static final void threadSleep(long time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static final long getTime()
	{
		return System.currentTimeMillis();
	}
	
	public static final void vibrate(YTCanvas _canvas, int _time)
	{
		_canvas.m_midlet.getDisplay().vibrate(_time);
	}
	
	public static final void flash(YTCanvas _canvas, int _time)
	{
		_canvas.m_midlet.getDisplay().flashBacklight(_time);
	}
	
	public static final void printOut(String str)
	{
		System.out.println(str);
	}
	
	//大端整型读取
	public static int readInt(byte[] data, int offset)
	{
		// Big-endian, unlike the readers in YTMath: {0, 0, 1, 2} gives 258.
		return	(data[offset+0] & 0xff) << 24 |
				(data[offset+1] & 0xff) << 16 |
				(data[offset+2] & 0xff) << 8 |
				(data[offset+3] & 0xff);
	}
	public final static byte[] getByteArrayFromFile(String _path)
	{
		if( _path == null )
		{
			printOut("load file to byte array error");
			return null;
		}
		
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		
		try
		{
			is = _path.getClass().getResourceAsStream(_path);
			if( is == null )
			{
				printOut("load file to byte array error");
				return null;
			}
			
			baos = new ByteArrayOutputStream();
			int ch = 0;
			
			while((ch = is.read()) != -1)
			{
				baos.write(ch);
			}
		}
		catch(IOException ioe)
		{
			printOut("load file to byte array error");
			
			return null;
		}
		finally
		{
			if( baos != null )
			{
				try
				{
					baos.close();
				}
				catch(IOException e)
				{
				}
			}
			
			if( is != null )
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		// Closing a ByteArrayOutputStream does not discard its bytes, so toByteArray still works
		// after the finally block.
		return baos.toByteArray();
	}
	
	public static final byte[] readDataByte(DataInputStream dis, int length) throws Exception
	{
		byte data[] = new byte[length];
		// readFully throws EOFException if the stream ends before length bytes have been read.
		dis.readFully(data, 0, length);
		return data;
	}
	public static void readDataShort(DataInputStream dis, short[] data, int off, int length)
	{
		
		// Fills data[off] through data[off + length - 1]. A failed read is printed and leaves its
		// slot unchanged, and the loop goes on.
		for (int i = 0; i < length; i++)
		{
			try
			{
				data[i + off] = dis.readShort();
			}
			catch (IOException ex)
			{
			ex.printStackTrace();
			}
		}
	}
	
}
