/*
 * Game timer that counts up from zero to a limit in seconds, or down from the limit to zero. It is
 * created stopped: start must be called, and then update is fed elapsed milliseconds on each tick.
 * update recomputes the hour, minute, second and tenths fields and sets over once the limit or
 * zero is reached. After that, lengthenTime and shortenTime have no effect, and trans2String shows
 * the exact final value.
 */
package utils;

public class YTClock
{

  /**
   * Current time in milliseconds, while limit is in whole seconds.
   */
  private int m_currentTime = 0;
  /**
   * Holds tenths of a second (0-9), taken as m_currentTime % 1000 / 100.
   */
  int ms = 0; //milliSecond
  int h = 0; //hour
  int m = 0; //minute
  int s = 0; //second
  private boolean showHour = false;
  private boolean showMilliseconds = false;
  private boolean add = true;
  private boolean stop = false;
  private boolean over = false;
  private int limit = 0;

  public YTClock(int _second, boolean _add, boolean _showhour, boolean _showmilliseconds)
  {
    add = _add;
    showHour = _showhour;
    showMilliseconds = _showmilliseconds;
    limit = _second;
    if(add)
    {
      m_currentTime = 0;
    }
    else
    {
      m_currentTime = limit * 1000;
      // Example: limit 3725 gives 3725000 ms, so h = 1, m = 2, s = 5 and ms = 0.
      ms = m_currentTime % 1000 / 100;
      int tmp = m_currentTime / 1000;
      h = tmp / 3600;
      m = tmp % 3600 / 60;
      s = tmp - h * 3600 - m * 60;
    }
    stop = true;
    over = false;
  }

  /**
   * 启动倒计时
   */
  public void start()
  {
    stop = false;
  }

  /**
   * 暂停倒计时
   */
  public void stop()
  {
    stop = true;
  }

  /**
   * 倒计时是否结束
   */
  public boolean over()
  {
    return over;
  }

  /**
   * 刷新
   */
  public void update(int timeStep)
  {
    if (!stop && !over)
    {
      if (add)
      {
        m_currentTime += timeStep;
      }
      else
      {
        m_currentTime -= timeStep;
      }
      ms = m_currentTime % 1000 / 100;
      int tmp = m_currentTime / 1000;
      h = tmp / 3600;
      m = tmp % 3600 / 60;
      s = tmp - h * 3600 - m * 60;
      // The end test uses truncated whole seconds. When counting down, 900 ms left gives tmp 0 and
      // ends the timer, and m_currentTime is then clamped to the end value.
      if (add)
      {
        if (tmp >= limit)
        {
          over = true;
          m_currentTime = limit * 1000;
        }
      }
      else
      {
        if (tmp <= 0)
        {
          over = true;
          m_currentTime = 0;
        }
      }
    }
  }

  public int getLimit()
  {
    return limit;
  }

  /**
   * Counting up, this is the limit minus elapsed whole seconds; counting down, it is the current
   * value itself.
   */
  public int getRemainTime()
  {
    if (add)
    {
      return limit - m_currentTime / 1000;
    }
    else
    {
      return m_currentTime / 1000;
    }
  }

  public int getSpendTime()
  {
    if (add)
    {
      return m_currentTime / 1000;
    }
    else
    {
      return limit - m_currentTime / 1000;
    }
  }

  /**
   * 增加时间
   * @param _seconds 秒数
   */
  public void lengthenTime(int _seconds)
  {
    if (_seconds <= 0 || over)
    {
      return;
    }
    if (add)
    {
      limit += _seconds;
    }
    else
    {
      m_currentTime += _seconds * 1000;
    }
  }

  /**
   * 削减时间
   * @param _seconds 秒数
   */
  public void shortenTime(int _seconds)
  {
    if (_seconds <= 0 || over)
    {
      return;
    }
    if (add)
    {
      // Counting up, shortening adds elapsed time rather than lowering the limit, so the next
      // update may set over.
      m_currentTime += _seconds * 1000;
    }
    else
    {
      m_currentTime -= _seconds * 1000;
      if (m_currentTime < 0)
      {
        m_currentTime = 0;
      }
    }
  }

  /**
   * 转为时间字符串
   * @return 时间字符串
   */
  public String trans2String()
  {
    StringBuffer output = new StringBuffer(16);
    output.setLength(0);
    // Once over, the fields are reset from the limit or to zero, because update stops recomputing
    // them.
    if (over)
    {
      if (add)
      {
        h = limit / 3600; //hour
        m = (limit % 3600) / 60; //minute
        s = limit - h * 3600 - m * 60; //second
        ms = 0; //milliSecond
      }
      else
      {
        h = 0; //hour
        m = 0; //minute
        s = 0; //second
        ms = 0; //milliSecond
      }
    }
    if (showHour)
    {
      if (h < 10)
      {
        output.append("0");
      }
      output.append(Integer.toString(h));
      output.append(":");
    }
    if (m < 10)
    {
      output.append("0");
    }
    output.append(Integer.toString(m));
    output.append(":");
    if (s < 10)
    {
      output.append("0");
    }
    output.append(Integer.toString(s));
    if (showMilliseconds)
    {
      // Tenths are appended as one digit, e.g. "01:02:05:3".
      output.append(":");
      output.append(Integer.toString(ms));
    }
    return output.toString();
  }

  /**
   * 绘制倒计时
   */
  public void drawTime(YTGraphics render, int _x, int _y, int _anchor, YTImage _numImage)
  {
    render.drawNumber(trans2String(), _x, _y, _anchor, _numImage);
  }
}
