/*
 * Wraps an lcdui Font, or the default font when none is given, to measure text and draw it through
 * YTGraphics with an optional one-pixel outline. Anchor bits use the lcdui Graphics values:
 * HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32. drawStringInArea and drawStringsAtXY
 * wrap text wider than the given width using splitString, whose rows hold begin index, end index
 * and length. Each line is then drawn with drawSingleLine.
 */
package utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class YTFont
{

    private int charSpacing;//字符间距
    private int lineSpacing;//行间距
    private int fontHeight;//文字高度，来自字库
    private Font textFont = null;

    public YTFont(Font font)
    {
        if (null == font) //如果不存在字库就使用默认字库
        {
            textFont = Font.getDefaultFont();
        }
        else
        {
            textFont = font;
        }

        charSpacing = 0;
        // The two pixels of line spacing are added to the font height by getLineHeight.
        lineSpacing = 2;
        fontHeight = textFont.getHeight();//文字高度
    }

    /**
     * 返回字符character的宽度
     * @param character 指定字符
     * @return 字符宽度
     */
    public int getCharacterWidth(char character)
    {
        return textFont.charWidth(character);
    }

    /**
     * 返回字符的高度
     * @return 字符高度
     */
    public int getFontHeight()
    {
        return fontHeight;
    }

    /**
     * 返回字符行间距
     * @return 行间距
     */
    public int getLineSpacing()
    {
        return lineSpacing;
    }

    /**
     * 返回字符字距
     * @return 字距
     */
    public int getCharSpacing()
    {
        return charSpacing;
    }

    /**
     * 返回空白字符的宽度
     * @return 空白字符宽度
     */
    public int getSpaceSize()
    {
        return textFont.charWidth(' ');
    }

    /**
     * 获得字符行高. 字符行高为字符高度与字符行间距相加所得
     * @return 字符行高
     */
    public int getLineHeight()
    {
        return getLineSpacing() + getFontHeight();
    }

    /**
     * 获取 str 字符串的宽度
     * @param _str 给出指定字符串
     * @return 字符串的宽
     */
    public int stringWidth(String _str)
    {
        return textFont != null ? textFont.stringWidth(_str) : 0;
    }

    /**
     * 返回字库
     * @return 字库
     */
    public Font getFont()
    {
        return textFont;
    }

    /**
     * 绘制指定字符。控制起始和结束坐标点以及对齐方式.
     * @param _g Graphics 用于绘图的图形上下文
     * @param _c 要绘制的字符
     * @param _x 要绘图的左上角x点坐标
     * @param _y 要绘图的左上角y点坐标
     * @param _anchor 用于定位绘制字符的左上角
     */
    //绘制单个字符
    public void drawChar(YTGraphics _g, char _c, int _x, int _y, int _anchor)
    {
        _g.getGraphics().drawChar(_c, _x, _y, _anchor);
    }

    /**
     * 绘制单行字符串（可以设置边框颜色）
     * @param _g Graphics 用于绘图的图形上下文
     * @param _str 给出指定字符串
     * @param _x 要绘图的左上角x点坐标
     * @param _y 要绘图的左上角y点坐标
     * @param _anchor 用于定位绘制字符串的左上角
     * @param _maincolor 主体颜色
     * @param _outcolor 边框颜色，为-1时没有边框
     */
    // 绘制单行字符串
    public void drawSingleLine(YTGraphics _g, String _str, int _x, int _y, int _anchor, int _maincolor, int _outcolor)
    {
        //归结：定义一个矩形，该矩形的长宽就是文字的长宽。抽象坐标系：矩形最左下角为坐标原点，向右是x轴方向，向上是y轴正方向
        //外部坐标系：左上角为坐标原点，向下是y轴正方向，向右是x轴正方向
        int tx = _x;
        int ty = _y;
        // The caller's anchor is mapped to a horizontal and a vertical anchor that drawString
        // accepts; they default to LEFT and TOP.
        int ax = 4;
        int ay = 16; /*inner anchor*/
        if (0 != (_anchor & 1))//对齐：水平居中。此时将_anchor映射为对应的inner anchor
        {
            ax = 1;
        }
        else if (0 != (_anchor & 8))//对齐：右对齐。
        {
            ax = 8;
        }

        if (0 != (_anchor & 2))//对齐：垂直居中
        {
            ay = 16;
            // lcdui drawString does not accept VCENTER, so vertical centering is drawn
            // TOP-anchored with y raised by half the font height.
            ty -= (getFontHeight() >> 1);//字符的矩形从i位置往前后各延伸一定的长度
        }
        else if (0 != (_anchor & 32))//对齐：垂直底对齐。
        {
            ay = 32;
        }
        _g.setFont(this);
        // The outline is the string drawn in _outcolor one pixel left, right, up and down; the
        // main color is then drawn on top.
        if (_outcolor != -1)
        {
            _g.setColor(_outcolor);
            _g.drawString(_str, tx - 1, ty, ax | ay);
            _g.drawString(_str, tx + 1, ty, ax | ay);
            _g.drawString(_str, tx, ty - 1, ax | ay);
            _g.drawString(_str, tx, ty + 1, ax | ay);
        }

        _g.setColor(_maincolor);
        _g.drawString(_str, tx, ty, ax | ay);
    }

    /**
     * 绘制单块字符（超出范围则换行且可设置字符边框颜色）
     * @param _g Graphics 用于绘图的图形上下文
     * @param _str 给出指定字符串
     * @param _x 区域的左上角x点坐标
     * @param _y 区域的左上角y点坐标
     * @param _w 绘图区域的宽度
     * @param _h 绘图区域的高度
     * @param _anchor 用于定位绘制字符串的区域
     * @param _maincolor 主体颜色
     * @param _outcolor 边框颜色，为-1时没有边框
     */
    // 绘制单块字符串
    public void drawStringInArea(YTGraphics _g, String _str, int _x, int _y, int _w, int _h, int _anchor, int _maincolor, int _outcolor)
    {
        int clipx = _g.getClipX();
        int clipy = _g.getClipY();
        int clipwidth = _g.getClipWidth();
        int clipheight = _g.getClipHeight();
        int tx = _x;
        int ty = _y;
        int ax = 4;
        int ay = 16; /*inner anchor*/
        int linenum;
        int sw = stringWidth(_str);
        int[][] linedata = null;
        //如果字符串的长度大于区域的长度，则要分割,然后决定怎么摆放字符串
        if (sw > _w)
        {
            // Wrapped lines are laid out TOP-anchored as one block. Example with vertical
            // centering: _h 60 and 3 lines of 16 give height 48, so ty = _y + 30 - 24 = _y + 6.
            linedata = splitString(_str, _w);
            linenum = linedata.length;
            int height = linenum * getLineHeight();
            int cap = _h / getLineHeight();
            if (cap == 0)
            {
                cap = 1;
            }

            //计算字位置x，y
            if (0 != (_anchor & 8)) //对齐：右对齐
            {
                ax = 8;
                tx += _w;
            }
            else if (0 != (_anchor & 1))//对齐：水平居中。此时将_anchor映射为对应的inner anchor
            {
                ax = 1;
                tx += _w >> 1;
            }
            if (0 != (_anchor & 32))//对齐：垂直底对齐。
            {
                ty = _y + _h - height;
            }
            else if (0 != (_anchor & 2))//对齐：垂直居中
            {
                ty = _y + (_h >> 1) - (height >> 1);
            }

            ay = 16;

            //裁切区域
            _g.clipArea(_x, _y, _w, _h);
            for (int i = 0; i < linenum; i++)
            {
                drawSingleLine(_g, _str.substring(linedata[i][0], linedata[i][1]), tx, ty + i * getLineHeight(), ax | ay, _maincolor, _outcolor);
            }
        }
        else
        {
            _g.clipArea(_x, _y, _w, _h);
            if (0 != (_anchor & 8)) //对齐：右对齐
            {
                tx += _w;
            }
            else if (0 != (_anchor & 1))//对齐：水平居中。此时将_anchor映射为对应的inner anchor
            {
                tx += _w >> 1;
            }
            if (0 != (_anchor & 32))//对齐：垂直底对齐。
            {
                ty += _h;
            }
            else if (0 != (_anchor & 2))//对齐：垂直居中
            {
                ty += _h >> 1;
            }

            // The single-line case passes the caller's anchor on unchanged: tx and ty were moved
            // to the matching edge or center, and drawSingleLine does the alignment.
            drawSingleLine(_g, _str, tx, ty, _anchor, _maincolor, _outcolor);
        }
        _g.clipArea(clipx, clipy, clipwidth, clipheight);
    }

    /**
     * 绘制字符串（超出范围则换行且可设置字符边框颜色）
     * @param _g Graphics 用于绘图的图形上下文
     * @param _str 给出指定字符串
     * @param _x 要绘图的左上角x点坐标
     * @param _y 要绘图的左上角y点坐标
     * @param _w 绘图区域的宽度
     * @param _anchor 用于定位绘制字符串的位置
     * @param _maincolor 主体颜色
     * @param _outcolor 边框颜色，为-1时没有边框
     * @return 绘制后的字符串的字高
     */
    // 绘制字符串
    public int drawStringsAtXY(YTGraphics _g, String _str, int _x, int _y, int _w, int _anchor, int _maincolor, int _outcolor)
    {
        int tx = _x;
        int ty = _y;
        int ax = 4;
        int ay = 16; /*inner anchor*/
        int sw = stringWidth(_str);
        int[][] linedata = null;
        if (sw > _w)
        {
            linedata = splitString(_str, _w);
            int linenum = linedata.length;
            int height = linenum * getLineHeight();
            if (0 != (_anchor & 8)) //对齐：右对齐
            {
                ax = 8;
                tx = tx + _w;
            }
            else if (0 != (_anchor & 1))
            {
                ax = 1;
                tx = tx + (_w >> 1);
            }
            if (0 != (_anchor & 32))//对齐：垂直底对齐。
            {
                // Example: 2 lines with a line height of 16 and bottom alignment start at _y - 32.
                ty = _y - height;
            }
            else if (0 != (_anchor & 2))
            {
                ty = _y - (height >> 1);
            }

            ay = 16;

            for (int i = 0; i < linenum; i++)
            {
                drawSingleLine(_g, _str.substring(linedata[i][0], linedata[i][1]), tx, ty + i * getLineHeight(), ax | ay, _maincolor, _outcolor);
            }
            return height;
        }

        if (0 != (_anchor & 8)) //对齐：右对齐
        {
            ax = 8;
            tx = tx + _w;
        }
        else if (0 != (_anchor & 1))
        {
            ax = 1;
            tx = tx + (_w >> 1);
        }
        if (0 != (_anchor & 32))//对齐：垂直底对齐。
        {
            ty = ty - (getLineHeight());
        }
        else if (0 != (_anchor & 2))
        {
            ty = (ty - (getLineHeight() >> 1));
        }
        ay = 16;

        drawSingleLine(_g, _str, tx, ty, ax | ay, _maincolor, _outcolor);

        return getLineHeight();
    }

    // 将字符串按照_width参数宽度分割并以二维数组的形势返回
    public int[][] splitString(String _in, int _width)
    {
        int[][] out = null;
        Vector temp = new Vector();
        int begin = 0;
        int end = 0;
        int linewidth = 0;
        int strlen = _in.length();
        int i = 0;
        // Running to strlen inclusive treats the end of the string as a virtual newline, so the
        // last line is always emitted.
        while (i <= strlen)
        {
            boolean cut = false;
            char ch = '\n';
            if (i < strlen)
            {
                ch = _in.charAt(i);
            }

            if ((ch == '\n'))
            {
                cut = true;
            }
            else if (linewidth > 0 && linewidth + getCharacterWidth(ch) > _width)
            {
                cut = true;
            }
            else
            {
                linewidth += getCharacterWidth(ch);
            }

            if (cut)
            {
                end = i;
                if (ch == '\n')
                {
                    // A newline is consumed and belongs to neither line. After an overflow, i is
                    // left unchanged so the same character starts the next line. Example: "abc"
                    // with room for two characters gives [0,2] and [2,3].
                    i++;
                }

                int[] temp_store = new int[3];
                temp_store[0] = begin;//开始
                temp_store[1] = end;//结束
                temp_store[2] = end - begin;
                temp.addElement(temp_store);
                begin = i;
                linewidth = 0;
                //因宽度换行时当前字符留到下一行
                continue;
            }
            i++;
        }
        int length = temp.size();
        out = new int[length][3];
        for (i = 0; i < length; i++)
        {
            out[i] = (int[]) temp.elementAt(i);
        }

        return out;
    }
}
