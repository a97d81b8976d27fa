/*
 * Shows a paged list of the users followed by the user passed in the arguments, loaded through
 * Ht9Request.fetchUserFriends and appended to a UserListAdapter. onViewCreated builds the list
 * with an optional suggestion header and a progress footer, onActivityCreated requests the first
 * page, and the scroll listener requests each later page once scrolling stops near the end. The
 * canLoad flag is shared between the scroll listener and the request callbacks: fetchUsers clears
 * it and the callbacks set it again, so scrolling cannot start a second request while one is
 * pending. Tapping a user opens their profile.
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
import com.talderex.hearts9.app.UserSuggestionActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.model.Users;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;

public class UserFollowingFragment extends BaseFragment {

    private static final String TAG = UserFollowingFragment.class.getSimpleName();
    @InjectView(R.id.user_list)
    ListView mUserList;
    private UserListAdapter mAdapter;
    /**
     * ListView position of the last visible row, updated on every scroll; header and footer rows
     * count as positions, unlike adapter items.
     */
    private int mLastItemIndex;
    private FooterView mFooterView;
    private User mUser;
    /**
     * Starts false so no next-page fetch can happen before the first response decides whether more
     * pages exist.
     */
    private boolean canLoad = false;
    private View mSuggestionHeader;

    public static UserFollowingFragment newInstance(User user) {

        UserFollowingFragment fragment = new UserFollowingFragment();

        // Supply the user as an argument.
        Bundle args = new Bundle();
        // Read back in onCreate, so the fragment must be created through this method for mUser to
        // be set.
        args.putParcelable(Consts.KEY_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public UserFollowingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is needed for the header check and for every fetch, so it must be present
        // before onViewCreated runs.
        mUser = getArguments().getParcelable(Consts.KEY_USER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_friends, container, false);
    }

    @Override
    protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);
        // Drops pending requests tagged with this fragment, as fetchUsers tags each request it
        // sends.
        queue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, since mUserList stays null until injected.
        ButterKnife.inject(this, view);
        mAdapter = new UserListAdapter(this.getActivity());


        // Only when the listed user has the same id as getActiveUser() does the list get a header
        // that opens UserSuggestionActivity; header and footer are added before setAdapter, as
        // older ListView versions require.
        if (mUser.id == getActiveUser().id) {
            mSuggestionHeader = getLayoutInflater(savedInstanceState).inflate(R.layout.view_user_following_header, null);
            mUserList.addHeaderView(mSuggestionHeader);
            mSuggestionHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserFollowingFragment.this.getActivity(),
                            UserSuggestionActivity.class);
                    startActivity(intent);
                }
            });
        }

        mFooterView = new FooterView(this.getActivity());
        // Shows progress until the first response replaces it with text or hides it.
        mFooterView.showProgress();
        mUserList.addFooterView(mFooterView);
        mUserList.setAdapter(mAdapter);

        mUserList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when scrolling has stopped, the visible range reaches
                // the last adapter item, and canLoad is set. Example without the header: with 20
                // users loaded, a last visible position of 19 or 20 (the footer) satisfies 19 >=
                // 19, so the fetch starts at offset 20.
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
                // Positions count the header row, so the wrapping adapter from getAdapter maps
                // them to the right user.
                User user = (User) parent.getAdapter().getItem(position);
                // The header and footer rows have no user.
                if (user == null) {
                    return;
                }
                Intent intent = new Intent(UserFollowingFragment.this.getActivity(),
                        UserProfileActivity.class);
                intent.putExtra(Consts.KEY_USER, user);
                startActivity(intent);
                MiscUtils.onUIClick(getActivity(),Consts.UI_CLICK_HEADER,"user_following");
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter and footer exist when the first page at offset
        // 0 is requested.
        fetchUsers(0);
    }

    protected void fetchUsers(int start) {
        // Cleared before sending so idle scroll events during the request cannot start another
        // one.
        canLoad = false;
        final int count = Consts.COUNT_PER_PAGE;
        BaseRequest<Users> request = Ht9Request.getInstance().fetchUserFriends(String.valueOf(mUser.id),
                start, count, new Response.Listener<Users>() {

            @Override
            public void onResponse(Users users) {
                // Pages are appended, so getCount is the number loaded so far, which is also the
                // offset of the next page.
                mAdapter.addAll(users.users);
                // Nothing loaded at all: the empty message is worded differently for one's own
                // list and for someone else's, and paging stops.
                if (mAdapter.getCount() == 0) {
                    if (mUser.id == getActiveUser().id) {
                        mFooterView.showText(R.string.error_following_empty_me);
                    } else {
                        mFooterView.showText(R.string.error_following_empty);
                    }

                    canLoad = false;
                } else if (users.users.size() == 0 || users.users.size() < count){
                    mFooterView.showNone();
                    canLoad = false;
                } else if (users.total > 0 && users.total <= mAdapter.getCount()) {
                    mFooterView.showNone();
                    canLoad = false;
                } else {
                    // Full page and more expected, so the next idle scroll at the end loads again.
                    canLoad = true;
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showMessage(volleyError.getMessage());
                // Re-enabled so a later idle scroll at the end retries from the same offset, since
                // nothing was added.
                canLoad = true;
            }
        });
        // Lets onCancelRequest find and cancel this request.
        request.setTag(this);

        addRequest(request);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a returned content, subject or user through setResult, chosen by result code
        // alone regardless of requestCode; a missing extra is ignored.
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
