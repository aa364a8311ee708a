/*
 * Holds a mutable row and column index pair; both start at zero and setters apply no range checks.
 */
package com.android.suzhoumap.logic.taxi.model;

public final class GridPoint {

	private int row;
	
	private int column;

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int getColumn() {
		return column;
	}

	public final void setColumn(int column) {
		this.column = column;
	}
	
}
