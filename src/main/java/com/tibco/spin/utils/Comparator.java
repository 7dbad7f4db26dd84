package com.tibco.spin.utils;

/**
 * This interface defines the function to compare two objects.
 */
public interface Comparator {
	
	/**
	 * This function compares this object with the given object.
	 * @param other the object to compare with
	 * @return the result of the comparison
	 */
	int compareTo(Object other);

}
