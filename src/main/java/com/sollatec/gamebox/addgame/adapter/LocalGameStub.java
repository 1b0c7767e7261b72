/*
 * Declares an empty package-private class with no members.
 */
package com.sollatec.gamebox.addgame.adapter;

class LocalGameStub {
}
