/*
 * Reads one clip record: a byte image id followed by four shorts for x, y, width and height, in
 * that order. A failed read logs a message and returns null without a stack trace.
 */
package utils;

import java.io.DataInputStream;

public class YTAniClip 
{
    //image id within all animation image sets
    public byte m_imgId = -1;
    
    //clip distance
    public short dist_x = 0;
    public short dist_y = 0;
    public short dist_w = 0;
    public short dist_h = 0;
    
    public static YTAniClip readData(DataInputStream dis)
    {
        try
        {
            YTAniClip clip = new YTAniClip();            
            clip.m_imgId = dis.readByte();
            clip.dist_x = dis.readShort();
            clip.dist_y = dis.readShort();
            clip.dist_w = dis.readShort();
            clip.dist_h = dis.readShort();
            return clip;
        } catch (Exception ex)
        {
            YTUtils.printOut("read clip data error");
            return null;
        }
    }
}
