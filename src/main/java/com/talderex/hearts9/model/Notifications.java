/*
 * Holds a list of notifications beside count, start and total integers.
 */
package com.talderex.hearts9.model;

import java.util.ArrayList;
import java.util.List;

public class Notifications {
    public int count;
    public int start;
    public int total;
    public List<Notification> notifications = new ArrayList<Notification>();
}
