/*
 * Package-private class with no fields or methods, so it holds no state.
 */
package com.sollatec.gamebox.update.datafile;

class EmptyDataFileHolder {
}
