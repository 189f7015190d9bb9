/*
 * Loads a character animation from a binary resource and draws or queries its frames. init reads
 * the export type and image count, takes the images either from the resource or from the caller,
 * then reads three count-prefixed tables of clips, frames and actions. An action lists frame ids
 * with per-frame durations, a frame lists sprites, and each sprite points at a clip, which is a
 * rectangle in one image. The query methods and draw address a frame by action id and position
 * within that action, check both bounds, and return -1 or draw nothing when either is out of
 * range. init must have loaded the action table before any of them is called.
 */
package utils;

import java.io.DataInputStream;

public class YTAnimation
{
    /**
     * Stays -1 until the header is read; after that it is compared with type_all (images embedded)
     * and type_dat (caller supplies images).
     */
    int export_type = -1;
    private static final int type_all = 0;//0：img+dat数据，1：仅dat数据。默认img+dat数据
    private static final int type_dat = 1;
    private int img_num = 0;//模型中的Image个数
    private YTImage[] m_images = null;//模型中的Image数据（并非序列帧）
    private YTAniClip[] m_clips = null;
    private YTAniFrame[] m_frames = null;
    private YTAniAction[] m_actions = null;

    public void init(String res, YTImage[] _img)
    {
        DataInputStream dis = null;
        try
        {
            dis = new DataInputStream(getClass().getResourceAsStream(res));

            if (dis == null)
            {
                return;
            }

            // Header layout: one signed byte for the export type, then one signed byte for the
            // image count.
            export_type = dis.readByte();
            img_num = dis.readByte();
            // In data-only mode the caller must pass at least img_num images; otherwise loading
            // stops here and the clip, frame and action tables stay null.
            if ((export_type == type_dat) && ((_img == null) || (_img.length < img_num)))
            {
                return;
            }
            m_images = new YTImage[img_num];
            int i;

            if (export_type == type_all)
            {
                _img = null;//此时既然导出了img，就不需要_img了
                int length;
                byte[] img_data;
                // Each embedded image is a 4-byte big-endian length followed by that many bytes,
                // which YTImage decodes.
                for (i = 0; i < img_num; i++)
                {
                    length = dis.readInt();
                    img_data = new byte[length];
                    dis.readFully(img_data, 0, length);
                    m_images[i] = new YTImage(img_data);
                }
            }
            else//export_type == type_dat
            {
                // Only the first img_num caller images are used; the array slots refer to the same
                // YTImage objects.
                for (i = 0; i < img_num; i++)
                {
                    m_images[i] = _img[i];
                }
            }

            // Clips, frames and actions follow in this fixed order, each preceded by a signed
            // 16-bit count, so the read order must match the resource layout.
            int count = dis.readShort();
            m_clips = new YTAniClip[count];
            for (i = 0; i < count; i++)
            {
                m_clips[i] = YTAniClip.readData(dis);
            }
            count = dis.readShort();
            m_frames = new YTAniFrame[count];
            for (i = 0; i < count; i++)
            {
                m_frames[i] = YTAniFrame.readData(dis);
            }

            count = dis.readShort();
            m_actions = new YTAniAction[count];
            for (i = 0; i < count; i++)
            {
                m_actions[i] = YTAniAction.readData(dis);
            }

            // Nulling dis after closing it keeps the finally block from closing it a second time.
            dis.close();
            dis = null;
            YTUtils.doGC();
        }
        catch (Exception ex)
        {
            // A read error is only printed, so a truncated resource can leave later tables null
            // while earlier ones are filled.
            ex.printStackTrace();
        }
        finally
        {
            // The stream is also closed when loading stops early or on a read error.
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * Maps the position in the action to a frame id via framesId. Example: action 2 with framesId
     * {5, 7} and _index 1 returns m_frames[7].m_width.
     */
    public int getFrameWidth(int _actionId, int _index)
    {
        if ((_actionId < 0) || (_actionId >= m_actions.length))
        {
            return -1;
        }
        else
        {
            if ((_index < 0) || (_index >= m_actions[_actionId].frame_num))
            {
                return -1;
            }
            else
            {
                return m_frames[m_actions[_actionId].framesId[_index]].m_width;
            }
        }
    }

    public int getFrameHeight(int _actionId, int _index)
    {
        if ((_actionId < 0) || (_actionId >= m_actions.length))
        {
            return -1;
        }
        else
        {
            if ((_index < 0) || (_index >= m_actions[_actionId].frame_num))
            {
                return -1;
            }
            else
            {
                return m_frames[m_actions[_actionId].framesId[_index]].m_height;
            }
        }
    }

    /**
     * Draws every sprite of one action frame, offset from (x, y). The flip flags mirror both the
     * sprite offsets and each region's orientation.
     */
    public void draw(YTGraphics render, int _actionId, int _index, int x, int y, boolean flip_x, boolean flip_y)
    {
        try
        {
            if ((_actionId < 0) || (_actionId >= m_actions.length))
            {
                return;
            }

            if ((_index < 0) || (_index >= m_actions[_actionId].frame_num))
            {
                return;
            }

            int frameIndex = m_actions[_actionId].framesId[_index];
            int dgflag = 0;
            // The current clip rectangle is saved here and reapplied once all sprites have been
            // drawn.
            int clipx = render.getClipX();
            int clipy = render.getClipY();
            int clipwidth = render.getClipWidth();
            int clipheight = render.getClipHeight();
            int i = 0;
            int length = m_frames[frameIndex].m_sprites.length;

            for (i = 0; i < length; i++)
            {
                YTAniSprite spt = m_frames[frameIndex].m_sprites[i];//动画数据中的sprite
                YTAniClip clip = m_clips[spt.m_clipId];//动画数据中的clip
                int trans = spt.getTrans();//获取翻转标志
                // getMultiTrans combines the sprite's stored transform with the whole-animation
                // flips into the transform passed to drawRegion.
                dgflag = render.getMultiTrans(trans, flip_x, flip_y);//自带的翻转标志影响是否实际翻转

                int posX = x;
                int posY = y;
                // When flipped, the offset is mirrored, and then the clip size is subtracted so
                // posX is still the left edge. Example: x 100, m_x 10, dist_w 20 with flip_x gives
                // 100 - 10 - 20 = 70.
                if (flip_x)
                {
                    posX = posX - spt.m_x;
                }
                else
                {
                    posX = posX + spt.m_x;
                }

                if (flip_y)
                {
                    posY = posY - spt.m_y;
                }
                else
                {
                    posY = posY + spt.m_y;
                }

                //根据翻转动作，重置绘制坐标(左上)
                posX -= flip_x ? (clip.dist_w) : 0;
                posY -= flip_y ? (clip.dist_h) : 0;

                render.drawRegion(m_images[clip.m_imgId], clip.dist_x, clip.dist_y, clip.dist_w, clip.dist_h, posX, posY, dgflag, YTGraphics.LEFT | YTGraphics.TOP);
            }//end for(i)
            render.clipArea(clipx, clipy, clipwidth, clipheight);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the stored duration of that frame position as it was read into framesDuration, or -1
     * when out of range.
     */
    public int getDelay(int _actionId, int _index)
    {
        if ((_actionId < 0) || (_actionId >= m_actions.length))
        {
            return -1;
        }
        else
        {
            if ((_index < 0) || (_index >= m_actions[_actionId].frame_num))
            {
                return -1;
            }
            else
            {
                return m_actions[_actionId].framesDuration[_index];
            }
        }
    }

    /**
     * Number of frame positions in the action, or -1 for an unknown action id.
     */
    public int getFrameNum(int _actionId)
    {
        if ((_actionId < 0) || (_actionId >= m_actions.length))
        {
            return -1;
        }
        return m_actions[_actionId].frame_num;
    }
}
