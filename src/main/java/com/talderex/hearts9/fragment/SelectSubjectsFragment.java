/*
 * Shows the subjects of one category in a grid, lets the user toggle them on and off, and submits
 * the chosen ids. Subclasses supply the category and title. onViewCreated binds the views and
 * creates the adapter, and onActivityCreated then fetches subjects that fill it. The adapter's id
 * set holds the selection: item clicks change it, getView colours cells from it, and onSubmit
 * sends it. Both requests are tagged with the fragment, so onCancelRequest can drop them together.
 */
package com.talderex.hearts9.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.BaseArrayAdapter;
import com.talderex.hearts9.app.ChooseInterestsActivity;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.Subjects;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.view.FullHeightGridView;

import java.util.HashSet;
import java.util.Set;

public abstract class SelectSubjectsFragment extends BaseFragment {
	private static final String TAG = SelectSubjectsFragment.class
			.getSimpleName();
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.subject_grid)
	FullHeightGridView mSubjectGrid;
	@InjectView(R.id.submit)
	Button mSubmit;
	@InjectView(R.id.scroll_view)
	ScrollView mScrollView;
	public TagAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancels every request tagged with this fragment. Both fetchSelectSubjects and selectSubjects
	 * set that tag.
	 */
	@Override
	protected void onCancelRequest(RequestQueue queue) {
		super.onCancelRequest(queue);
		queue.cancelAll(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		mTitle.setText(getTitle());
		// The adapter is created here, before onActivityCreated starts the fetch whose response
		// adds items to it.
		mAdapter = new TagAdapter(getActivity());
		mSubjectGrid.setAdapter(mAdapter);
		showProgress(getString(R.string.loading));
		mSubjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on a selected subject removes its id and redraws the grid. A click on an
				// unselected subject goes through addSelect. For example, with {4} selected,
				// tapping subject 4 empties the set, and tapping it again restores {4}.
				Subject subject = (Subject) parent.getAdapter().getItem(
						position);
				if (mAdapter.selectSubjects.contains(subject.id)) {
					mAdapter.selectSubjects.remove(subject.id);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.addSelect(subject);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fetchSelectSubjects(getCategory());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choose_interest, container,
				false);
	}

	protected void fetchSelectSubjects(String category) {
		BaseRequest<Subjects> request = Ht9Request.getInstance()
				.fetchSelectSubjects(category,
						new Response.Listener<Subjects>() {

							@Override
							public void onResponse(Subjects subjects) {
								mAdapter.addAll(subjects.subjects);
								dismissDialog();
								// The grid grows as items are added, so scrolling to (0, 0) puts
								// the view back at the top.
								mScrollView.smoothScrollTo(0, 0);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								showMessage(error.getMessage());
							}
						});
		request.setTag(this);
		addRequest(request);
	}

	/**
	 * The category is sent as the channel, together with the comma-joined ids. Both outcomes close
	 * the submitting dialog before calling the subclass hook.
	 */
	protected void selectSubjects(String channel, String subjects) {
		BaseRequest<Subjects> request = Ht9Request.getInstance()
				.selectSubjects(channel, subjects,
						new Response.Listener<Subjects>() {

							@Override
							public void onResponse(Subjects subjects) {
								dismissDialog();
								postSelectSubjectsSucceed(subjects);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								postSelectSubjectsFailed(error);
							}
						});
		request.setTag(this);
		addRequest(request);
	}

	@OnClick(R.id.submit)
	void onSubmit() {
		selectSubjects(getCategory(), getSelectSubjects());
		// The dialog opened here is closed by either callback in selectSubjects.
		showProgress(getString(R.string.title_submitting));
	}

	/**
	 * Appends a comma after every id. Ids 3 and 7 give "3,7," or "7,3,", because HashSet order is
	 * not fixed. An empty selection gives an empty string.
	 */
	protected String getSelectSubjects() {
		StringBuilder sb = new StringBuilder();
		for (int subId : mAdapter.selectSubjects) {
			sb.append(String.valueOf(subId));
			sb.append(",");
		}
		return sb.toString();
	}

	/***
	 * need over ride
	 * 
	 * @param subjects
	 */
	protected void postSelectSubjectsSucceed(Subjects subjects) {
	}

	/***
	 * need over ride
	 */
	protected void postSelectSubjectsFailed(VolleyError error) {
	}

	protected abstract String getCategory();

	protected abstract String getTitle();

	/**
	 * Selection is kept by Subject.id, not by position in the list.
	 */
	class TagAdapter extends BaseArrayAdapter<Subject> {
		public Set<Integer> selectSubjects = new HashSet<Integer>();

		public TagAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(Subject item, LayoutInflater inflater,
				int position, View convertView, ViewGroup parent) {

			// A recycled cell keeps its ViewHolder in its tag. A new cell is inflated and tagged
			// only when convertView is null.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.view_choose_subject_tag, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.subjectTag.setText(item.name);
			// Both branches set the selected state and the colour, because a recycled cell still
			// shows the state of its previous subject.
			if (selectSubjects.contains(item.id)) {
				viewHolder.subjectTag.setSelected(true);
				viewHolder.subjectTag.setTextColor(SelectSubjectsFragment.this.getResources().getColor(
						R.color.white));
			} else {
				viewHolder.subjectTag.setSelected(false);
				viewHolder.subjectTag.setTextColor(SelectSubjectsFragment.this.getResources().getColor(
						R.color.text_gray));
			}
			return convertView;
		}

		/**
		 * An id that is already selected is ignored, so no redraw happens.
		 */
		public void addSelect(Subject subject) {
			if (!selectSubjects.contains(subject.id)) {
				selectSubjects.add(subject.id);
				notifyDataSetChanged();
			}
		}
	}

	static class ViewHolder {
		@InjectView(R.id.subject_tag)
		TextView subjectTag;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);

		}
	}

	/**
	 * Narrows the host activity to ChooseInterestsActivity. The cast fails if the fragment is
	 * attached to any other kind of activity.
	 */
	@Override
	public ChooseInterestsActivity getBaseActivity() {
		return (ChooseInterestsActivity) super.getBaseActivity();
	}

}
