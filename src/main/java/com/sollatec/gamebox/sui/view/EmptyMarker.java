/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sollatec.gamebox.sui.view;

class EmptyMarker {
}
