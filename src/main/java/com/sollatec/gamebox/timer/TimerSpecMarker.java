package com.sollatec.gamebox.timer;

/**
 * 和定时器相关的用到的标记接口。
 * 
 */
public interface TimerSpecMarker {
}
