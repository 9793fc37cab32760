/*
 * Holds a summed score and its occurrence count for one position key.
 */
package com.raltero.xo.musketeers;

class MusketeersValue {
	int			value	= 0;
	int			occ		= 0;

	MusketeersValue() {
	}

	MusketeersValue(final int v, final int c) {
		this.value = v;
		this.occ = c;
	}
}
