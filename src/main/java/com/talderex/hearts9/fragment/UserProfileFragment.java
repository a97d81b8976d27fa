/*
 * Shows one user's profile as a card list. A header holds the user's details and follow controls.
 * It is followed by up to four cards of content the user created, plus a link card when there are
 * more, and then a titled list of content the user hearted, loaded page by page. onActivityCreated
 * starts three requests (created contents, the first hearted page and the user info), each tagged
 * with the fragment so that onCancelRequest drops them together. Stopping a scroll at the end
 * loads the next hearted page, with canLoad allowing only one page request at a time. Results from
 * the detail, subject and user screens update the matching cards and the header in place and are
 * passed on through setResult.
 */
package com.talderex.hearts9.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.ProfileContentAdapter;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.SettingsActivity;
import com.talderex.hearts9.app.SubjectDetailActivity;
import com.talderex.hearts9.app.UserContentsActivity;
import com.talderex.hearts9.app.UserFriendsActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.Contents;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.hearts9.util.CardSubjectCallBack;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.view.FooterView;
import com.talderex.hearts9.view.card.ProfileContentBaseCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedImageCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedImagesCard;
import com.talderex.hearts9.view.card.ProfileContentCreatedTextCard;
import com.talderex.hearts9.view.card.ProfileContentLikedImageCard;
import com.talderex.hearts9.view.card.ProfileContentLikedImagesCard;
import com.talderex.hearts9.view.card.ProfileContentLikedTextCard;
import com.talderex.hearts9.view.card.ProfileContentMoreCard;
import com.talderex.hearts9.view.card.ProfileContentTitleCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends BaseFragment {
    private static final String TAG = UserProfileFragment.class.getSimpleName();

    /**
     * Page size for both content requests. The created page shows at most FETCH_CONTENTS_COUNT - 1
     * cards, so 4 with the value 5.
     */
    private static final int FETCH_CONTENTS_COUNT = 5;

    /**
     * mContentList, mTitleArea and mTitleText are filled by ButterKnife.inject in onViewCreated
     * and are null before it runs.
     */
    @InjectView(R.id.content_list)
    CardListView mContentList;

    @InjectView(R.id.title_area)
    RelativeLayout mTitleArea;

    @InjectView(R.id.title_text)
    TextView mTitleText;

    // header
    private View mHeaderView;

    /**
     * Holds the header's views; it is created in onViewCreated and filled from mUser by
     * buildHeader.
     */
    private HeaderViewHolder mHeaderHolder;

    /**
     * The constructor binds each field to the view with its id under the given header view.
     */
    static class HeaderViewHolder {
        @InjectView(R.id.user_name)
        TextView userName;

        @InjectView(R.id.avatar)
        ImageView avatar;

        @InjectView(R.id.city)
        TextView city;

        @InjectView(R.id.user_intro)
        TextView userIntro;

        @InjectView(R.id.heart_people)
        View heartPeople;

        @InjectView(R.id.heart_me_people)
        View heartMePeople;

        @InjectView(R.id.like_button)
        TextView likeButton;

        @InjectView(R.id.text_heart)
        TextView textHeart;

        @InjectView(R.id.text_heart_me)
        TextView textHeartMe;

        @InjectView(R.id.mark_image_following)
        ImageView markImageFollowing;

        @InjectView(R.id.mark_image_follower)
        ImageView markImageFollower;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    // footer
    private FooterView mFooterView;

    /**
     * mAdapter shows mCardList; cards are added to the list, and the adapter learns of them
     * through notifyDataSetChanged.
     */
    private ProfileContentAdapter mAdapter;

    private List<Card> mCardList;

    /**
     * The profile being shown. It is replaced by server responses and activity results, and by the
     * active user on resume when the two ids match.
     */
    private User mUser;

    /**
     * Guards the card list while the created and hearted responses insert into it.
     */
    private Object mLock = new Object();

    /**
     * String form of mUser.id, sent with every request; it is set once in onCreate and stays null
     * if the arguments carry no user.
     */
    private String mUserId;

    private MenuItem mSettingsItem;

    /**
     * Last visible list position, recomputed on each scroll event and compared with the adapter
     * count when scrolling stops.
     */
    protected int mLastItemIndex;

    /**
     * True only between a non-empty or failed hearted response and the next fetchHearted call, so
     * a scroll stop starts at most one page request.
     */
    protected boolean canLoad = false;

    /**
     * Number of hearted items received so far, used as the skip of the next page; for example,
     * after two pages of 5 the next request skips 10.
     */
    protected int mLikedCount = 0;

    /**
     * -1 until the first hearted response arrives, then the total number of hearted items
     * received. showEmpty needs both counts at 0, so -1 keeps it quiet while a request is pending.
     */
    private int mHeartedCount = -1;

    /**
     * Size of the created response, or -1 before that response arrives.
     */
    private int mCreatedCount = -1;

    /**
     * Stores the user under Consts.KEY_USER in the given bundle, or in a new bundle when it is
     * null; a user already under that key is replaced.
     */
    public static UserProfileFragment newInstance(User user, Bundle arg) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        if (arg == null) {
            arg = new Bundle();
        }
        arg.putParcelable(Consts.KEY_USER, user);
        userProfileFragment.setArguments(arg);

        return userProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mUser is read from the arguments only if it is not already set; onResume and buildHeader
        // dereference it, so the arguments must carry a user.
        if (mUser == null) {
            mUser = getArguments().getParcelable(Consts.KEY_USER);
        }

        if (mUser != null) {
            mUserId = String.valueOf(mUser.id);
        }
    }

    @Override
    protected void onCancelRequest(RequestQueue queue) {
        super.onCancelRequest(queue);

        // Every request this fragment sends is tagged with the fragment, so this one call cancels
        // all of them.
        queue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);

        // Each view creation starts with an empty card list, which the later responses fill.
        mCardList = new ArrayList<Card>();
        mAdapter = new ProfileContentAdapter(getActivity(), mCardList);

        // The header is inflated without a parent and added before setAdapter, which ListView on
        // older Android versions requires.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_profile,
                null);
        mHeaderHolder = new HeaderViewHolder(mHeaderView);

        mContentList.addHeaderView(mHeaderView);

        mFooterView = new FooterView(getActivity());
        // The footer shows progress until a hearted response changes it; an error puts it back to
        // progress.
        mFooterView.showProgress();

        mContentList.addFooterView(mFooterView);
        mContentList.setAdapter(mAdapter);

        // The title area stays hidden: the hearted response sets its text but leaves it gone.
        mTitleArea.setVisibility(View.GONE);

        mContentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next hearted page is requested only when scrolling stops with the last
                // visible position at or past the adapter's last index, skipping the mLikedCount
                // items already received.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mLastItemIndex >= mAdapter.getCount() - 1) {
                        if (canLoad) {
                            fetchHearted(mLikedCount);

                            MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_LOAD_MORE, TAG);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // For example, first visible 3 with 5 visible gives 3 + 5 - 1 = 7, which triggers
                // a load once the adapter holds 8 cards.
                mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Without this call onCreateOptionsMenu is not called, so the settings item would never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On one's own profile the stored active user replaces mUser before the header is rebuilt,
        // so the header shows the active user's latest stored data.
        if (mUser.id == getActiveUser().id) {
            mUser = getActiveUser();
        }
        buildHeader();
    }

    /**
     * Fills every header view from mUser and is run again after each change to mUser, which is why
     * each branch sets both states of a view rather than only one.
     */
    @SuppressWarnings("deprecation")
    private void buildHeader() {
        mHeaderHolder.userName.setText(mUser.name);
        ImageLoaderHelper.getInstance().load(mUser.getAvatar())
                .resize(getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_width),
                        getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_height))
                .transform(new CircleTransformation()).centerCrop().into(mHeaderHolder.avatar);
        mHeaderHolder.userIntro.setText(mUser.intro);

        // An empty gender or "U" clears the name's drawable; any other value shows the male icon
        // for "male" and the female icon otherwise.
        if (!TextUtils.isEmpty(mUser.gender) && !mUser.gender.equalsIgnoreCase("U")) {
            mHeaderHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    mUser.getGender().equals("male") ? R.drawable.ic_male : R.drawable.ic_female,
                    0);
            mHeaderHolder.userName.setCompoundDrawablePadding(getResources()
                    .getDimensionPixelSize(R.dimen.subject_tag_padding));
        } else {
            mHeaderHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (mUser.city != null) {
            mHeaderHolder.city.setText(mUser.city.name);
            mHeaderHolder.city.setVisibility(View.VISIBLE);
        } else {
            mHeaderHolder.city.setVisibility(View.GONE);
        }

        // Own profile: both friend entries, with fixed labels. Another user's profile: only the
        // first entry, labelled with that user's gender string.
        if (mUser.id == getActiveUser().id) {
            mHeaderHolder.textHeart.setText(R.string.heart_people);
            mHeaderHolder.textHeartMe.setText(R.string.heart_me_people);
            mHeaderHolder.heartMePeople.setVisibility(View.VISIBLE);
        } else {
            mHeaderHolder.textHeart.setText(getString(R.string.ta_heart_people,
                    mUser.getGenderString(getActivity())));
            mHeaderHolder.heartMePeople.setVisibility(View.GONE);
        }

        mHeaderHolder.heartPeople.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFriendsActivity.class);
                // The friends screen receives a bare type constant together with the shown user;
                // the second listener below sends 8002 and no user.
                intent.putExtra(UserFriendsActivity.FRIENDS_TYPE,
                        8001);
                intent.putExtra(Consts.KEY_USER, mUser);

                startActivity(intent);
            }
        });

        mHeaderHolder.heartMePeople.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserFriendsActivity.class);
                intent.putExtra(UserFriendsActivity.FRIENDS_TYPE,
                        8002);
                startActivity(intent);
            }
        });

        // The follow button is hidden on one's own profile. Otherwise the text is the same in both
        // states, and the colour, icon and background show whether mUser.followed is set.
        if (mUser.id == getActiveUser().id) {
            mHeaderHolder.likeButton.setVisibility(View.GONE);

        } else {
            mHeaderHolder.likeButton.setVisibility(View.VISIBLE);
            if (mUser.followed) {
                mHeaderHolder.likeButton.setText(R.string.interest);
                mHeaderHolder.likeButton.setTextColor(getResources().getColor(R.color.text_gray));
                mHeaderHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check,
                        0,
                        0,
                        0);
                mHeaderHolder.likeButton.setBackgroundResource(R.drawable.heart_button_gray_background);
            } else {
                mHeaderHolder.likeButton.setText(R.string.interest);
                mHeaderHolder.likeButton.setTextColor(getResources().getColor(R.color.red));
                mHeaderHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart,
                        0,
                        0,
                        0);
                mHeaderHolder.likeButton.setBackgroundResource(R.drawable.heart_button_red_background);
            }

            mHeaderHolder.likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The progress dialog opened below is closed by the follow or unfollow
                    // callback, on success and on error alike.
                    if (mUser.followed) {
                        unfollow();
                    } else {
                        follow();
                    }

                    showProgress(getString(R.string.title_submitting));
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three requests start together. Created cards are inserted by index from the top, so
        // they stay above the hearted cards whichever response arrives first.
        fetchCreated();
        fetchHearted(0);
        fetchUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fregment_user_profile, menu);
        mSettingsItem = menu.findItem(R.id.settings);
        // The settings item is shown only on one's own profile.
        if (mUser.id == getActiveUser().id) {
            mSettingsItem.setVisible(true);
        } else {
            mSettingsItem.setVisible(false);
            if (mUser.followed) {
            } else {
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens for a result under ACTIVITY_REQUEST_SETTINGS, and the item is still
        // passed to the superclass.
        if (item.getItemId() == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SETTINGS);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the empty text only when both the created and the hearted responses came back empty. A
     * -1 in either count means that request is pending, and its later callback calls this again;
     * for example, an empty created response while hearted is pending does nothing, then an empty
     * hearted page shows the text.
     */
    private void showEmpty() {
        if (mHeartedCount == 0 && mCreatedCount == 0) {
            if (mUser.id == getActiveUser().id) {
                mFooterView.showText(R.string.error_profile_contents_empty_me);
            } else {
                mFooterView.showText(R.string.error_profile_contents_empty);
            }
        }
    }

    /**
     * Asks for the first FETCH_CONTENTS_COUNT created items and puts at most one fewer on the
     * list, inserted from index 0. A response larger than that also adds the more card right after
     * them.
     */
    protected void fetchCreated() {
        BaseRequest<Contents> request = Ht9Request.getInstance().fetchCreatedContents(mUserId,
                0,
                FETCH_CONTENTS_COUNT,
                new Response.Listener<Contents>() {

                    @Override
                    public void onResponse(Contents response) {
                        synchronized (mLock) {
                            mCreatedCount = response.contents.size();

                            if (response.contents.size() > 0) {

                                // The loop bound is min(size, FETCH_CONTENTS_COUNT - 1): 3 items
                                // give 3 cards, and 5 items give 4.
                                for (int i = 0; i < (response.contents.size() < FETCH_CONTENTS_COUNT - 1 ? response.contents.size()
                                        : FETCH_CONTENTS_COUNT - 1); ++i) {
                                    Card card = buildCreatedCard(response.contents.get(i));
                                    mCardList.add(i, card);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // For example, 5 items give cards at positions 0 to 3 and the more
                                // card at 4. Under this guard the position expression always
                                // evaluates to FETCH_CONTENTS_COUNT - 1.
                                if (response.contents.size() > FETCH_CONTENTS_COUNT - 1) {
                                    String title = getString(R.string.more_created_contents);

                                    Card card = new ProfileContentMoreCard(getActivity(), title);
                                    card.setOnClickListener(new Card.OnCardClickListener() {

                                        @Override
                                        public void onClick(Card card, View view) {
                                            // Opens the user's full content list with KEY_TYPE set
                                            // to 1.
                                            Intent intent = new Intent(getActivity(),
                                                    UserContentsActivity.class);
                                            intent.putExtra(Consts.KEY_USER, mUser);
                                            intent.putExtra(UserContentsActivity.KEY_TYPE,
                                                    1);
                                            startActivity(intent);

                                            MiscUtils.onUIClick(getActivity(),
                                                    Consts.UI_CLICK_CONTENT("more"),
                                                    TAG);
                                        }
                                    });

                                    mCardList.add(response.contents.size() > FETCH_CONTENTS_COUNT - 2 ? FETCH_CONTENTS_COUNT - 1
                                            : response.contents.size(), card);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // No created items: mCreatedCount is now 0, and showEmpty decides
                                // using the hearted count.
                                showEmpty();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                    }
                });

        request.setTag(this);
        addRequest(request);
    }

    /**
     * Requests one hearted page starting at skip. canLoad is cleared first, so scroll stops during
     * the request start no other page.
     */
    protected void fetchHearted(int skip) {
        canLoad = false;

        BaseRequest<Contents> request = Ht9Request.getInstance().fetchHeartedContents(mUserId,
                skip,
                FETCH_CONTENTS_COUNT,
                new Response.Listener<Contents>() {

                    @Override
                    public void onResponse(Contents response) {

                        synchronized (mLock) {
                            // The first response replaces -1 so that counting starts from the real
                            // page size.
                            if (mHeartedCount == -1) {
                                mHeartedCount = response.contents.size();
                            } else {
                                mHeartedCount += response.contents.size();
                            }

                            if (response.contents.size() > 0) {
                                mLikedCount += response.contents.size();
                                // Only the first page adds the section title card, which lands
                                // after any created cards already on the list.
                                if (skip == 0) {
                                    Card card = new ProfileContentTitleCard(getActivity(),
                                            getString(R.string.title_hearted_contents));
                                    mCardList.add(card);
                                    mTitleArea.setVisibility(View.GONE);
                                    mTitleText.setText(R.string.title_hearted_contents);
                                }

                                // Unlike created contents, every item of the page gets a card, as
                                // mLikedCount advances by the full page size.
                                for (int i = 0; i < response.contents.size(); ++i) {
                                    Card card = buildLikedCard(response.contents.get(i));
                                    mCardList.add(card);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Another page may be requested only after a non-empty one. An
                                // empty page ends paging, and the footer shows either the empty
                                // text or nothing more.
                                canLoad = true;
                            } else {
                                canLoad = false;
                                if (mHeartedCount == 0 && mCreatedCount == 0) {
                                    showEmpty();
                                } else {
                                    mFooterView.showNone();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure re-enables loading and puts the footer back to progress, so
                        // the next stop at the end retries with the same skip.
                        canLoad = true;
                        mFooterView.showProgress();
                        showMessage(error.getMessage());
                    }
                });

        request.setTag(this);
        addRequest(request);
    }

    /**
     * Sorts the blocks: "puretext" always counts as text, "text" only if something is left after
     * removing newlines and trimming, and "image" as an image; any other type is dropped. No
     * images gives a text card with the first text block or null. Images with content type
     * "article" give a card with only the first image, and other types get all images. For
     * example, blocks "\n" text, image, image on a non-article give the multi-image card with no
     * text and two images.
     */
    protected synchronized Card buildCreatedCard(final Content content) {
        List<Block> blockTextList = new ArrayList<Block>();
        List<Block> blockImageList = new ArrayList<Block>();

        for (Block block : content.blocks) {
            if (block.type.equalsIgnoreCase("puretext")
                    || (block.type.equalsIgnoreCase("text") && block.content != null && block.content.replaceAll("\\n",
                            "").trim().length() != 0)) {
                blockTextList.add(block);
            } else if (block.type.equalsIgnoreCase("image")) {
                blockImageList.add(block);
            }
        }

        ProfileContentBaseCard card;

        if (blockImageList.size() == 0) {
            card = new ProfileContentCreatedTextCard(getActivity(), content,
                    blockTextList.size() > 0 ? blockTextList.get(0) : null);
        } else {
            if (content.type.equals("article")) {
                card = new ProfileContentCreatedImageCard(getActivity(), content,
                        blockTextList.size() > 0 ? blockTextList.get(0) : null,
                        blockImageList.get(0));
            } else {
                card = new ProfileContentCreatedImagesCard(getActivity(), content,
                        blockTextList.size() > 0 ? blockTextList.get(0) : null,
                        blockImageList);
            }
        }

        // Subject taps open the subject screen for a result, which onActivityResult uses to update
        // matching subjects in every card.
        card.setCardSubjectCallBack(new CardSubjectCallBack() {

            @Override
            public void onSubjectClick(Subject subject) {
                Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                intent.putExtra(Consts.KEY_SUBJECT, subject);
                startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);
                MiscUtils.onUIClick(getActivity(),
                        Consts.UI_CLICK_SUBJECT_TAG,
                        TAG + "_" + subject.liked);
            }
        });

        // Card taps open the content screen for a result under ACTIVITY_REQUEST_CONTENT, and
        // onActivityResult applies that result to the matching cards.
        card.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                intent.putExtra(Consts.KEY_CONTENT, content);
                startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CONTENT);
                MiscUtils.onUIClick(getActivity(),
                        Consts.UI_CLICK_CONTENT(content.type),
                        TAG);
            }
        });

        return card;
    }

    /**
     * Uses the same block sorting and card choice as buildCreatedCard but with the liked card
     * classes; card taps and subject taps behave the same way.
     */
    protected synchronized Card buildLikedCard(final Content content) {
        List<Block> blockTextList = new ArrayList<Block>();
        List<Block> blockImageList = new ArrayList<Block>();

        for (Block block : content.blocks) {
            if (block.type.equalsIgnoreCase("puretext")
                    || (block.type.equalsIgnoreCase("text") && block.content != null && block.content.replaceAll("\\n",
                            "").trim().length() != 0)) {
                blockTextList.add(block);
            } else if (block.type.equalsIgnoreCase("image")) {
                blockImageList.add(block);
            }
        }

        ProfileContentBaseCard card;

        if (blockImageList.size() == 0) {
            card = new ProfileContentLikedTextCard(getActivity(), content,
                    blockTextList.size() > 0 ? blockTextList.get(0) : null);
        } else {
            if (content.type.equals("article")) {
                card = new ProfileContentLikedImageCard(getActivity(), content,
                        blockTextList.size() > 0 ? blockTextList.get(0) : null,
                        blockImageList.get(0));
            } else {
                card = new ProfileContentLikedImagesCard(getActivity(), content,
                        blockTextList.size() > 0 ? blockTextList.get(0) : null,
                        blockImageList);
            }
        }

        card.setCardSubjectCallBack(new CardSubjectCallBack() {

            @Override
            public void onSubjectClick(Subject subject) {
                Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                intent.putExtra(Consts.KEY_SUBJECT, subject);
                startActivityForResult(intent, Consts.ACTIVITY_REQUEST_SUBJECT);
                MiscUtils.onUIClick(getActivity(),
                        Consts.UI_CLICK_SUBJECT_TAG,
                        TAG + "_" + subject.liked);
            }
        });
        card.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                intent.putExtra(Consts.KEY_CONTENT, content);
                startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CONTENT);
                MiscUtils.onUIClick(getActivity(),
                        Consts.UI_CLICK_CONTENT(content.type),
                        TAG);
            }
        });
        return card;
    }

    /**
     * The response user replaces mUser, and the header is rebuilt so the button shows the new
     * state. The dialog opened by the button tap is then closed and the user passed to setResult.
     */
    public void follow() {
        BaseRequest<User> request = Ht9Request.getInstance().follow(mUserId,
                new Response.Listener<User>() {

                    @Override
                    public void onResponse(User response) {
                        mUser = response;
                        buildHeader();
                        dismissDialog();
                        setResult(mUser);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(error.getMessage());
                        dismissDialog();
                    }
                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Same handling as follow, for the unfollow request: mUser is replaced, the header rebuilt,
     * the dialog closed and the user passed to setResult.
     */
    public void unfollow() {
        BaseRequest<User> request = Ht9Request.getInstance().unfollow(mUserId,
                new Response.Listener<User>() {

                    @Override
                    public void onResponse(User response) {
                        mUser = response;
                        setResult(mUser);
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
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Refreshes mUser from the server and rebuilds the header; on one's own profile the fresh user
     * is also saved through the active authenticator. Errors are ignored, so the header stays as
     * built from the previous mUser.
     */
    protected void fetchUserInfo() {
        BaseRequest<User> request = Ht9Request.getInstance().fetchUser(mUserId,
                new Response.Listener<User>() {

                    @Override
                    public void onResponse(User user) {
                        mUser = user;
                        buildHeader();

                        if (user.id == getActiveUser().id) {
                            getActiveAuthenticator().saveUserInfo(user);
                        }
                        setResult(mUser);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        request.setTag(this);
        addRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every card whose content id matches gets the returned content, with no early stop, so
        // content shown in several cards is updated in all of them.
        if (requestCode == Consts.ACTIVITY_REQUEST_CONTENT && resultCode == Consts.ACTIVITY_RESULT_CONTENT) {
            Content content = data.getParcelableExtra(Consts.KEY_CONTENT);
            if (content != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);

                    if (card instanceof ProfileContentBaseCard) {
                        if (((ProfileContentBaseCard) card).getContent().id == content.id) {
                            ((ProfileContentBaseCard) card).setContent(content);
                            mAdapter.notifyDataSetChanged();
                            setResult(content);
                        }
                    }
                }
            }
        } else if (requestCode == Consts.ACTIVITY_REQUEST_SUBJECT && resultCode == Consts.ACTIVITY_RESULT_SUBJECT) {
            Subject subject = data.getParcelableExtra(Consts.KEY_SUBJECT);
            if (subject != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);

                    if (card instanceof ProfileContentBaseCard) {
                        // Within one card only the first subject with a matching id is replaced,
                        // but every card is checked.
                        for (int j = 0; j < ((ProfileContentBaseCard) card).getContent().subjects.size(); j++) {
                            if (((ProfileContentBaseCard) card).getContent().subjects.get(j).id == subject.id) {
                                ((ProfileContentBaseCard) card).getContent().subjects.set(j,
                                        subject);
                                mAdapter.notifyDataSetChanged();
                                setResult(subject);
                                break;
                            }
                        }
                    }
                }
            }
        } else if (requestCode == Consts.ACTIVITY_REQUEST_USER && resultCode == Consts.ACTIVITY_RESULT_USER) {
            User user = data.getParcelableExtra(Consts.KEY_USER);
            if (user != null) {
                // The header is rebuilt only when the returned user is the one shown, while every
                // card whose creator has that id gets the new user object.
                if (mUser.id == user.id) {
                    mUser = user;
                    buildHeader();
                }

                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);

                    if (card instanceof ProfileContentBaseCard) {
                        User contentUser = ((ProfileContentBaseCard) card).getContent().creator;
                        if (contentUser.id == user.id) {
                            ((ProfileContentBaseCard) card).getContent().creator = user;
                            mAdapter.notifyDataSetChanged();
                            setResult(user);
                        }
                    }
                }
            }
        } else if (resultCode == Consts.ACTIVITY_RESULT_CONTENT_DELETE && data != null) {
            // This branch matches on the result code alone, whatever request started the screen.
            // con_id defaults to -1, which the check below skips, and only the first card with
            // that id is removed.
            int conId = data.getIntExtra("con_id", -1);

            if (conId > 0) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Card card = mAdapter.getItem(i);

                    if (card instanceof ProfileContentBaseCard) {
                        Content content = ((ProfileContentBaseCard) card).getContent();
                        if (content.id == conId) {
                            mAdapter.remove(card);
                            break;
                        }
                    }
                }
            }
        }
    }
}
