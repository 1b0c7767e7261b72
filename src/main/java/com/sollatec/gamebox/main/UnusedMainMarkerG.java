package com.sollatec.gamebox.main;

/**
 * 无用的标记类
 */
class UnusedMainMarkerG{}
