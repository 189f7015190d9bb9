/*
 * Message box at the bottom of the screen that slides in from the left and reveals its text one
 * character every 100 ms. init splits the text into fixed-size lines, update runs the slide, reads
 * the fire key and advances the reveal counter m_count, and draw shows up to two lines plus a down
 * arrow. Pressing fire while text is being revealed jumps to the end of the current line. Pressing
 * it while the box is waiting goes on to further text or sets dialog_complete. The box uses the
 * canvas's font, arrow animation and key state.
 */
package utils;

import main.YTCanvas;

public class YTDialog
{

    private final int FRAME_TIME = 100;//输出下一个字的时间：x毫秒
    private int m_currentFrameTime = 0;
    private int frame_speed = 0;//提示框向屏幕内移动的速度
    private int frame_x = 0;
    public int y = 0;//提示框的y坐标。
    private int content_x = 0;
    private int content_y = 0;
    private int content_w = 0;
    private int content_h = 0;
    private int FrameHeight = 0;//提示框的高度
    private final int range_size = 5;//提示框边框的宽度
    private final int range_dis = 4;//边框至边框内边缘的距离
    private int m_count = 0;
    private int m_charnum = 0;//每行大致字数
    private YTCanvas m_canvas = null;
    private String[] m_msg = null;
    private int m_length = 0;
    private boolean needKey = false;
    public boolean dialog_complete = false;//内容是否完全显示出来

    public YTDialog(YTCanvas _canvas)
    {
        m_canvas = _canvas;
        frame_speed = 60;
        // Fits two text lines plus the border and the inner padding on both sides. Example: a line
        // height of 14 gives 28 + 5 + 5 + 4 + 4 = 46.
        FrameHeight = (m_canvas.m_font.getLineHeight() << 1) + range_size + range_size + range_dis + range_dis;
        content_x = range_size + range_dis;
        content_y = YTDeviceInfo.SCREEN_HEIGHT - FrameHeight + range_size + range_dis;
        content_w = YTDeviceInfo.SCREEN_WIDTH - (range_size + range_dis) * 2;
        content_h = FrameHeight - (range_size + range_dis) * 2;
        frame_x = -YTDeviceInfo.SCREEN_WIDTH;
        y = YTDeviceInfo.SCREEN_HEIGHT - FrameHeight;
        // Characters per line are estimated from the width of one wide CJK glyph. Example:
        // content_w 222 and a 12 px glyph give 18.
        m_charnum = content_w / m_canvas.m_font.getCharacterWidth('鹅');
    }

    public void init(String _content, boolean restart)
    {
        needKey = false;

        if (restart)
        {
            frame_x = -YTDeviceInfo.SCREEN_WIDTH;
        }
        m_currentFrameTime = 0;
        m_length = _content.length();
        int msg_length = 0;
        // The line count is the ceiling of m_length / m_charnum. Example: 40 characters at 18 per
        // line give 3 lines of 18, 18 and 4.
        if (m_length % m_charnum == 0)
        {
            msg_length = m_length / m_charnum;
        }
        else
        {
            msg_length = m_length / m_charnum + 1;
        }
        m_count = 0;
        m_msg = new String[msg_length];
        for (int i = 0; i < msg_length - 1; i++)
        {
            m_msg[i] = _content.substring(i * m_charnum, (i + 1) * m_charnum);
        }
        m_msg[msg_length - 1] = _content.substring((msg_length - 1) * m_charnum, _content.length());
        dialog_complete = false;
    }

    public void update(int _timeStep)
    {
        // The slide moves 60 px per update whatever _timeStep is, so starting from -240 it takes 4
        // updates to reach 0.
        if (frame_x < 0)//说明提示框还没有滑动到位
        {
            frame_x += frame_speed;
            if (frame_x >= 0)
            {
                frame_x = 0;
            }
            return;
        }
        m_canvas.animan_arrow_down.updateAnim(_timeStep);
        if (frame_x == 0)
        {
            processKeyEvent();
            if (!needKey)//此时不需要按键才会继续输出文字
            {
                m_currentFrameTime += _timeStep;
                // One character is revealed per FRAME_TIME; resetting to 0 drops any time past 100
                // ms.
                if (m_currentFrameTime >= FRAME_TIME)
                {
                    if (m_count < m_length)
                    {
                        m_count++;
                    }
                    //需要按键
                    if (m_count >= m_length)
                    {
                        needKey = true;
                    }
                    else if (m_count > m_charnum && m_count % m_charnum == m_charnum - 1)
                    {
                        needKey = true;
                    }
                    m_currentFrameTime = 0;
                }
            }
        }
    }

    public void draw(YTGraphics _painter)
    {
        if (dialog_complete)
        {
            return;
        }
        _painter.fillRect(0x99FF, frame_x, y, YTDeviceInfo.SCREEN_WIDTH, FrameHeight);//绘制边框
        _painter.fillRect(0xD9F1FF, frame_x + range_size, y + range_size, YTDeviceInfo.SCREEN_WIDTH - (range_size << 1), FrameHeight - (range_size << 1));
        if (frame_x == 0)//提示框就绪
        {
            if (m_count > m_charnum)
            {
                // Draws the previous line in full and the current line up to length + 1
                // characters. Example: m_count 20 with 18 per line shows m_msg[0] and the first 3
                // characters of m_msg[1].
                int line = m_count / m_charnum;
                int length = m_count % m_charnum;
                m_canvas.m_font.drawSingleLine(_painter, m_msg[line - 1], content_x, content_y, YTGraphics.TOP | YTGraphics.LEFT, 0, -1);
                if (length >= m_msg[line].length())
                {
                    m_canvas.m_font.drawSingleLine(_painter, m_msg[line].substring(0, m_msg[line].length()), content_x, content_y + m_canvas.m_font.getLineHeight(), YTGraphics.TOP | YTGraphics.LEFT, 0, -1);
                }
                else
                {
                    m_canvas.m_font.drawSingleLine(_painter, m_msg[line].substring(0, length + 1), content_x, content_y + m_canvas.m_font.getLineHeight(), YTGraphics.TOP | YTGraphics.LEFT, 0, -1);
                }
            }
            else
            {
                // Before the second line starts, m_count characters of the first line are shown,
                // capped at that line's length.
                if (m_count > m_msg[0].length())
                {
                    m_canvas.m_font.drawSingleLine(_painter, m_msg[0].substring(0, m_msg[0].length()), content_x, content_y, YTGraphics.TOP | YTGraphics.LEFT, 0, -1);
                }
                else
                {
                    m_canvas.m_font.drawSingleLine(_painter, m_msg[0].substring(0, m_count), content_x, content_y, YTGraphics.TOP | YTGraphics.LEFT, 0, -1);
                }
            }
            //绘制提示可以继续的标志：箭头
            m_canvas.animan_arrow_down.draw(_painter, YTDeviceInfo.SCREEN_WIDTH - 11, YTDeviceInfo.SCREEN_HEIGHT - 15, false, false);
        }
    }

    public void processKeyEvent()
    {
        if (dialog_complete)
        {
            return;
        }
        if (needKey)//需要按键
        {
            if (m_canvas.keypressFIRE)
            {

                // If characters remain, the reveal resumes; otherwise the dialog is marked
                // complete and draw stops.
                if (m_count < m_length - 1)
                {
                    needKey = false;
                }
                else
                {
                    dialog_complete = true;
                }
                // Clearing the key state keeps the same press from being handled again on the next
                // update.
                m_canvas.clearkeyPressed();
            }
        }
        else
        {
            if (m_canvas.keypressFIRE)
            {
                // Jumps to the last index of the current line. Example with 18 per line: 5 becomes
                // 17 and typing continues, while 20 becomes 35 and waits for a key.
                m_count = m_charnum * ((m_count / m_charnum) + 1) - 1;
                if (m_count > m_charnum)
                {
                    needKey = true;
                }
                m_canvas.clearkeyPressed();
            }
        }
    }
}
