/*
 * Lists contents a user has hearted, built on the base card list. newInstance stores the user in
 * the arguments, and onViewCreated puts that user's name in the action bar title.
 * fetchUserContents asks for one page, tags the request with this fragment so cancelAll(this) can
 * drop it, and turns the reply into cards.
 */
package com.talderex.hearts9.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Contents;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.MiscUtils;

public class UserContentsHeartedFragment extends UserContentsFragment {
	private static final String TAG = UserContentsHeartedFragment.class
			.getSimpleName();

	public static UserContentsHeartedFragment newInstance(User user) {
		UserContentsHeartedFragment fragment = new UserContentsHeartedFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable(Consts.KEY_USER, user);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void onCancelRequest(RequestQueue requestQueue) {
		super.onCancelRequest(requestQueue);

		requestQueue.cancelAll(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getBaseActivity().getSupportActionBar().setTitle(
				getString(R.string.title_user_hearted_contents, mUser.name));
	}

	@Override
	protected void fetchUserContents(final int start) {
		// Cleared first so an idle scroll during this request cannot start a second load.
		canLoad = false;

		BaseRequest<Contents> request = Ht9Request.getInstance()
				.fetchHeartedContents(String.valueOf(getUser().id), start,
						Consts.COUNT_PER_PAGE, new Response.Listener<Contents>() {
							@Override
							public void onResponse(Contents response) {
								// Offset 0 is the first page, so any earlier cards are cleared
								// before the new ones are added.
								if (start == 0) {
									mAdapter.clear();
								}
								buildCards(response.contents);
								// Any non-empty page allows another load; only an empty page ends
								// paging and shows the end footer. A short last page therefore
								// costs one more request that returns nothing.
								if (response.contents.size() > 0) {
									canLoad = true;
								} else {
									canLoad = false;
									mFooterView.showNone();

									MiscUtils.onUIEvent(getActivity(),
											Consts.UI_EVENT_PAGE_BOTTOM, TAG);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								showMessage(error.getMessage());
								// A failure allows loading again, so the next idle scroll at the
								// end retries.
								canLoad = true;
							}
						});
		request.setTag(this);
		addRequest(request);
	}
}
