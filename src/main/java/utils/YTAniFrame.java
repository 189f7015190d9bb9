/*
 * Reads one animation frame from a stream and tests frames for hits. The record is a short sprite
 * count, that many sprite records, the frame width and height, then four shorts for the defence
 * box and four for the attack box. isAttackedBy and isAttackOn compare one box of this frame with
 * the opposite box of the other frame.
 */
package utils;

import java.io.DataInputStream;

public class YTAniFrame 
{
    public YTAniSprite[] m_sprites = null;
    //key for this frame to be attacked by others.
    public YTRect m_defbox = null;
    //key for this frame to attack others.
    public YTRect m_attbox = null;
    public short m_width = 0;
    public short m_height = 0;
    
    public static YTAniFrame readData(DataInputStream dis)
    {
        try
        {
            YTAniFrame ani = new YTAniFrame();
            int spt_num = dis.readShort();
            ani.m_sprites = new YTAniSprite[spt_num];
            int i;
            // A sprite that fails to read is stored as null and reading continues with the next
            // one.
            for (i = 0; i < spt_num; i++)
                ani.m_sprites[i] = YTAniSprite.readData(dis);
            //read out frame_width
            ani.m_width = dis.readShort();
            ani.m_height = dis.readShort();
            short[] _box = new short[4];
            for (i = 0; i < 4; i++)
                _box[i] = dis.readShort();
            ani.m_defbox = new YTRect(_box);
            
            _box = new short[4];
            for (i = 0; i < 4; i++)
                _box[i] = dis.readShort();
            ani.m_attbox = new YTRect(_box);
            
            return ani;
        } catch (Exception ex)
        {
            YTUtils.printOut("read frame data error");
            ex.printStackTrace();
            return null;
        }
    }
    
    public boolean isAttackedBy(YTAniFrame _frame)
    {
        // Both boxes must be non-null, which holds for any frame returned by readData.
        return m_defbox.intersectWith(_frame.m_attbox);
    }
  
    public boolean isAttackOn(YTAniFrame _frame)
    {
        return m_attbox.intersectWith(_frame.m_defbox);
    }
}
