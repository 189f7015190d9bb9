package utils;

//物理学中关于运动的计算公式
public class PhysicsTool 
{
    public static final int GRAVITY = 32; //重力加速度
    
    //获取当前速度：v = v0 + a * t => vt = v0 + a * t
    public static final int GetCurSpeed(int _fixedv, int _fixeda, int _t)
    {
        // Example: v0 10, a 32 and t 2 give 74.
        return _fixedv + _fixeda * _t;
    }
    
    //获得每帧的移动距离。每帧的移动可以通过减短帧的时间来实现。vt = v0 + a * t => vt = v0 + a
    public static final int GetDistPerFrame(int _fixedv, int _fixeda)
    {
        // This is the t = 1 case, so one frame counts as one time unit.
        return _fixedv + _fixeda;
    }
}
