package com.sollatec.gamebox.floatWindows;

import com.sollatec.gamebox.sui.TimedAnimation;

abstract class IdleTask extends TimedAnimation {
}
