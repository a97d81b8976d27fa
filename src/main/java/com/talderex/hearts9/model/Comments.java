/*
 * One page of a comment list as Gson reads it, with its paging numbers count, start and total.
 */
package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson page wrapper. comments is empty, not null, when the key is absent.
 */
public class Comments {
    public int count;
    public int start;
    public int total;
    public List<Comment> comments = new ArrayList<Comment>();
}
