/*
 * Holds a list of City objects that starts empty rather than null.
 */
package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

public class Cities {
    public List<City> cities = new ArrayList<City>();
}
