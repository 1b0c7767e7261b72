// Stand-in for the Baidu Mobstat analytics SDK enum com.baidu.mobstat.SendStrategyEnum, which no
// Maven registry serves. Only the value the app uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	ONCE_A_DAY
}
