/*
 * Shows one subject's header and a paged list of its contents as cards, with pull-to-refresh,
 * scroll-triggered paging and a like toggle. Each request goes through addRequest tagged with the
 * fragment, so onCancelRequest drops them together. Responses feed buildCards, which turns each
 * content into one of four card types and appends it to the adapter. mNextStart and canLoad carry
 * paging state between fetchSubjectContents and the scroll listener: a fetch clears canLoad, and
 * only a full page or a failed fetch sets it again. Like and unlike responses replace mSubject,
 * rebuild the header and patch the subject inside loaded cards, while results from the detail
 * screen update or remove cards.
 */
package com.talderex.hearts9.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.SubjectContentsAdapter;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Contents;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;
import com.talderex.hearts9.view.card.ContentBaseCard;
import com.talderex.hearts9.view.card.SubjectArticleImageCard;
import com.talderex.hearts9.view.card.SubjectArticleTextCard;
import com.talderex.hearts9.view.card.SubjectStatusImagesCard;
import com.talderex.hearts9.view.card.SubjectStatusTextCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class SubjectContentsFragment extends BaseFragment {
	private static final String TAG = SubjectContentsFragment.class
			.getSimpleName();

	/**
	 * Passes the subject through the arguments bundle, which Android keeps across fragment
	 * recreation; onCreate reads it back into mSubject, and every later request uses its id.
	 */
	public static SubjectContentsFragment newInstance(Subject subject) {
		SubjectContentsFragment fragment = new SubjectContentsFragment();
		Bundle args = new Bundle();
		args.putParcelable(Consts.KEY_SUBJECT, subject);
		fragment.setArguments(args);
		return fragment;
	}

	@InjectView(R.id.contents_list)
	CardListView mContentsList;
	@InjectView(R.id.ptr_layout)
	PullToRefreshLayout mPtrLayout;

	private FooterView mFooterView;

	private List<Card> mCardList;
	private SubjectContentsAdapter mAdapter;

	/**
	 * Adapter position of the last visible row, counting the header row; updated on every scroll
	 * and read when scrolling stops.
	 */
	private int mLastItemIndex;
	/**
	 * Guards against overlapping page loads: cleared whenever a fetch starts, set again only after
	 * a full page or a failed fetch.
	 */
	private boolean canLoad = false;
	/**
	 * Offset of the next page: the items fetched so far, including those that made no card.
	 */
	private int mNextStart;
	private Subject mSubject;
	private View mHeaderView;
	private TextView mLikeButton;
	private TextView mSubjectName;
	private TextView mSubjectInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSubject = getArguments().getParcelable(Consts.KEY_SUBJECT);
	}

	@Override
	protected void onCancelRequest(RequestQueue requestQueue) {
		super.onCancelRequest(requestQueue);

		// Every request this fragment makes is tagged with this, so one cancelAll call drops the
		// subject, contents and like requests together.
		requestQueue.cancelAll(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_subject_contents, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before the pull-to-refresh setup and the list calls below, which use the
		// injected fields.
		ButterKnife.inject(this, view);
		setHasOptionsMenu(true);

		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
				.listener(new OnRefreshListener() {
					@Override
					public void onRefreshStarted(View view) {
						// A start of 0 makes the response clear the adapter, so a refresh replaces
						// the list instead of appending to it.
						fetchSubjectContents(0);
						MiscUtils.onUIEvent(getActivity(),
								Consts.UI_EVENT_PULL_DOWN_REFRESH, TAG);
					}
				}).setup(mPtrLayout);

		mCardList = new ArrayList<Card>();
		mAdapter = new SubjectContentsAdapter(getActivity(), mCardList);

		mFooterView = new FooterView(getActivity());
		// The footer stays a spinner until the first page response chooses between spinner, empty
		// text or nothing.
		mFooterView.showProgress();
		mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_subject_info, null);
		mSubjectName = (TextView) mHeaderView.findViewById(R.id.subject_name);
		mSubjectInfo = (TextView) mHeaderView.findViewById(R.id.subject_info);
		mLikeButton = (TextView) mHeaderView.findViewById(R.id.like_button);

		buildHeader();

		// ListView before API 19 accepts header and footer views only before setAdapter, so these
		// calls must stay ahead of it.
		mContentsList.addHeaderView(mHeaderView);
		mContentsList.addFooterView(mFooterView);
		mContentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the end of the list in view. Positions
				// count the header row, so with 20 cards the test passes once position 19 or later
				// is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mLastItemIndex >= mAdapter.getCount() - 1
						&& canLoad) {
					// After two full pages 40 items have been fetched, so the request starts at 40.
					fetchSubjectContents(mNextStart);

					MiscUtils.onUIEvent(getActivity(),
							Consts.UI_EVENT_LOAD_MORE, TAG);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItemIndex = firstVisibleItem + visibleItemCount - 1;

				// Shows the action bar title once the header has scrolled up past the bottom of
				// the subject info line; with that bottom at 120 px, a header top of -130 turns
				// the title on and -100 turns it off.
				if (mHeaderView.getTop() < -mSubjectInfo.getBottom()) {
					getBaseActivity().getSupportActionBar()
							.setDisplayShowTitleEnabled(true);
				} else {
					getBaseActivity().getSupportActionBar()
							.setDisplayShowTitleEnabled(false);
				}

			}
		});
		mContentsList.setAdapter(mAdapter);
	}

	/**
	 * Runs at view setup and again after each subject update, so it resets every state-dependent
	 * part of the button and replaces its click listener.
	 */
	private void buildHeader() {
		mSubjectName.setText(mSubject.name);
		mSubjectInfo.setText(getString(R.string.subject_info_people_like_count,
				mSubject.countHearts));
		mLikeButton.setVisibility(View.VISIBLE);
		// Both branches show the same label; the liked state changes only the icon, text color and
		// background.
		if (mSubject.liked) {
			mLikeButton.setText(R.string.interest);
			mLikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_check, 0, 0, 0);
			mLikeButton.setTextColor(getResources()
					.getColor(R.color.text_gray));
			mLikeButton
					.setBackgroundResource(R.drawable.heart_button_gray_background_normal);
		} else {
			mLikeButton.setText(R.string.interest);
			mLikeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_heart, 0, 0, 0);
			mLikeButton.setTextColor(getResources().getColor(R.color.red));
			mLikeButton
					.setBackgroundResource(R.drawable.heart_button_red_background_normal);
		}

		mLikeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSubject.liked) {
					unheart();
				} else {
					heart();
				}
				// The progress dialog is dismissed in both the success and error listeners of
				// heart and unheart.
				showProgress(getString(R.string.title_submitting));
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first page and a subject refresh side by side; until the refresh answers, the
		// header shows the subject passed to newInstance.
		fetchSubjectContents(0);
		fetchSubject();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fregment_subject_contents, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	protected void fetchSubject() {
		// On success the newer subject replaces mSubject, goes to setResult and redraws the
		// header; an error leaves the old header in place.
		BaseRequest<Subject> newRequest = Ht9Request.getInstance().fetchSubject(
				String.valueOf(mSubject.id),
				new Response.Listener<Subject>() {
					@Override
					public void onResponse(Subject subject) {
						mSubject = subject;
						setResult(subject);
						buildHeader();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		newRequest.setTag(this);
		addRequest(newRequest);
	}

	protected void fetchSubjectContents(final int start) {
		// Cleared before the request so repeated idle scroll events cannot start a second load of
		// the same page.
		canLoad = false;
		BaseRequest<Contents> newRequest = Ht9Request.getInstance()
				.fetchSubjectContents(String.valueOf(mSubject.id), start, Consts.COUNT_PER_PAGE,
						new Response.Listener<Contents>() {
							@Override
							public void onResponse(Contents response) {
								// Start 0 comes from the first load or a pull refresh, whose
								// results replace all cards.
								if (start == 0)
									mAdapter.clear();
								buildCards(response.contents);
								// For example, a page fetched from 20 with 20 items, 3 of which
								// yield no card, adds 17 cards yet sets the next start to 40.
								mNextStart = start + response.contents.size();
								if (mPtrLayout.isRefreshing()) {
									mPtrLayout.setRefreshing(false);
								}
								// Tests the adapter, not the response, so a first page whose items
								// all produced no card also counts as empty and stops paging.
								if (mAdapter.getCount() == 0) {
									mFooterView
											.showText(R.string.error_subject_contents_empty);
									canLoad = false;
								} else if (response.contents.size() > 0) {
									// A page shorter than Consts.COUNT_PER_PAGE means nothing
									// follows, so paging stops; a full page re-arms loading with
									// the spinner kept.
									if (response.contents.size() < Consts.COUNT_PER_PAGE) {
										canLoad = false;
										mFooterView.showNone();
										MiscUtils.onUIEvent(getActivity(),
												Consts.UI_EVENT_PAGE_BOTTOM, TAG);
									} else {
										canLoad = true;
										mFooterView.showProgress();
									}
								} else {
									// An empty page after earlier cards also marks the end of the
									// list.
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
								if (mPtrLayout.isRefreshing()) {
									mPtrLayout.setRefreshing(false);
								}
								// Re-arms loading so the next idle scroll at the bottom retries
								// from the unchanged mNextStart.
								canLoad = true;
							}
						});
		newRequest.setTag(this);
		addRequest(newRequest);
	}

	/**
	 * Appends one card per content whose type is status or article, in response order; contents of
	 * other types are skipped.
	 */
	protected void buildCards(List<Content> contentList) {
		for (final Content content : contentList) {
			ContentBaseCard card = null;
			List<Block> textBlockList = new ArrayList<Block>();
			List<Block> imageBlockList = new ArrayList<Block>();

			for (Block block : content.blocks) {
				// Keeps puretext blocks as they are but text blocks only when non-blank; image
				// blocks are kept in order and every other block type is dropped.
				if (block.type.equalsIgnoreCase("puretext")
						|| (block.type.equalsIgnoreCase("text")
								&& block.content != null && block.content
								.trim().length() != 0)) {
					textBlockList.add(block);
				} else if (block.type.equalsIgnoreCase("image")) {
					imageBlockList.add(block);
				}
			}
			// Only the first text block reaches a card. Status cards with images get the whole
			// image list, article cards just the first image; an article with blocks [text "  ",
			// image A, image B] becomes an article image card with null text and image A.
			if (content.type.equalsIgnoreCase("status")) {
				if (imageBlockList.size() == 0) {
					card = new SubjectStatusTextCard(
							getActivity(),
							content,
							textBlockList.size() > 0 ? textBlockList.get(0)
									: null);
				} else {
					card = new SubjectStatusImagesCard(
							getActivity(),
							content,
							textBlockList.size() > 0 ? textBlockList.get(0)
									: null, imageBlockList);
				}
			} else if (content.type.equalsIgnoreCase("article")) {
				if (imageBlockList.size() == 0) {
					card = new SubjectArticleTextCard(
							getActivity(),
							content,
							textBlockList.size() > 0 ? textBlockList.get(0)
									: null);
				} else {
					card = new SubjectArticleImageCard(
							getActivity(),
							content,
							textBlockList.size() > 0 ? textBlockList.get(0)
									: null, imageBlockList.get(0));
				}
			}
			if (card != null) {
				// Opens the detail screen for this content for a result, which onActivityResult
				// uses to update or remove the card.
				card.setOnClickListener(new Card.OnCardClickListener() {
					@Override
					public void onClick(Card card, View view) {
						Intent intent = new Intent(getActivity(),
								ContentDetailActivity.class);
						intent.putExtra(Consts.KEY_CONTENT, content);
						startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CONTENT);
						MiscUtils.onUIClick(getActivity(),
								Consts.UI_CLICK_CONTENT(content.type), TAG);
					}
				});
				mAdapter.add(card);
			}
		}
	}

	protected void heart() {
		BaseRequest<Subject> newRequest = Ht9Request.getInstance().subjectHeart(
				String.valueOf(mSubject.id),
				new Response.Listener<Subject>() {
					@Override
					public void onResponse(Subject subject) {
						// The new subject replaces mSubject, is patched into loaded cards, passed
						// to setResult and drawn in the header before the dialog closes; unheart
						// does the same.
						mSubject = subject;
						notifyAdapter(mSubject);
						setResult(mSubject);
						buildHeader();
						dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showMessage(error.getMessage());
						dismissDialog();

					}
				});
		newRequest.setTag(this);
		addRequest(newRequest);
	}

	protected void unheart() {
		BaseRequest<Subject> newRequest = Ht9Request.getInstance()
				.subjectUnheart(String.valueOf(mSubject.id),
						new Response.Listener<Subject>() {
							@Override
							public void onResponse(Subject subject) {
								mSubject = subject;
								notifyAdapter(mSubject);
								setResult(mSubject);
								buildHeader();
								dismissDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								showMessage(error.getMessage());
								dismissDialog();
							}
						});
		newRequest.setTag(this);
		addRequest(newRequest);
	}

	/**
	 * Replaces the first entry with the subject's id in each card's subject list and refreshes the
	 * list; the break leaves only the inner loop, so every card is checked. The cast holds because
	 * buildCards adds only ContentBaseCard instances.
	 */
	private void notifyAdapter(Subject subject) {

		for (int i = 0; i < mAdapter.getCount(); i++) {
			ContentBaseCard card = (ContentBaseCard) mAdapter.getItem(i);
			for (int j = 0; j < card.getContent().subjects.size(); j++) {
				if (card.getContent().subjects.get(j).id == subject.id) {
					card.getContent().subjects.set(j, subject);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches test the result code alone, not the request code, and each needs non-null data.
		if (resultCode == Consts.ACTIVITY_RESULT_CONTENT && data != null) {
			Content newContent = data.getParcelableExtra(Consts.KEY_CONTENT);
			if (newContent != null) {
				// No break here, so every card showing that content id gets the new copy.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Card card = mAdapter.getItem(i);
					if (card instanceof ContentBaseCard
							&& ((ContentBaseCard) card).getContent().id == newContent.id) {
						((ContentBaseCard) card).setContent(newContent);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT && data != null) {
			// Subject and user results are passed on unchanged as the host activity's own result.
			getActivity().setResult(Consts.ACTIVITY_RESULT_SUBJECT, data);
		} else if (resultCode == Consts.ACTIVITY_RESULT_USER && data != null) {
			getActivity().setResult(Consts.ACTIVITY_RESULT_USER, data);
		} else if (resultCode == Consts.ACTIVITY_RESULT_CONTENT_DELETE && data != null) {
			// A missing con_id gives -1, which the positive-id test skips.
			int contentId = data.getIntExtra("con_id", -1);
			if (contentId > 0) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Card card = mAdapter.getItem(i);
					if (card instanceof ContentBaseCard) {
						Content content = ((ContentBaseCard) card)
								.getContent();
						if (content.id == contentId) {
							mAdapter.remove(card);
							// The server's later items move up by one.
							mNextStart--;
							// Only the first matching card is removed and mNextStart drops once;
							// after 40 items fetched, the next page starts at 39.
							break;
						}
					}
				}
			}

		}
	}
}
