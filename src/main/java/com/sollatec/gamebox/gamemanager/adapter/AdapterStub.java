/*
 * Empty package-private class; it declares no members and holds no state.
 */
package com.sollatec.gamebox.gamemanager.adapter;

class AdapterStub {
}
