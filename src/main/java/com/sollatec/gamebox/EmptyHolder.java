/*
 * Declares a final class whose only member is an empty public constructor.
 */
package com.sollatec.gamebox;

public final class EmptyHolder {
	public EmptyHolder() {
	}
}
