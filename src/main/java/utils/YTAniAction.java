/*
 * Builds an animation action from a binary stream: a byte frame count, then for each frame a short
 * frame id and a short duration. Any read failure logs a message, prints the trace and yields
 * null.
 */
package utils;

import java.io.DataInputStream;

public class YTAniAction 
{
    public short[] framesId = null;
    public short[] framesDuration = null;
    public byte frame_num = 0;
    
    //the streams are absoltely open, then they should not be checked here
    public static YTAniAction readData(DataInputStream dis)
    {
        try
        {
            YTAniAction action = new YTAniAction();
            // The count is a signed byte, so values above 127 read as negative and end in the
            // catch.
            action.frame_num = dis.readByte();
            action.framesId = new short[action.frame_num];
            action.framesDuration = new short[action.frame_num];
            for (int i = 0; i < action.frame_num; i++)
            {
                action.framesId[i] = dis.readShort();
                action.framesDuration[i] = dis.readShort();
            }
            return action;
        } catch (Exception ex)
        {
            YTUtils.printOut("read Action data error");
            ex.printStackTrace();
            return null;
        }
    }
}
