/*
 * Holds a list of users plus count, start and total integer fields.
 */
package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

public class Users {
    public int count;
    public int start;
    public int total;
    public List<User> users = new ArrayList<User>();
}
