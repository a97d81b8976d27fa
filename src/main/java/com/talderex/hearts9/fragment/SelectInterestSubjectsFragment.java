/*
 * Interest selection on top of SelectSubjectsFragment, with the interests category and an enter
 * button. Submitting requires at least one subject, either chosen here or already held by the host
 * activity. A successful post adds the returned subjects to the active user and saves the user. It
 * then finishes the activity with the user as the result.
 */
package com.talderex.hearts9.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Subjects;
import com.talderex.hearts9.model.User;

public class SelectInterestSubjectsFragment extends SelectSubjectsFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubmit.setText(R.string.enter);
    }

    @Override
    protected String getCategory() {
        return "interests";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.choose_interest);
    }

    @Override
    void onSubmit() {
        boolean validate = false;
        // Either selection is enough: subjects kept in the activity's selectSubjects or ones
        // picked in this list. With neither, only an error message is shown and nothing is posted.
        validate |= (getBaseActivity().selectSubjects.size() > 0);
        validate |= (mAdapter.selectSubjects.size() > 0);
        if (validate) {
            super.onSubmit();
        } else {
            showMessage(R.string.error_select_subject_none);
        }
    }

    @Override
    protected void postSelectSubjectsSucceed(Subjects subjects) {
        super.postSelectSubjectsSucceed(subjects);
        User user = getActiveUser();
        // The returned subjects are appended to the cached user before saving, so both the stored
        // user and the result intent include them.
        user.interestSubjects.addAll(subjects.subjects);
        getActiveAuthenticator().saveUserInfo(user);

        Intent data = new Intent();
        data.putExtra(Consts.KEY_USER, user);
        getActivity().setResult(Consts.ACTIVITY_RESULT_USER_CHOOSE_INTEREST_OK, data);
        getActivity().finish();
    }

    @Override
    protected void postSelectSubjectsFailed(VolleyError error) {
        super.postSelectSubjectsFailed(error);
        showMessage(error.getMessage());
    }
}
