/*
 * Interface of string constants, implicitly public static final: six two-letter uppercase values
 * and twenty-five one-letter lowercase ones.
 */
package com.sollatec.gamebox.asyncquery;

/**
 * Holds short string constants.
 */
public interface ValueConstants {

    String tokenA = "BB";
    String tokenB = "CC";
    String tokenC = "DD";
    String tokenD = "EE";
    String tokenE = "FF";
    String tokenLz = "AA";
    String tokenLa = "a";
    String tokenLb = "b";
    String tokenLc = "c";
    String tokenLd = "d";
    String tokenLe = "e";
    String tokenLf = "f";
    /**
     * From here on, each name's suffix is one letter before its value, e.g. tokenLg is h and
     * tokenLy is z, while tokenLz above holds AA; go by the value, not the name.
     */
    String tokenLg = "h";
    String tokenLh = "i";
    String tokenLi = "j";
    String tokenLj = "k";
    String tokenLk = "l";
    String tokenLl = "m";
    String tokenLm = "n";
    String tokenLn = "o";
    String tokenLo = "p";
    String tokenLp = "q";
    String tokenLq = "r";
    String tokenLr = "s";
    String tokenLs = "t";
    String tokenLt = "u";
    String tokenLu = "v";
    String tokenLv = "w";
    String tokenLw = "x";
    String tokenLx = "y";
    String tokenLy = "z";
}
