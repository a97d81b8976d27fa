/*
 * Shows a paged, pull-to-refresh list of trend cards loaded from the server. onViewCreated wires
 * the pull-to-refresh listener and a scroll listener, both of which call fetchTrends, and
 * onActivityCreated loads the first page. fetchTrends sends a request tagged with this fragment;
 * its listener clears the list for offset 0, turns each Target into a card in buildCards and
 * updates the footer. Card clicks open detail screens, and onActivityResult patches or removes
 * cards using what those screens send back. The canLoad flag gates load-more: it is false while a
 * request is in flight and becomes true again on error or when a full page arrives.
 */
package com.talderex.hearts9.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.TrendsAdapter;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.Target;
import com.talderex.hearts9.model.Targets;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.CardSubjectCallBack;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;
import com.talderex.hearts9.view.card.ContentBaseCard;
import com.talderex.hearts9.view.card.TrendsArticleBaseCard;
import com.talderex.hearts9.view.card.TrendsArticleImageCard;
import com.talderex.hearts9.view.card.TrendsArticleTextCard;
import com.talderex.hearts9.view.card.TrendsStatusBaseCard;
import com.talderex.hearts9.view.card.TrendsStatusImagesCard;
import com.talderex.hearts9.view.card.TrendsStatusTextCard;
import com.talderex.hearts9.view.card.TrendsSubjectCard;
import com.talderex.hearts9.view.card.TrendsUserCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class TrendsFragment extends BaseFragment {

    public static final int ACTIVITY_REQUEST_DETAIL = 2001;

    @Override
    protected String logTag() {
        return TAG;
    }

    @InjectView(R.id.trends_list)
    CardListView mTrendsList;
    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout mPtrLayout;

    private FooterView mFooterView;
    private TrendsAdapter mAdapter;

    /**
     * Last visible list position, recomputed on every scroll and read once scrolling stops;
     * because the footer is a list row, it can equal the card count.
     */
    private int mLastItemIndex;
    /**
     * Starts false so scrolling cannot trigger load-more before the first page has answered.
     */
    private boolean canLoad = false;

    private static final String TAG = TrendsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // A pull restarts from offset 0, so the response replaces the cards instead of appending
        // to them.
        ActionBarPullToRefresh.from(getActivity())
                .allChildrenArePullable()
                .listener(new OnRefreshListener() {
                    @Override
                    public void onRefreshStarted(View view) {
                        fetchTrends(0);
                        MiscUtils.onUIEvent(view.getContext(), Consts.UI_EVENT_PULL_DOWN_REFRESH, TAG);
                    }
                })
                .setup(mPtrLayout);

        // The adapter starts empty, and the footer shows progress until the first response decides
        // what it displays.
        List<Card> cards = new ArrayList<Card>();

        mAdapter = new TrendsAdapter(getActivity(), cards);
        mFooterView = new FooterView(getActivity());
        mFooterView.showProgress();

        // The footer is added before setAdapter because older Android versions only accept footer
        // views before an adapter is set.
        mTrendsList.addFooterView(mFooterView);
        mTrendsList.setAdapter(mAdapter);

        mTrendsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more is checked only once scrolling stops, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With 20 cards the footer sits at position 20, so a last visible index of 19
                    // or 20 triggers a load, provided no request is pending.
                    if (mLastItemIndex >= mAdapter.getCount() - 1 && canLoad) {
                        // The card count is the next offset; for example, 20 cards request items
                        // from offset 20 onward.
                        fetchTrends(mAdapter.getCount());
                        MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_LOAD_MORE, TAG);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 15 and 6 visible rows give index 20.
                mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter, footer and refresh layout already exist when
        // the first page is requested.
        fetchTrends(0);
    }

    @Override
    protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);
        // Matches the setTag(this) in fetchTrends, so only this fragment's pending requests are
        // cancelled.
        queue.cancelAll(this);
    }

    protected void fetchTrends(final int start) {
        // Blocks further load-more calls until this request succeeds or fails.
        canLoad = false;
        BaseRequest<Targets> request = Ht9Request.getInstance().fetchTrends(start, Consts.COUNT_PER_PAGE,
                new Response.Listener<Targets>() {
                    @Override
                    public void onResponse(Targets targets) {
                        // Offset 0 is the first page or a refresh, so old cards are dropped before
                        // the new ones are added.
                        if (start == 0) {
                            mAdapter.clear();
                        }

                        buildCards(targets.targets);

                        // The spinner is stopped only if a pull started this fetch; a load-more
                        // leaves it untouched.
                        if (mPtrLayout.isRefreshing()) {
                            mPtrLayout.setRefreshComplete();
                        }

                        // For example, with targets.count 20, a page of 20 keeps load-more enabled
                        // and the footer spinning, while a page of 12 ends paging.
                        if (targets.targets.size() >= targets.count) {
                            canLoad = true;
                            mFooterView.showProgress();
                        } else {
                            canLoad = false;
                            // A short page with no cards at all shows the empty-trends text;
                            // otherwise the footer is hidden and reaching the bottom is logged.
                            if (mAdapter.getCount() == 0) {
                                mFooterView.showText(R.string.error_trends_empty);
                            } else {
                                mFooterView.showNone();
                                MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_PAGE_BOTTOM, TAG);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The footer is left as it was; re-enabling canLoad lets the next idle scroll at
                // the bottom retry the same offset.
                showMessage(volleyError.getMessage());

                if (mPtrLayout.isRefreshing()) {
                    mPtrLayout.setRefreshComplete();
                }

                canLoad = true;
            }
        });
        request.setTag(this);
        addRequest(request);

        // Each fetch, including refresh and load-more, also asks the hosting MainActivity to
        // refetch its notification count.
        if (getBaseActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.fetchNotiCount();
        }
    }

    /**
     * Appends one card per target, in list order, choosing the card class from the target type
     * and, for content, from its blocks.
     */
    protected void buildCards(List<Target> targets) {
        for (final Target target :
                targets) {
            Card card = null;

            if (target.type.equalsIgnoreCase("content")) {
                List<Block> textList = new ArrayList<Block>();
                List<Block> imgList = new ArrayList<Block>();
                // Pure text and non-blank text blocks are text; image blocks are images; others are skipped
                for (Block block :
                        target.content.blocks) {
                    // For example, a text block of "\n  \n" becomes blank after newline removal
                    // and trimming, so it is skipped; a puretext block is kept even when empty.
                    if (block.type.equalsIgnoreCase("puretext") ||
                            (block.type.equalsIgnoreCase("text") &&
                                    block.content != null &&
                                    block.content.replaceAll("\\n", "").trim().length() != 0)) {
                        textList.add(block);
                    } else if (block.type.equalsIgnoreCase("image")) {
                        imgList.add(block);
                    }
                }

                // A content type of status picks a status card; any other content type is shown as
                // an article card.
                if (target.content.type.equalsIgnoreCase("status")) {
                    if (imgList.size() == 0) {
                        // Only the first text block is shown, or null when none qualified; the
                        // status image card receives every image block.
                        card = new TrendsStatusTextCard(getActivity(), target.content,
                                textList.size() > 0 ? textList.get(0) : null);
                    } else {
                        card = new TrendsStatusImagesCard(getActivity(), target.content,
                                textList.size() > 0 ? textList.get(0) : null, imgList);
                    }

                    ((TrendsStatusBaseCard) card).setCardSubjectCallBack(new CardSubjectCallBack() {
                        @Override
                        public void onSubjectClick(Subject subject) {
                            // The subject opens for a result so that onActivityResult can update
                            // it, and the click is logged with the subject's liked flag appended
                            // to the tag.
                            Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                            intent.putExtra(Consts.KEY_SUBJECT, subject);
                            startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);
                            MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_SUBJECT_TAG, TAG + "_" + subject.liked);
                        }
                    });
                } else {
                    if (imgList.size() == 0) {
                        card = new TrendsArticleTextCard(getActivity(), target.content,
                                textList.size() > 0 ? textList.get(0) : null);
                    } else {
                        // Unlike the status card, the article image card receives only the first
                        // image block.
                        card = new TrendsArticleImageCard(getActivity(), target.content,
                                textList.size() > 0 ? textList.get(0) : null, imgList.get(0));
                    }

                    ((TrendsArticleBaseCard) card).setCardSubjectCallBack(new CardSubjectCallBack() {
                        @Override
                        public void onSubjectClick(Subject subject) {
                            Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                            intent.putExtra(Consts.KEY_SUBJECT, subject);
                            startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);
                            MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_SUBJECT_TAG, TAG + "_" + subject.liked);
                        }
                    });
                }

                // A click on the card body opens the content detail for a result; an edited or
                // deleted content comes back through onActivityResult.
                card.setOnClickListener(new Card.OnCardClickListener() {
                    @Override
                    public void onClick(Card card, View view) {
                        Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                        intent.putExtra(Consts.KEY_CONTENT, target.content);
                        startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CONTENT);
                        MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_CONTENT(target.content.type), TAG);
                    }
                });
            } else if (target.type.equalsIgnoreCase("subject")) {
                // Subject cards open the subject detail for a result, logged under the target
                // type.
                card = new TrendsSubjectCard(getActivity(), target.subject);
                card.setOnClickListener(new Card.OnCardClickListener() {
                    @Override
                    public void onClick(Card card, View view) {
                        Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                        intent.putExtra(Consts.KEY_SUBJECT, target.subject);
                        startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);
                        MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_CONTENT(target.type), TAG);
                    }
                });

            } else if (target.type.equalsIgnoreCase("user")) {
                card = new TrendsUserCard(getActivity(), target.user);
                card.setOnClickListener(new Card.OnCardClickListener() {
                    @Override
                    public void onClick(Card card, View view) {
                        // The profile is opened with startActivity, so this launch sends no result
                        // back to onActivityResult.
                        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                        intent.putExtra(Consts.KEY_USER, target.user);
                        startActivity(intent);
                        MiscUtils.onUIClick(getActivity(), Consts.UI_CLICK_CONTENT(target.type), TAG);
                    }
                });
            }
            // Appending per target keeps the server's order within the page and after any cards
            // already loaded.
            mAdapter.add(card);
        }
    }

    /**
     * The branches are chosen by resultCode, not requestCode, and each needs a non-null data
     * intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Consts.ACTIVITY_RESULT_CONTENT && data != null) {
            Content content = data.getParcelableExtra(Consts.KEY_CONTENT);
            if (content != null) {
                // The loop has no break, so every card whose content id matches gets the returned
                // content.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);
                    if (card instanceof ContentBaseCard
                            && ((ContentBaseCard) card).getContent().id == content.id) {
                        ((ContentBaseCard) card).setContent(content);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT && data != null) {
            Subject subject = data.getParcelableExtra(Consts.KEY_SUBJECT);
            if (subject != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);
                    // Subject cards are matched directly, and content cards are searched through
                    // their subject lists.
                    if (card instanceof TrendsSubjectCard) {
                        if (((TrendsSubjectCard) card).getSubject().id == subject.id) {
                            ((TrendsSubjectCard) card).setSubject(subject);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (card instanceof ContentBaseCard) {
                        // Within one card only the first subject with a matching id is replaced
                        // before the inner loop stops.
                        for (int j = 0; j < ((ContentBaseCard) card).getContent().subjects.size(); j++) {
                            if (((ContentBaseCard) card).getContent().subjects.get(j).id == subject.id) {
                                ((ContentBaseCard) card).getContent().subjects.set(j, subject);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_USER && data != null) {
            User user = data.getParcelableExtra(Consts.KEY_USER);
            if (user != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);
                    if (card instanceof TrendsUserCard) {
                        if (((TrendsUserCard) card).getUser().id == user.id) {
                            ((TrendsUserCard) card).setUser(user);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (card instanceof ContentBaseCard) {
                        // A content card whose creator id matches gets the returned user as its
                        // creator.
                        User cardUser = ((ContentBaseCard) card).getContent().creator;
                        if (cardUser.id == user.id) {
                            ((ContentBaseCard) card).getContent().creator = user;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_CONTENT_DELETE && data != null) {
            // The id comes from the "con_id" extra, defaulting to -1, so a missing extra fails the
            // positive check and nothing is removed.
            int contentID = data.getIntExtra("con_id", -1);
            if (contentID > 0) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);
                    if (card instanceof ContentBaseCard) {
                        Content content = ((ContentBaseCard) card).getContent();
                        if (content.id == contentID) {
                            // Only the first matching card is removed; the break also stops the
                            // loop before indices shift after removal.
                            mAdapter.remove(card);
                            break;
                        }
                    }
                }
            }
        }
    }
}
