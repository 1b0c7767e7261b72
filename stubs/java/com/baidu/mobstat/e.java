// Stand-in for the Baidu Mobstat analytics SDK enum com.baidu.mobstat.e (SendStrategyEnum), which
// no Maven registry serves. Only the value the app uses.
package com.baidu.mobstat;

public enum e {
	ONCE_A_DAY
}
