package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a list of subjects.
 */
public class Subjects {

    /**
     * Defaults to an empty list, so callers can iterate without a null check.
     */
    public List<Subject> subjects = new ArrayList<Subject>();
}
