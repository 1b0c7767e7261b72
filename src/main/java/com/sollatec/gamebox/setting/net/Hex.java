package com.sollatec.gamebox.setting.net;

public class Hex {

  public static final char[] DIGITS = "0123456789ABCDEF".toCharArray();
}
