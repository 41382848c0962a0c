package org.garrivan.ui.html;

import org.garrivan.ui.java.J2CList;
import org.garrivan.ui.java.J2CListDataSourceInterface;

/**
 * Rows of links in the page: following one selects its row.
 */
public class HTMLTable extends J2CList {
	public HTMLTable(J2CListDataSourceInterface in_dataSource) {
		super(in_dataSource);
	} //HTMLTable
} //HTMLTable
