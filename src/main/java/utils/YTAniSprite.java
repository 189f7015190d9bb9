package utils;

import java.io.DataInputStream;

public class YTAniSprite 
{
    //index within the same image source(inside image set)
    public short m_clipId = -1; 
    //center point for the sprite
    public short m_x = 0;
    public short m_y = 0;
    
    //flip x, flip y: represent if the sprite is inverse in x or y coords
    public boolean flip_x = false;
    public boolean flip_y = false;
    
    public static YTAniSprite readData(DataInputStream dis)
    {
        try
        {
            YTAniSprite spt = new YTAniSprite();
            spt.m_clipId = dis.readShort();
            spt.m_x = dis.readShort();
            spt.m_y = dis.readShort();
            // Any byte other than 1 means not flipped.
            spt.flip_x = (dis.readByte() == 1);
            spt.flip_y = (dis.readByte() == 1);
            return spt;
        } catch (Exception ex)
        {
            YTUtils.printOut("read sprite data error");
            return null;
        }
    }
    
    //get the transform value from the flip states
    public int getTrans()
    {
        // Returns 0 for no flip, 2 for x only, 1 for y only and 3 for both.
        if (!flip_x && !flip_y)
            return YTGraphics.TRANS_NONE;
        else if (flip_x && !flip_y)
            return YTGraphics.TRANS_MIRROR;
        else if (!flip_x && flip_y)
        {
            return YTGraphics.TRANS_MIRROR_ROT180;
        } else
        {
            return YTGraphics.TRANS_ROT180;
        }
    }
}
