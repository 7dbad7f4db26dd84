package com.tibco.uddi;

public class UDDI4JFacadeConstraints
{
	/**
	 * Package-private and defaults to 0 until setMaxRows is called; no range check.
	 */
	int maxRows;

	/**
	 * Returns the maxRows.
	 * @return int
	 */
	public int getMaxRows()
	{
		return maxRows;
	}

	/**
	 * Sets the maxRows.
	 * @param maxRows The maxRows to set
	 */
	public void setMaxRows(int maxRows)
	{
		this.maxRows = maxRows;
	}

}
