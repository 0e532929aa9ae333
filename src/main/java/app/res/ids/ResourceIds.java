/*
 * Holds two fixed int arrays of resource ids as constants; the class has no methods.
 */
package app.res.ids;

public final class ResourceIds {
	// Styleable attribute id arrays.
	public static final int[] attrIds = {2130968708, 2130969465, 2130969588, 2130969591};

	public static final int[] styleIds = {2130969242, 2130969243};
}
