package com.talderex.hearts9.model;

/**
 * Representation of a target that can be an user, subject, or content.
 */
public class Target {

    /**
     * Compare type with the TYPE_ constants to choose among user, subject and content.
     */
    public String type;
    public User user;
    public Subject subject;
    public Content content;

    public static final String TYPE_USER = "user";
    public static final String TYPE_SUBJECT = "subject";
    public static final String TYPE_CONTENT = "content";
}
