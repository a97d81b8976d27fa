/*
 * Skill selection on top of SelectSubjectsFragment, using the skills category. It hands over to
 * the interests step in ChooseInterestsActivity, either at once when nothing is selected or after
 * a successful post.
 */
package com.talderex.hearts9.fragment;

import com.android.volley.VolleyError;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.ChooseInterestsActivity;
import com.talderex.hearts9.model.Subjects;

public class SelectSkillSubjectsFragment extends SelectSubjectsFragment {

    @Override
    protected String getCategory() {
        return "skills";
    }

    @Override
    protected String getTitle() {
        return getString(R.string.choose_skill);
    }

    @Override
    void onSubmit() {
        // An empty selection skips the post and moves straight on to interests.
        if (mAdapter.selectSubjects.size() == 0) {
            ChooseInterestsActivity activity = getBaseActivity();
            activity.showInterests();
        } else {
            super.onSubmit();
        }
    }

    @Override
    protected void postSelectSubjectsSucceed(Subjects subjects) {
        super.postSelectSubjectsSucceed(subjects);
        ChooseInterestsActivity activity = getBaseActivity();
        // Replaces the activity's shared selection with this list's picks before switching, so the
        // interests step sees them.
        activity.selectSubjects.clear();
        activity.selectSubjects.addAll(mAdapter.selectSubjects);
        activity.showInterests();
    }

    @Override
    protected void postSelectSubjectsFailed(VolleyError error) {
        super.postSelectSubjectsFailed(error);
        showMessage(error.getMessage());
    }
}
