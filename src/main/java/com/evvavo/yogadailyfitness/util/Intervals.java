/*
 * Shared mutable statics holding two interval values and a back-press count, all of which any code
 * may change.
 */
package com.evvavo.yogadailyfitness.util;

public class Intervals
{
	public static int shortIntervalMs = 11000;
	public static int longIntervalMs = 31000;
	public static int backPressCount = 0;
}
