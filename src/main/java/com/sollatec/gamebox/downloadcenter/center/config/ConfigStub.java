/*
 * Declares an empty public class that has no fields or methods.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

public class ConfigStub {
}
