/*
 * Base for a paged card list of one user's contents. onCreate reads the user from the arguments.
 * onViewCreated binds the list, its adapter and a progress footer. onActivityCreated asks the
 * subclass's fetchUserContents for the first page, and an idle scroll at the end asks for more
 * while canLoad is true. Subclasses turn each response into cards through buildCards. Card clicks
 * open detail screens for a result, and onActivityResult patches the matching cards and passes the
 * updated object on through setResult.
 */
package com.talderex.hearts9.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.util.CardSubjectCallBack;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;
import com.talderex.hearts9.view.card.ProfileContentBaseCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedImageCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedImagesCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedTextCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

public abstract class UserContentsFragment extends BaseFragment {

	private static final String TAG = UserContentsFragment.class.getSimpleName();
	protected User mUser;
	@InjectView(R.id.content_list)
	CardListView mContentList;
	protected List<Card> mCardList;
	protected UserContentsAdapter mAdapter;
	/**
	 * Index of the last visible row as reported by onScroll; the footer counts as a row.
	 */
	protected int mLastItemIndex;
	/**
	 * Gate for paging: subclasses clear it while a fetch runs and set it again when more pages may
	 * exist or a fetch failed.
	 */
	protected boolean canLoad = false;
	protected FooterView mFooterView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs the argument bundle a subclass's factory sets; without it getArguments() is null
		// here.
		mUser = getArguments().getParcelable(Consts.KEY_USER);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);

		mCardList = new ArrayList<Card>();
		// The adapter wraps mCardList, so cards added through the adapter land in that list.
		mAdapter = new UserContentsAdapter(getActivity(), mCardList);

		mFooterView = new FooterView(getActivity());
		mFooterView.showProgress();
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		mContentList.addFooterView(mFooterView);
		mContentList.setAdapter(mAdapter);
		mContentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// With 20 cards the footer sits at index 20, so scrolling it into view gives
					// 20 >= 19 and starts a load.
					if (mLastItemIndex >= mAdapter.getCount() - 1) {
						if (canLoad) {
							// The next page starts at the number of cards already shown, e.g. 20
							// cards loaded asks from offset 20.
							fetchUserContents(mAdapter.getCount());

							MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_LOAD_MORE,
									TAG);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// E.g. first visible 15 and 6 rows visible gives 15 + 6 - 1 = 20.
				mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		fetchUserContents(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_contents, container, false);
	}

	@Override
	protected void onCancelRequest(RequestQueue requestQueue) {
		super.onCancelRequest(requestQueue);

		requestQueue.cancelAll(this);
	}

	protected CardArrayAdapter getAdapter() {
		return mAdapter;
	}

	abstract protected void fetchUserContents(int start);

	/**
	 * Cards are appended in response order, after any cards already present.
	 */
	protected synchronized void buildCards(List<Content> contents) {
		for (final Content content : contents) {
			Card card = buildCard(content);
			mAdapter.add(card);
		}
	}

	protected Card buildCard(final Content content) {
		List<Block> textBlocks = new ArrayList<Block>();
		List<Block> imageBlocks = new ArrayList<Block>();
		// "puretext" always counts as text, "text" only when its content is non-blank, "image"
		// counts as an image, and other block types are dropped; only the first text block reaches
		// a card.
		for (Block block : content.blocks) {
			if (block.type.equalsIgnoreCase("puretext")
					|| (block.type.equalsIgnoreCase("text")
							&& block.content != null && block.content.trim()
							.length() != 0)) {
				textBlocks.add(block);
			} else if (block.type.equalsIgnoreCase("image")) {
				imageBlocks.add(block);
			}
		}

		ProfileContentBaseCard card;
		// No images gives a text card. An "article" with images gets a single-image card with only
		// its first image, e.g. three images show just the first. Any other type gets all images.
		if (imageBlocks.size() == 0) {
			card = new ProfileContentCreatedTextCard(getActivity(),
					content, textBlocks.size() > 0 ? textBlocks.get(0) : null);
		} else {
			if (content.type.equals("article")) {
				card = new ProfileContentCreatedImageCard(getActivity(),
						content, textBlocks.size() > 0 ? textBlocks.get(0)
								: null, imageBlocks.get(0));
			} else {
				card = new ProfileContentCreatedImagesCard(getActivity(),
						content, textBlocks.size() > 0 ? textBlocks.get(0)
								: null, imageBlocks);
			}
		}

		card.setCardSubjectCallBack(new CardSubjectCallBack() {
			@Override
			public void onSubjectClick(Subject subject) {
				Intent intent = new Intent(getActivity(),
						SubjectDetailActivity.class);
				intent.putExtra(Consts.KEY_SUBJECT, subject);
				// Launched for a result so onActivityResult can swap in the changed subject.
				startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);

				// The event label joins TAG with the subject's liked flag.
				MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_SUBJECT_TAG, TAG
						+ "_" + subject.liked);
			}
		});

		card.setOnClickListener(new Card.OnCardClickListener() {
			@Override
			public void onClick(Card card, View view) {
				Intent intent = new Intent(getActivity(),
						ContentDetailActivity.class);
				intent.putExtra(Consts.KEY_CONTENT, content);
				// Each card captures its own content, so the detail screen opens with the object
				// this card was built from.
				startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CONTENT);

				MiscUtils.onUIClick(getActivity(),
						Consts.UI_CLICK_CONTENT(content.type), TAG);
			}
		});

		return card;
	}

	public User getUser() {
		return mUser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every card whose content id matches gets the new content, not just the first. Each match
		// refreshes the list and is passed on through setResult. data is used without a null
		// check.
		if (requestCode == Consts.ACTIVITY_REQUEST_CONTENT && resultCode == Consts.ACTIVITY_RESULT_CONTENT) {
			Content newContent = data.getParcelableExtra(Consts.KEY_CONTENT);
			if (newContent != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Card card = mAdapter.getItem(i);
					if (card instanceof ProfileContentBaseCard) {
						if (((ProfileContentBaseCard) card).getContent().id == newContent.id) {
							((ProfileContentBaseCard) card)
									.setContent(newContent);
							mAdapter.notifyDataSetChanged();
							setResult(newContent);
						}
					}
				}
			}
		} else if (requestCode == Consts.ACTIVITY_REQUEST_SUBJECT && resultCode == Consts.ACTIVITY_RESULT_SUBJECT) {
			Subject newSubject = data.getParcelableExtra(Consts.KEY_SUBJECT);
			if (newSubject != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Card card = mAdapter.getItem(i);
					if (card instanceof ProfileContentBaseCard) {
						for (int j = 0; j < ((ProfileContentBaseCard) card)
								.getContent().subjects.size(); j++) {
							if (((ProfileContentBaseCard) card).getContent().subjects
									.get(j).id == newSubject.id) {
								((ProfileContentBaseCard) card).getContent().subjects
										.set(j, newSubject);
								mAdapter.notifyDataSetChanged();
								setResult(newSubject);
								// The break only ends the scan of this card's subjects, so later
								// cards holding the same subject are patched too.
								break;
							}
						}
					}
				}
			}
		} else if (requestCode == Consts.ACTIVITY_REQUEST_USER && resultCode == Consts.ACTIVITY_RESULT_USER) {
			User newUser = data.getParcelableExtra(Consts.KEY_USER);
			if (newUser != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Card card = mAdapter.getItem(i);
					if (card instanceof ProfileContentBaseCard) {
						User user = ((ProfileContentBaseCard) card).getContent().creator;
						if (user.id == newUser.id) {
							((ProfileContentBaseCard) card).getContent().creator = newUser;
							mAdapter.notifyDataSetChanged();
							setResult(newUser);
						}
					}
				}
			}
		}
	}

	/**
	 * Reports 8 view types so the list keeps a separate recycle pool for each card layout kind;
	 * every card type must fall below this count, as ListView requires.
	 */
	protected static class UserContentsAdapter extends CardArrayAdapter {

		public UserContentsAdapter(Context context, List<Card> cards) {
			super(context, cards);
		}

		@Override
		public int getViewTypeCount() {
			return 8;
		}
	}
}
