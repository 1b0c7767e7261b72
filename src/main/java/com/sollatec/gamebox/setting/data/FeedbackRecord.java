/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.sollatec.gamebox.setting.data;

public class FeedbackRecord {

}
