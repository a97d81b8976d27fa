/*
 * Lists the contents a given user has created, page by page, as a UserContentsFragment subclass
 * that supplies the fetch. newInstance puts the user into the fragment arguments under
 * Consts.KEY_USER. fetchUserContents requests one page of created contents for that user's id,
 * clears the adapter for offset 0, builds cards and sets canLoad for the next load-more. Requests
 * are tagged with this fragment so that onCancelRequest can cancel them.
 */
package com.talderex.hearts9.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.model.Contents;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.MiscUtils;

public class UserContentsCreatedFragment extends UserContentsFragment {

    private static final String TAG = UserContentsCreatedFragment.class.getSimpleName();

    public static UserContentsCreatedFragment newInstance(User user) {
        UserContentsCreatedFragment fragment = new UserContentsCreatedFragment();
        Bundle args = new Bundle();
        args.putParcelable(Consts.KEY_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);
        // Cancels requests carrying this fragment as tag, which matches the setTag(this) in
        // fetchUserContents.
        queue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void fetchUserContents(final int start) {
        // Holds off further load-more until this page answers.
        canLoad = false;
        BaseRequest<Contents> request = Ht9Request.getInstance().fetchCreatedContents(String.valueOf(getUser().id), start, Consts.COUNT_PER_PAGE,
                new Response.Listener<Contents>() {
                    @Override
                    public void onResponse(Contents contents) {
                        if (start == 0) {
                            mAdapter.clear();
                        }

                        buildCards(contents.contents);

                        // Any non-empty page keeps paging on, so the end is found by one extra
                        // request; for example, a last page of 7 items is followed by an empty
                        // page that hides the footer.
                        if (contents.contents.size() > 0) {
                            canLoad = true;
                        } else {
                            canLoad = false;
                            mFooterView.showNone();
                            MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_PAGE_BOTTOM, TAG);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showMessage(volleyError.getMessage());
                // Re-enabling loading after an error lets a later scroll retry the same offset.
                canLoad = true;
            }
        });
        request.setTag(this);
        addRequest(request);
    }
}
