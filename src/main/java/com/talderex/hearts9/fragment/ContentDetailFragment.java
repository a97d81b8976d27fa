/*
 * Shows one content item as a header card above a paged list of comment cards, with an input box
 * for posting comments. newInstance stores the Content in the arguments and onCreate reads it
 * back. onViewCreated builds the list, and onActivityCreated then requests fresh content and the
 * first comment page. Every network request is tagged with this fragment, so onCancelRequest drops
 * them all at once. Hearting, server refreshes and results from child activities each update
 * mContent, redraw the header card and pass the new state to setResult. Scroll position and
 * canLoad together decide when the next comment page is requested.
 */
package com.talderex.hearts9.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.app.UserProfileActivity;
import com.talderex.hearts9.model.Comment;
import com.talderex.hearts9.model.Comments;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.util.CardSubjectCallBack;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;
import com.talderex.hearts9.view.card.ContentCommentCard;
import com.talderex.hearts9.view.card.ContentDetailCard;
import com.talderex.volley.toolbox.ApiError;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailFragment extends BaseFragment {
    /**
     * Serves as the log tag and as the label sent with the subject-click UI event.
     */
    private final static String TAG = ContentDetailFragment.class.getSimpleName();
    private Content mContent;
    @InjectView(R.id.comment_list) CardListView mCommentList;
    private CardArrayAdapter mAdapter;
    @InjectView(R.id.publish) TextView mPublish;
    @InjectView(R.id.input_comment) EditText mInputComment;
    private SharedPreferences mSharedPref;
    /**
     * Paging gate: it is false while a page request is in flight and once every comment is loaded.
     * It becomes true when a page leaves more to fetch, or after an error so that a later scroll
     * retries.
     */
    private boolean canLoad = false;
    /**
     * Position of the last visible list row, as reported by onScroll; positions count the header
     * row.
     */
    private int mLastItemIndex;
    private FooterView mFooterView;

    // 当前回复的评论
    private int mRefCommentId = 0;
    /**
     * Header card; every change to mContent is followed by setContent and refreshCard on its view
     * so the screen matches.
     */
    ContentDetailCard mContentDetailCard;

    /**
     * Passing the Content through arguments lets a fragment recreated by the system read the same
     * item back in onCreate.
     */
    public static ContentDetailFragment newInstance(Content content) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Consts.KEY_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying KEY_CONTENT, so the fragment must be created through
        // newInstance.
        mContent = getArguments().getParcelable(Consts.KEY_CONTENT);
        // Private preferences file named after the account type; it holds the one-time
        // "content_like_1" flag checked in afterHeartClicked.
        mSharedPref = getActivity().getSharedPreferences(Consts.ACCOUNT_TYPE,
                Context.MODE_PRIVATE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below, since the list and input fields are null until injected.
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        // The adapter starts empty; buildCard appends each comment card to it.
        List<Card> cards = new ArrayList<Card>();
        mAdapter = new CardArrayAdapter(getActivity(), cards);
        CardView cardView = (CardView) LayoutInflater.from(getActivity()).inflate(
                R.layout.card_view_content_detail, null);
        mContentDetailCard = new ContentDetailCard(getActivity(), mContent);
        // Both the card and its view are made non-clickable, so the header does not react like a
        // list item.
        mContentDetailCard.setClickable(false);
        cardView.setClickable(false);
        mContentDetailCard.setCallBack(new ContentDetailCard.CallBack() {
            @Override
            public void onHeartClick(Content content, Card card) {
                // The request is chosen from the current liked flag; both responses end in
                // afterHeartClicked.
                if (content.liked) {
                    unHeart();
                } else {
                    heart();
                }
            }
        });
        mContentDetailCard.setCardSubjectCallBack(new CardSubjectCallBack() {

            @Override
            public void onSubjectClick(Subject subject) {
                Intent i = new Intent(getActivity(), SubjectDetailActivity.class);
                i.putExtra(Consts.KEY_SUBJECT, subject);
                // A changed subject comes back through onActivityResult with
                // ACTIVITY_RESULT_SUBJECT.
                startActivityForResult(i, Consts.ACTIVITY_REQUEST_SUBJECT);
                MiscUtils.onUIEvent(getActivity(), Consts.UI_CLICK_SUBJECT_TAG,
                        ContentDetailFragment.TAG);
            }
        });
        cardView.setCard(mContentDetailCard);
        // The header and footer are added before setAdapter, which ListView requires on older
        // platform versions.
        mCommentList.addHeaderView(cardView);
        mFooterView = new FooterView(getActivity());
        // The footer shows progress until a comment response switches it to showNone.
        mFooterView.showProgress();

        mCommentList.addFooterView(mFooterView);
        mCommentList.setAdapter(mAdapter);
        mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page starting at the current card count once scrolling stops near
                // the end. With one header, 10 cards sit at positions 1 to 10, so the check
                // against 10 - 1 = 9 passes once the ninth card is on screen.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemIndex >= mAdapter.getCount() - 1
                        && canLoad) {
                    // 当滑动到底部时加载更多
                    fetchComments(mAdapter.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Example: first visible row 3 with 5 rows visible gives 3 + 5 - 1 = 7.
                mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mInputComment.requestFocus();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests go out only after onViewCreated, so their responses can safely touch the
        // cards and footer.
        fetchContent(mContent.id);
        fetchComments(0);
    }

    @Override protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);
        // Cancels every request tagged with this fragment, matching the setTag(this) on each
        // request below.
        queue.cancelAll(this);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_menu_content_detail, menu);
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The delete item stays visible only when the active user created this content.
        if (mContent.creator.id != getActiveUser().id) {
            menu.findItem(R.id.delete).setVisible(false);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Any open dialog is closed first, so mDialog never refers to more than one shown
                // dialog.
                dismissDialog();
                mDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(null)
                        .setMessage(R.string.dialog_delete_content_confirm)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteContent();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                mDialog.show();
                break;
        }
        // The delete case still falls through to super, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override protected String logTag() {
        return TAG;
    }

    protected void fetchComments(int start) {
        // Cleared up front so scroll events cannot start a second, overlapping page request.
        canLoad = false;
        BaseRequest<Comments> request = Ht9Request.getInstance().fetchComments(mContent.id, start,
                Consts.COUNT_PER_PAGE,
                new Response.Listener<Comments>() {

                    @Override
                    public void onResponse(Comments comments) {
                        // Cards are appended before the total check, so getCount already includes
                        // this page. Example: with total 25 and pages of 10, counts 10 and 20 keep
                        // canLoad true, and at 25 the footer shows none.
                        buildCards(comments.comments);
                        if (comments.comments.size() == 0) {
                            canLoad = false;
                            mFooterView.showNone();
                        } else {
                            if (comments.total <= mAdapter.getCount()) {
                                canLoad = false;
                                mFooterView.showNone();
                            } else {
                                canLoad = true;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                        // Leaves paging enabled, so the next idle scroll at the bottom retries
                        // from the same start.
                        canLoad = true;
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Appends the cards in the order the server returned them.
     */
    protected void buildCards(List<Comment> comments) {
        for (Comment comment : comments) {
            buildCard(comment);
        }
    }

    /**
     * Used both for fetched comments and for the one returned after publishing. Clicking the card
     * opens a popup menu anchored on its card view.
     */
    private void buildCard(final Comment comment) {
        ContentCommentCard card = new ContentCommentCard(getActivity(), comment);
        card.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), card.getCardView());
                popupMenu.getMenuInflater().inflate(R.menu.content_detail_comment_popup,
                        popupMenu.getMenu());
                final MenuItem delete = popupMenu.getMenu().findItem(R.id.delete);
                // The reply entry is hidden in every popup; delete shows only when the comment's
                // creator is the active user.
                popupMenu.getMenu().findItem(R.id.reply).setVisible(false);
                if (comment.creator.id == getActiveUser().id) {
                    delete.setVisible(true);
                } else {
                    delete.setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Reports true for reply and delete, and false for any other item
                                // so it is not treated as handled.
                                boolean retValue = true;
                                if (menuItem.getItemId() == R.id.reply) {
                                    // Remembers the target so the next publish sends it as
                                    // ref_comment_id.
                                    mRefCommentId = comment.id;
                                    mInputComment.requestFocus();
                                    showSoftInput(mInputComment);
                                } else if (menuItem.getItemId() == R.id.delete) {
                                    dismissDialog();
                                    mDialog = new AlertDialog.Builder(getActivity())
                                            .setTitle(null)
                                            .setMessage(R.string.dialog_delete_comment_confirm)
                                            .setPositiveButton(R.string.sure,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                int which) {
                                                            // The card is removed only after the server
                                                            // confirms, in deleteComment's response.
                                                            deleteComment(comment.id);
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .setNegativeButton(R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .create();
                                    mDialog.show();
                                } else {
                                    retValue = false;
                                }
                                return retValue;
                            }
                        });
                popupMenu.show();
            }
        });
        // New cards always go to the end of the list, after any loaded pages.
        mAdapter.add(card);
    }

    /**
     * Sends the heart request; the returned Content carries the updated counts and liked flag.
     */
    protected void heart() {
        BaseRequest<Content> request = Ht9Request.getInstance().contentHeart(mContent.id,
                new Response.Listener<Content>() {

                    @Override
                    public void onResponse(Content response) {
                        afterHeartClicked(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Mirror of heart, with the same response handling.
     */
    protected void unHeart() {
        BaseRequest<Content> request = Ht9Request.getInstance().contentUnheart(mContent.id,
                new Response.Listener<Content>() {

                    @Override
                    public void onResponse(Content response) {
                        afterHeartClicked(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Copies only the heart-related fields into the existing mContent. friendHearts is cleared and
     * refilled in place rather than replaced, so other fields stay as they were.
     */
    private void afterHeartClicked(Content response) {
        mContent.liked = response.liked;
        mContent.countFriendHearts = response.countFriendHearts;
        mContent.friendHearts.clear();
        mContent.friendHearts.addAll(response.friendHearts);
        mContent.countLikers = response.countLikers;
        setResult(mContent);
        mContentDetailCard.setContent(mContent);
        mContentDetailCard.getCardView().refreshCard(mContentDetailCard);

        // The follow prompt appears at most once per preferences file. It needs the creator to be
        // neither followed nor the active user. The flag is written right after the dialog is
        // shown, and commit writes it synchronously.
        if (!mSharedPref.getBoolean("content_like_1", false) && !mContent.creator.followed
                && mContent.creator.id != getActiveUser().id) {
            dismissDialog();
            mDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.message_content_like_first)
                    .setMessage(R.string.message_content_like_first_tip)
                    .setPositiveButton(getString(R.string.message_content_like_first_p,
                                    mContent.creator.getGenderString(getActivity())),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent i = new Intent(getActivity(), UserProfileActivity.class);
                                    i.putExtra(Consts.KEY_USER,
                                            mContent.creator);
                                    // Any change to the creator returns as ACTIVITY_RESULT_USER
                                    // and is merged in onActivityResult.
                                    startActivityForResult(i, Consts.ACTIVITY_REQUEST_USER);
                                }
                            })
                    .setNegativeButton(R.string.message_content_like_first_n,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .create();
            mDialog.show();
            mSharedPref.edit().putBoolean("content_like_1", true).commit();
        }
    }

    protected void fetchContent(int id) {
        BaseRequest<Content> request = Ht9Request.getInstance().fetchContent(id,
                new Response.Listener<Content>() {

                    @Override
                    public void onResponse(Content response) {
                        // Replaces the whole object, unlike afterHeartClicked, which merges only
                        // the heart fields.
                        mContent = response;
                        mContentDetailCard.setContent(mContent);
                        mContentDetailCard.getCardView().refreshCard(mContentDetailCard);
                        setResult(mContent);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only an ApiError with status 404 is acted on; every other error is
                        // ignored here.
                        if (error instanceof ApiError) {
                            ApiError ae = (ApiError) error;
                            if (ae.status == 404) {
                                // The result is set before finishing, so the caller receives the
                                // deleted id.
                                setResultContentDelete();
                                showMessage(R.string.content_deleted);
                                getActivity().finish();
                            }
                        }
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Tells the calling activity which content is gone: the id goes under "con_id" with
     * ACTIVITY_RESULT_CONTENT_DELETE.
     */
    protected void setResultContentDelete() {
        Intent data = new Intent();
        data.putExtra("con_id", mContent.id);
        getActivity().setResult(Consts.ACTIVITY_RESULT_CONTENT_DELETE, data);
    }

    protected void deleteContent() {
        BaseRequest<Content> request = Ht9Request.getInstance().deleteContent(
                mContent.id,
                new Response.Listener<Content>() {

                    @Override
                    public void onResponse(Content response) {
                        // Same exit path as a 404 from fetchContent.
                        setResultContentDelete();
                        getActivity().finish();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(R.string.delete_failed);
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    @OnClick(R.id.publish) void onPublishClick() {
        // The blank check uses trimmed text, but the untrimmed text is what gets sent.
        if (mInputComment.getText().toString().trim().length() == 0) {
            showMessage(R.string.error_empty_input);
        } else {
            publishComment(mInputComment.getText().toString(), mRefCommentId);
            // Both callbacks in publishComment call dismissDialog to close this progress display.
            showProgress(getString(R.string.publishing));
            hideSoftInput(mInputComment);
        }
    }

    /**
     * ref_comment_id 0 posts a top-level comment; otherwise it is the id taken from the reply
     * menu.
     */
    protected void publishComment(String comment, int ref_comment_id) {
        BaseRequest<Comment> request = Ht9Request.getInstance().addComment(mContent.id,
                ref_comment_id, comment,
                new Response.Listener<Comment>() {

                    @Override
                    public void onResponse(Comment response) {
                        buildCard(response);
                        // Reset only on success; after an error the reply target and typed text
                        // remain for another try.
                        mRefCommentId = 0;
                        showMessage(R.string.publish_comment_succeed);
                        mInputComment.setText("");
                        dismissDialog();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                        dismissDialog();
                    }
                });
        request.setTag(this);
        addRequest(request);
    }

    protected void deleteComment(final int comment_id) {
        BaseRequest<Comment> request = Ht9Request.getInstance().deleteComment(mContent.id,
                comment_id,
                new Response.Listener<Comment>() {

                    @Override
                    public void onResponse(Comment response) {
                        // Linear search by id that removes only the first match. The cast holds
                        // because buildCard is the only code that adds to the adapter.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            ContentCommentCard card = (ContentCommentCard) mAdapter.getItem(i);
                            if (card.getComment().id == comment_id) {
                                mAdapter.remove(card);
                                break;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(R.string.delete_failed);
                    }

                });
        request.setTag(this);
        addRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three result codes is handled only when data is non-null.
        if (resultCode == Consts.ACTIVITY_RESULT_CONTENT && data != null) {
            Content content = data.getParcelableExtra(Consts.KEY_CONTENT);
            // Only an item with the same id replaces mContent, so results about other content are
            // ignored.
            if (content != null && mContent.id == content.id) {
                mContent = content;
                mContentDetailCard.setContent(mContent);
                mContentDetailCard.getCardView().refreshCard(mContentDetailCard);
                setResult(mContent);
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_SUBJECT && data != null) {
            Subject subject = data.getParcelableExtra(Consts.KEY_SUBJECT);
            if (subject != null) {
                // The returned subject replaces the entry with the same id at its index. If no
                // entry matches, nothing changes and no result is set.
                for (int i = 0; i < mContent.subjects.size(); i++) {
                    if (mContent.subjects.get(i).id == subject.id) {
                        mContent.subjects.set(i, subject);
                        mContentDetailCard.setContent(mContent);
                        mContentDetailCard.getCardView().refreshCard(mContentDetailCard);
                        setResult(subject);
                        return;
                    }
                }
                return;
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_USER && data != null) {
            User user = data.getParcelableExtra(Consts.KEY_USER);
            if (user != null
                    && mContent.creator.id == user.id) {
                mContent.creator = user;
                mContentDetailCard.setContent(mContent);
                mContentDetailCard.getCardView().refreshCard(mContentDetailCard);
                setResult(user);
            }
        }
    }
}
