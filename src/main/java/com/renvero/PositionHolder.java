/*
 * Mutable box around a single int, zero until assigned.
 */
package com.renvero;

public class PositionHolder {
	int value;
}
