/*
 * Shows a paged list of the users who hearted the content passed in the arguments.
 * onActivityCreated asks for the first page at offset 0. Each response appends users to the
 * adapter and sets canLoad to say whether another page may be fetched. When scrolling stops with
 * the last row in view, the scroll listener asks for the next page, starting at the adapter's
 * current count. Tapping a user opens their profile, and every request is tagged with this
 * fragment so onCancelRequest can cancel them all at once.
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

public class ContentLikersFragment extends BaseFragment {
  private static final String TAG = ContentLikersFragment.class.getSimpleName();

  private UserListAdapter mAdapter;
  /**
   * Index of the last visible list row, footer included, updated on every onScroll.
   */
  private int mLastItemIndex;
  /**
   * Guards against overlapping fetches: false while a request is in flight and after the last page
   * has arrived, true only once a full page leaves more to load or a request failed.
   */
  private boolean canLoad = false;

  @InjectView(R.id.user_list) ListView mUserList;
  private FooterView mFooterView;

  protected Content mContent;

  public static ContentLikersFragment newInstance(Content content) {
    ContentLikersFragment fragment = new ContentLikersFragment();
    Bundle args = new Bundle();
    args.putParcelable(Consts.KEY_CONTENT, content);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // fetchUsers reads mContent.id, so the arguments must carry a content.
    mContent = getArguments().getParcelable(Consts.KEY_CONTENT);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_friends, container, false);
  }

  @Override protected void onCancelRequest(RequestQueue queue) {
    super.onCancelRequest(queue);
    queue.cancelAll(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.inject(this, view);
    mAdapter = new UserListAdapter(getActivity());
    mFooterView = new FooterView(getActivity());
    mFooterView.showProgress();
    mUserList.addFooterView(mFooterView);
    mUserList.setAdapter(mAdapter);
    mUserList.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          // Example: with 20 users the footer sits at position 20; showing rows 12 to 20 gives
          // mLastItemIndex 20, which is at least 19, so the next fetch starts at offset 20.
          if (mLastItemIndex >= (mAdapter.getCount() - 1)) {
            if (canLoad) {
              fetchUsers(mAdapter.getCount());
            }
          }
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
      }
    });

    mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) parent.getAdapter().getItem(position);
        // The footer row has no user.
        if (user == null) {
          return;
        }
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra(Consts.KEY_USER, user);
        startActivity(intent);

        MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_HEADER, "content_likers");
      }
    });
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    fetchUsers(0);
  }

  protected void fetchUsers(int start) {
    // Cleared before sending, so scrolling while the request is pending cannot start a second
    // fetch for the same offset.
    canLoad = false;
    BaseRequest<Users> request = Ht9Request.getInstance().fetchContentHearts(mContent.id, start, Consts.COUNT_PER_PAGE,
        new Response.Listener<Users>() {
          @Override public void onResponse(Users users) {
            mAdapter.addAll(users.users);
            // A short or empty page means there is nothing more, so the footer stops its progress
            // and loading ends.
            if (users.users.size() != 0 && users.users.size() >= Consts.COUNT_PER_PAGE) {
              // A full page still ends loading once the server's total is reached; a total of 0 is
              // treated as unknown and keeps loading open.
              if (users.total > 0 && users.total <= mAdapter.getCount()) {
                mFooterView.showNone();
                canLoad = false;
              } else {
                canLoad = true;
              }
            } else {
              mFooterView.showNone();
              canLoad = false;
            }
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError volleyError) {
            showMessage(volleyError.getMessage());
            // Re-enabled so the next idle scroll at the bottom retries from the same offset.
            canLoad = true;
          }
        });

    // The tag matches queue.cancelAll(this) in onCancelRequest.
    request.setTag(this);
    addRequest(request);
  }

  /**
   * Passes whichever content, subject or user the result code names on to setResult; an intent
   * without that extra is ignored.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Consts.ACTIVITY_RESULT_CONTENT) {
      Content content = data.getParcelableExtra(Consts.KEY_CONTENT);
      if (content != null) {
        setResult(content);
      }
    } else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT) {
      Subject subject = data.getParcelableExtra(Consts.KEY_SUBJECT);
      if (subject != null) {
        setResult(subject);
      }
    } else if (resultCode == Consts.ACTIVITY_RESULT_USER) {
      User user = data.getParcelableExtra(Consts.KEY_USER);
      if (user != null) {
        setResult(user);
      }
    }
  }
}
