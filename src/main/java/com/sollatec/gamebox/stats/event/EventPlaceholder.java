/*
 * Empty package-private class with no members or behavior.
 */
package com.sollatec.gamebox.stats.event;

class EventPlaceholder {
}
