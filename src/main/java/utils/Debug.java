/*
 * Shows up to five recent debug messages as text lines that scroll left in a strip along the
 * bottom of a 240 by 320 pixel area. The static addElement feeds one shared queue that every
 * instance's draw reads, while each instance keeps its own x offset for each line.
 */
package utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class Debug
{
    private static final byte MAX_SIZE = 5;
    public static Vector debug = new Vector();
    private int height;
    private int[] startx = null;
    private int starty = 0;
    private YTFont dfont = new YTFont(Font.getDefaultFont());
    
    public Debug()
    {
        height = InitArea();
        // The strip is five line heights tall, so a 16-pixel line gives an 80-pixel strip starting
        // at y 240.
        starty = 320 - height;
        startx = new int[MAX_SIZE];
    }
    
    public void draw(YTGraphics render)
    {       
        render.drawRect(0x00ffffff, 0, 0, starty, 239, height - 1);
        for (int i = 0; i < debug.size(); i++)
        {
            startx[i] -= 5;
            if (startx[i] + dfont.stringWidth((String) debug.elementAt(i)) < 0)
                startx[i] = 240;
            dfont.drawSingleLine(render, (String) debug.elementAt(i), startx[i], starty + i * dfont.getLineHeight(), 20, 0x00ffffff, -1);
        }
    }
    
    private int InitArea()
    {
        return dfont.getLineHeight() * MAX_SIZE;
    }
    
    public static void addElement(String str)
    {
        //when full, drop the oldest message before adding the new one
        if (debug.size() == MAX_SIZE)
            debug.removeElement(debug.firstElement());
        debug.addElement(str);
    }
}
