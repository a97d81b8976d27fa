package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a list of targets.
 */
public class Targets {

    /**
     * Gson wrapper with count and start but no total field.
     */
    public int count;
    public int start;
    public List<Target> targets = new ArrayList<Target>();
}
