/*
 * Mutable pair of int coordinates, with public fields read and written directly.
 */
package com.raltero.serbase;

/**
 * Int point class
 */
public final class IPoint {

	public int x, y;

	public IPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
