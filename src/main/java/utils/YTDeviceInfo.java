/*
 * Compile-time settings for the target handset: web feature flags derived from SuspendType, the
 * key codes for the soft keys, fire and directions, and a 240x320 screen size with its halves. All
 * fields are static final, so the flags fold into constants where they are used.
 */
package utils;

public class YTDeviceInfo {

    public static final byte SuspendType = 0;//0：ok,不用处理    1：要处理

    public static final boolean WantWebRequest = true;
    /**
     * With SuspendType 0 this is true. Any other value turns off web support and every flag that
     * is built from it.
     */
    public static final boolean SupportWeb = true && (SuspendType == 0);
    public static final boolean QuitAppWhenAccessWeb = true && WantWebRequest &&
            (SuspendType == 0);

    public static final boolean LeftPractice = true && SupportWeb;
    public static final int KEY_SOFTL = -6;//左软键按键对应值
    public static final int KEY_SOFTR = -7;//右软键按键对应值
    public static final int KEY_OK = -5;//确定键按键对应值
    public static final int KEY_UP = -1;//上按键对应值
    public static final int KEY_DOWN = -2;//下按键对应值
    public static final int KEY_LEFT = -3;//左按键对应值
    public static final int KEY_RIGHT = -4;//右按键对应值
    public static final int SCREEN_WIDTH = 240;  //屏幕宽度
    public static final int SCREEN_HEIGHT = 320; //屏幕高度
    public static final int HALF_SCREEN_WIDTH = SCREEN_WIDTH / 2;
    public static final int HALF_SCREEN_HEIGHT = SCREEN_HEIGHT / 2;
}
