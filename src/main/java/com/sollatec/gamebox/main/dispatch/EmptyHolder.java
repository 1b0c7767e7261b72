/*
 * Declares a package-private class with no fields or methods.
 */
package com.sollatec.gamebox.main.dispatch;

class EmptyHolder {
}
