package org.garrivan.ui.common;

/**
 * A list of rows the controller fills and selects; column 0 is the only one used.
 */
public interface J2CBrowserInterface {
	public void loadColumnZero();
	public int selectedRowInColumn(int in_column);
	public void selectRowInColumn(int in_row, int in_column);
	public void clearSelection();
}
