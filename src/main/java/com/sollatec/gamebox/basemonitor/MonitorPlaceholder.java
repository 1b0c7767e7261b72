package com.sollatec.gamebox.basemonitor;

/**
 * Empty package-private class with no fields or methods.
 */
class MonitorPlaceholder {
}
