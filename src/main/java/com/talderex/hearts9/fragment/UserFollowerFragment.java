/*
 * Shows a paged list of a user's followers. The user comes from the arguments set by newInstance,
 * and onViewCreated binds the list, adapter, footer and listeners. onActivityCreated loads the
 * first page. After that, an idle scroll reaching the footer loads the next page at an offset
 * equal to the users already shown, while canLoad allows it. Tapping a user opens their profile.
 * onActivityResult only passes updated objects on and leaves the list as it is.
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

public class UserFollowerFragment extends BaseFragment {

	private static final String TAG = UserFollowerFragment.class
			.getSimpleName();
	private User mUser;
	@InjectView(R.id.user_list)
	ListView mUserList;
	private UserListAdapter mAdapter;
	private FooterView mFooterView;
	private int mLastItemIndex;
	/**
	 * Set only when a reply suggests more followers remain, or after an error so paging can retry.
	 */
	private boolean canLoad = false;

	public static UserFollowerFragment newInstance(User user) {
		UserFollowerFragment fragment = new UserFollowerFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable(Consts.KEY_USER, user);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUser = getArguments().getParcelable(Consts.KEY_USER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_friends, container, false);
	}

	@Override
	protected void onCancelRequest(RequestQueue requestQueue) {
		super.onCancelRequest(requestQueue);

		requestQueue.cancelAll(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);

		mAdapter = new UserListAdapter(getActivity());
		mFooterView = new FooterView(getActivity());
		mFooterView.showProgress();
		// Added before setAdapter, the order older ListView versions require for footers.
		mUserList.addFooterView(mFooterView);
		mUserList.setAdapter(mAdapter);
		mUserList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Reaching the footer row, whose index equals the user count, starts the next
					// page.
					if (mLastItemIndex >= mAdapter.getCount() - 1) {
						if (canLoad) {
							fetchUsers(mAdapter.getCount());
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// E.g. first visible 10 and 5 rows visible gives 10 + 5 - 1 = 14.
				mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The parent's adapter includes the footer, so a position on the footer row yields
				// no user.
				User user = (User) parent.getAdapter().getItem(position);
				// The footer row has no user.
				if (user == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						UserProfileActivity.class);
				intent.putExtra(Consts.KEY_USER, user);
				startActivity(intent);

				MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_HEADER,
						"user_follower");
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		fetchUsers(0);
	}

	protected void fetchUsers(final int start) {
		canLoad = false;

		BaseRequest<Users> request = Ht9Request.getInstance()
				.fetchUserFollowers(String.valueOf(mUser.id), start, Consts.COUNT_PER_PAGE,
						new Response.Listener<Users>() {
							@Override
							public void onResponse(Users response) {
								// Users are always appended; no branch clears the list, even for
								// offset 0.
								mAdapter.addAll(response.users);
								// Checks run in order: no users at all shows the empty text; a
								// short or empty page ends paging, e.g. 12 users when the page
								// size is 20; a positive total already reached also ends it;
								// otherwise more can load.
								if (mAdapter.getCount() == 0) {
									mFooterView
											.showText(R.string.error_follower_empty);
									canLoad = false;
								} else if (response.users.size() == 0
										|| response.users.size() < Consts.COUNT_PER_PAGE) {
									mFooterView.showNone();
									canLoad = false;
								} else if (response.total > 0
										&& response.total <= mAdapter
												.getCount()) {
									mFooterView.showNone();
									canLoad = false;
								} else {
									canLoad = true;
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								showMessage(error.getMessage());
								// Errors allow loading again, so the next idle scroll at the end
								// retries the same offset.
								canLoad = true;
							}
						});
		request.setTag(this);
		addRequest(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches on the result code alone and passes any non-null object on through setResult.
		if (resultCode == Consts.ACTIVITY_RESULT_CONTENT) {
			Content newContent = data.getParcelableExtra(Consts.KEY_CONTENT);
			if (newContent != null) {
				setResult(newContent);
			}
		} else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT) {
			Subject newSubject = data.getParcelableExtra(Consts.KEY_SUBJECT);
			if (newSubject != null) {
				setResult(newSubject);
			}
		} else if (resultCode == Consts.ACTIVITY_RESULT_USER) {
			User newUser = data.getParcelableExtra(Consts.KEY_USER);
			if (newUser != null) {
				setResult(newUser);
			}
		}
	}
}
