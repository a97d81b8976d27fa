/*
 * Shows notifications in a paged list with pull-to-refresh. After the views are bound,
 * onActivityCreated requests the first page, and each response is appended to NotificationAdapter.
 * The canLoad flag and the footer decide whether scrolling to the bottom asks for the next page,
 * which starts at the current item count. Pulling down fetches from zero again, and the list is
 * replaced once that reply arrives. Every request is tagged with the fragment so onCancelRequest
 * can drop them all, and tapping a row opens the friends screen or the content it refers to.
 */
package com.talderex.hearts9.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.BaseArrayAdapter;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.UserFriendsActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Notification;
import com.talderex.hearts9.model.Notifications;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.hearts9.view.FooterView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class NotificationFragment extends BaseFragment {
    private static final String TAG = NotificationFragment.class.getSimpleName();

    @InjectView(R.id.notification_list)
    ListView mNotificationList;
    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout mPtrLayout;

    private NotificationAdapter mAdapter;
    private FooterView mFooterView;
    /**
     * Gates paging. It is false while a request is in flight and once no further page exists. It
     * becomes true only after a page that may have a successor, or after a failed request so that
     * a later scroll can retry.
     */
    private boolean canLoad = false;
    /**
     * Adapter position of the last row on screen, updated on every scroll. The footer counts as a
     * row, so this can exceed the last item index by one.
     */
    private int mLastItemIndex;

    @Override
    protected void onCancelRequest(RequestQueue requestQueue) {
        super.onCancelRequest(requestQueue);
        // Drops every queued or running request tagged with this fragment, matching the
        // setTag(this) in fetchNotifications.
        requestQueue.cancelAll(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the pull-to-refresh and list setup below, which read mPtrLayout
        // and mNotificationList.
        ButterKnife.inject(this, view);

        ActionBarPullToRefresh.from(getActivity())
                .allChildrenArePullable()
                .listener(new OnRefreshListener() {
                    @Override
                    public void onRefreshStarted(View view) {
                        // A pull restarts at offset zero. The response handler clears the old
                        // items only when the new page arrives, so the list stays filled while the
                        // request runs.
                        fetchNotifications(0);
                    }
                })
                .setup(mPtrLayout);

        // The footer starts with a spinner and is added before setAdapter, since older ListView
        // versions accept footers only before an adapter is set. Later it shows progress, an
        // empty-list message or nothing, depending on the last response.
        mFooterView = new FooterView(getActivity());
        mFooterView.showProgress();
        mNotificationList.addFooterView(mFooterView);

        mAdapter = new NotificationAdapter(getActivity());
        mNotificationList.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Fetches the next page only when scrolling stops with the last item or the footer
                // in view and no request is pending. Example: with 20 items loaded and the footer
                // visible, mLastItemIndex is 20, which is at least 19, so a request starts at
                // offset 20.
                if (scrollState == SCROLL_STATE_IDLE
                        && mLastItemIndex >= mAdapter.getCount() - 1
                        && canLoad) {
                    fetchNotifications(mAdapter.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with the first visible position 15 and 6 rows visible, this gives 20.
                mLastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mNotificationList.setAdapter(mAdapter);
        mNotificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the footer, the parent's adapter wraps mAdapter. A tap on the footer
                // yields a null item, which the check below skips.
                Notification notification = (Notification) parent.getAdapter().getItem(position);
                if (notification != null) {
                    // A follow opens the active user's own friends screen, not the sender's. Types
                    // other than follow, like and comment, such as reply, do nothing on tap.
                    if (notification.notificationType.equals("follow")) {
                        Intent intent = new Intent(getActivity(), UserFriendsActivity.class);
                        intent.putExtra(Consts.KEY_USER, getActiveUser());
                        intent.putExtra(UserFriendsActivity.FRIENDS_TYPE, 8002);
                        startActivity(intent);
                    }
                    else if (notification.notificationType.equals("like")) {
                        // 对方喜欢了自己的内容，跳转至内容详情
                        if (notification.content != null) {
                            Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                            intent.putExtra(Consts.KEY_CONTENT, notification.content);
                            startActivity(intent);
                        }
                    }
                    else if (notification.notificationType.equals("comment")) {
                        // 有人对自己的内容做了评论，跳转至内容详情，并带上该评论
                        Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                        intent.putExtra(Consts.KEY_CONTENT, notification.content);
                        intent.putExtra(Consts.KEY_COMMENT, notification.comment);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the host activity exists; later pages come from the scroll
        // listener.
        fetchNotifications(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    /**
     * start is the item offset: 0 replaces the list and any other value appends to it. canLoad is
     * cleared first so scroll events cannot start a duplicate request while this one runs.
     */
    protected void fetchNotifications(final int start) {
        canLoad = false;
        BaseRequest<Notifications> request = Ht9Request.getInstance().fetchNotifications(start, Consts.COUNT_PER_PAGE,
                new Response.Listener<Notifications>() {
                    @Override
                    public void onResponse(Notifications notifications) {
                        if (start == 0) {
                            mAdapter.clear();
                        }

                        mAdapter.addAll(notifications.notifications);

                        // Ends the pull-to-refresh spinner whether the request came from a pull or
                        // from a scroll.
                        if (mPtrLayout.isRefreshing())
                            mPtrLayout.setRefreshing(false);

                        // With no items at all, the footer shows the empty message. An empty page,
                        // or reaching total, hides the footer and stops paging; otherwise more may
                        // follow. Example: with total 45 and pages of 20, paging stops after the
                        // third page brings the count to 45. A total of 0 or less is ignored, so
                        // in that case only an empty page ends paging.
                        if (mAdapter.getCount() == 0) {
                            canLoad = false;
                            mFooterView.showText(R.string.error_notification_empty);
                        }
                        else if (notifications.notifications.size() == 0) {
                            mFooterView.showNone();
                            canLoad = false;
                        }
                        else if (notifications.total > 0
                                && notifications.total <= mAdapter.getCount()) {
                            mFooterView.showNone();
                            canLoad = false;
                        }
                        else {
                            canLoad = true;
                            mFooterView.showProgress();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showMessage(volleyError.getMessage());
                        if (mPtrLayout.isRefreshing())
                            mPtrLayout.setRefreshing(false);
                        // Re-enables paging so the next idle scroll at the bottom retries; the
                        // footer keeps whatever it showed before.
                        canLoad = true;
                    }
                });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Caches a row's five views, bound once per inflated row, so recycled rows skip the id
     * lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.subtitle)
        TextView subtitle;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.image)
        ImageView image;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class NotificationAdapter extends BaseArrayAdapter<Notification> {

        public NotificationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(Notification item, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder stored as the view tag, while a recycled row
            // reuses the holder from its tag. Each view's state below is therefore set in every
            // branch, so no trace of the previous item is left.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_notification, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title is the sender's name, then an action phrase, then a content-type phrase
            // when content is present. Example: a like from 3 senders on a status gives the name,
            // notification_like_more formatted with 3, then notification_status. Unknown types add
            // nothing after the name.
            StringBuilder title = new StringBuilder();
            title.append(item.sender.name);

            if (item.notificationType.equals("like")) {
                if (item.countSenders > 1) {
                    title.append(getContext().getString(R.string.notification_like_more, item.countSenders));
                } else {
                    title.append(getContext().getString(R.string.notification_like));
                }
            } else if (item.notificationType.equals("comment")) {
                title.append(getContext().getString(R.string.notification_comment));
            } else if (item.notificationType.equals("reply")) {
                title.append(getContext().getString(R.string.notification_reply));
            } else if (item.notificationType.equals("follow")) {
                if (item.countSenders > 1) {
                    title.append(getContext().getString(R.string.notification_follow_more, item.countSenders));
                } else {
                    title.append(getContext().getString(R.string.notification_follow));
                }
            }

            if (item.content != null) {
                if (item.content.type.equals("article")) {
                    title.append(getContext().getString(R.string.notification_article));
                } else if (item.content.type.equals("status")) {
                    title.append(getContext().getString(R.string.notification_status));
                }
            }

            holder.title.setText(title.toString());
            // The avatar is cropped to a circle and sized to the same dimensions as the content
            // image.
            ImageLoaderHelper.getInstance().
                    load(item.sender.getAvatar()).
                    transform(new CircleTransformation()).
                    resize(getContext().getResources().getDimensionPixelSize(R.dimen.notification_image_width),
                            getContext().getResources().getDimensionPixelSize(R.dimen.notification_image_height)).
                    centerCrop().
                    into(holder.avatar);

            // Only status content gets a thumbnail, taken from the first block whose type is
            // image, compared without case. Articles, and statuses without an image block, hide
            // the image view.
            Block imageBlock = null;
            if (item.content != null && item.content.type.equalsIgnoreCase("status")) {
                for (Block block : item.content.blocks) {
                    if (block.type.equalsIgnoreCase("image")) {
                        imageBlock = block;
                        break;
                    }
                }
            }
            if (imageBlock != null) {
                holder.image.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().
                        load(imageBlock.image.medium.url).
                        resize(getContext().getResources().getDimensionPixelSize(R.dimen.notification_image_width),
                                getContext().getResources().getDimensionPixelSize(R.dimen.notification_image_height)).
                        centerCrop().
                        into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // Hidden when there is no comment, so a recycled row does not keep the old text.
            if (item.comment != null) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(item.comment.text);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // The time view is always hidden but keeps its space, since INVISIBLE, unlike GONE,
            // still takes part in layout.
            holder.time.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }
}
