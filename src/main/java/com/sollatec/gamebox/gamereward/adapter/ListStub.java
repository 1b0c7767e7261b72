/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sollatec.gamebox.gamereward.adapter;

class ListStub {
}
