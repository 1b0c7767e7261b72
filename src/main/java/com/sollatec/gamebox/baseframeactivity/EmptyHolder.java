package com.sollatec.gamebox.baseframeactivity;

class EmptyHolder {
    //This class do nothing
}
