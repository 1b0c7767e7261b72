/*
 * Holds one boolean constant fixed at false; as a compile-time constant, readers inline it.
 */
package com.sollatec.gamebox;

public final class DebugFlags {
    public static final boolean debugEnabled = false;
}
