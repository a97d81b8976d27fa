/*
 * Shows a paged list of suggested users loaded through Ht9Request.fetchSimilaryUsers into a
 * UserListAdapter, with a footer that reports progress, an empty result or the end of the list.
 * onViewCreated sets up the list and its listeners, onActivityCreated requests the first page, and
 * the scroll listener requests each further page once scrolling stops at the end. The canLoad
 * flag, shared by the scroll listener and the request callbacks, is cleared when a request is sent
 * and set again only when more pages may follow or the request failed. Tapping a user opens their
 * profile.
 */
package com.talderex.hearts9.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.UserListAdapter;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.model.Users;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;

public class UserSuggestionFragment extends BaseFragment {

    private static final String TAG = UserSuggestionFragment.class.getSimpleName();
    @InjectView(R.id.user_list)
    ListView mUserList;
    private UserListAdapter mAdapter;
    /**
     * Last visible ListView position; the footer counts as a position, so it can exceed the last
     * adapter index by one.
     */
    private int mLastItemIndex;
    private FooterView mFooterView;

    /**
     * False until a response shows more pages may follow, which keeps scrolling from fetching
     * before the first reply.
     */
    private boolean canLoad = false;

    public static UserSuggestionFragment newInstance() {

        // Needs no arguments, since the request is not tied to a given user.
        return new UserSuggestionFragment();
    }

    public UserSuggestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_friends, container, false);
    }

    @Override
    protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);
        // Cancels every pending request tagged with this fragment by fetchUsers.
        queue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before mUserList is used, as it is null until injected.
        ButterKnife.inject(this, view);
        mAdapter = new UserListAdapter(this.getActivity());

        mFooterView = new FooterView(this.getActivity());
        mFooterView.showProgress();
        // Added before setAdapter, as older ListView versions require.
        mUserList.addFooterView(mFooterView);
        mUserList.setAdapter(mAdapter);

        mUserList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Requests the next page at offset getCount when scrolling stops with the last
                // item in view and canLoad set; with 20 users loaded, a last visible position of
                // 19 or 20 triggers a fetch from 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        mLastItemIndex >= mAdapter.getCount() - 1 && canLoad) {
                    fetchUsers(mAdapter.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer position maps to null through the wrapping adapter, which the check
                // below relies on.
                User user = (User) parent.getAdapter().getItem(position);
                // The footer row has no user.
                if (user == null) {
                    return;
                }
                Intent intent = new Intent(UserSuggestionFragment.this.getActivity(),
                        UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, user);
                startActivity(intent);
                MiscUtils.onUIClick(getActivity(),Consts.UI_CLICK_HEADER,"user_suggestion");
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter and footer already exist for the first request.
        fetchUsers(0);
    }

    protected void fetchUsers(int start) {
        // Cleared so no second request can start while this one is pending.
        canLoad = false;
        final int count = Consts.COUNT_PER_PAGE;
        BaseRequest<Users> request = Ht9Request.getInstance().fetchSimilaryUsers(
                start, count, new Response.Listener<Users>() {

            @Override
            public void onResponse(Users users) {
                // Appending makes getCount the total loaded so far and the next offset.
                mAdapter.addAll(users.users);
                if (mAdapter.getCount() == 0) {
                    canLoad = false;
                    mFooterView.showText(R.string.error_suggestion_empty);

                } else if (users.users.size() == 0 || users.users.size() < count){
                    mFooterView.showNone();
                    canLoad = false;
                } else if (users.total > 0 && users.total <= mAdapter.getCount()) {
                    mFooterView.showNone();
                    canLoad = false;
                } else {
                    // Only this branch allows another page to load.
                    canLoad = true;
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showMessage(volleyError.getMessage());
                // Re-enabled so an idle scroll at the end retries the same offset.
                canLoad = true;
            }
        });
        // Tag matched by cancelAll in onCancelRequest.
        request.setTag(this);

        addRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a returned content, subject or user to setResult, chosen by result code only; a
        // null extra is skipped.
        if (resultCode == Consts.ACTIVITY_RESULT_CONTENT) {
            Content content = data.getParcelableExtra(Consts.KEY_CONTENT);
            if (content != null) setResult(content);
        } else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT) {
            Subject subject = data.getParcelableExtra(Consts.KEY_SUBJECT);
            if (subject != null) setResult(subject);
        } else if(resultCode == Consts.ACTIVITY_RESULT_USER) {
            User user = data.getParcelableExtra(Consts.KEY_USER);
            if (user != null) setResult(user);
        }
    }
}
