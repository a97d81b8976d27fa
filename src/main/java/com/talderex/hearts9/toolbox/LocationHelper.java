/*
 * Declares an empty public class with no members.
 */
package com.talderex.hearts9.toolbox;

public class LocationHelper {
}
