/*
 * Callback with one method that receives a Subject on click.
 */
package com.talderex.hearts9.util;

import com.talderex.hearts9.model.Subject;

public interface CardSubjectCallBack {
    public void onSubjectClick(Subject subject);
}
