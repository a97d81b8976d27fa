/*
 * The full detail card for one content item: a type-specific header on top, then a like button
 * with its count, then the content blocks drawn as text views and images. The header is picked
 * once in the constructor, while the body is rebuilt each time setupInnerViewElements runs. Heart
 * taps go to the CallBack set by the owner, count taps open the likers list, image taps open a
 * full-screen viewer, and a subject callback is handed down to the header.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.ContentLikersActivity;
import com.talderex.hearts9.app.ImageViewActivity;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.CardSubjectCallBack;
import com.talderex.hearts9.util.MiscUtils;
import com.talderex.hearts9.util.UIUtils;
import com.talderex.hearts9.view.DynamicHeightImageView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class ContentDetailCard extends Card {

    private Content mContent;

    /**
     * Owner hook for the like button; the card only reports the tap and passes itself, so the
     * receiver can update this card.
     */
    public interface CallBack {
        public void onHeartClick(Content content, Card card);
    }

    private CallBack mCallBack;

    @InjectView(R.id.content_blocks)
    LinearLayout mContentBlocks;

    @InjectView(R.id.mark_image)
    ImageView mMarkImage;

    @InjectView(R.id.status_text)
    TextView mStatusText;

    @InjectView(R.id.count)
    TextView mCount;

    @InjectView(R.id.heart_area)
    RelativeLayout mHeartArea;

    public ContentDetailCard(Context context, Content content) {
        super(context, R.layout.card_view_content_detail_inner_layout);
        mContent = content;
        init();
    }

    protected void init() {
        // The type is matched case-insensitively, and a type other than article or status leaves
        // the card without a header.
        if (mContent.type.equalsIgnoreCase("article")) {
            ContentDetailArticleCardHeader articleCardHeader = new ContentDetailArticleCardHeader
                    (getContext(), mContent);
            addCardHeader(articleCardHeader);
        } else if (mContent.type.equalsIgnoreCase("status")) {
            ContentDetailStatusCardHeader statusCardHeader = new ContentDetailStatusCardHeader(
                    getContext(), mContent);
            addCardHeader(statusCardHeader);
        }
    }

    /**
     * The header's content changes as well, but this method refreshes no view; the new content
     * shows only after the card is set up again.
     */
    public void setContent(Content content) {
        mContent = content;
        // The header added in init(), if any, receives the new content as well.
        ContentDetailBaseCardHeader header = (ContentDetailBaseCardHeader) this.getCardHeader();
        if (header != null) {
            header.setContent(content);
        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        ButterKnife.inject(this, view);

        // The liked state picks the label and icon here, and the heart area background below.
        if (mContent.liked) {
            mStatusText.setText(R.string.liked);
            mMarkImage.setImageResource(R.drawable.ic_check);
        } else {
            mStatusText.setText(R.string.like);
            mMarkImage.setImageResource(R.drawable.ic_heart);
        }

        mCount.setText(String.valueOf(mContent.countLikers));

        if (mContent.liked) {
            mHeartArea.setBackgroundResource(R.drawable.content_detail_liked_background);
        } else {
            mHeartArea.setBackgroundResource(R.drawable.content_detail_like_background);
        }

        mHeartArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onHeartClick(mContent, ContentDetailCard.this);
                }
            }
        });

        // The likers list opens only when someone has liked the item; with zero likers the
        // listener is removed, so a reused count view does not keep an older item's action.
        if (mContent.countLikers > 0) {
            mCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ContentLikersActivity.class);
                    intent.putExtra(Consts.KEY_CONTENT, mContent);
                    getContext().startActivity(intent);
                }
            });
        } else {
            mCount.setOnClickListener(null);
        }

        // The container may still hold blocks from a previous setup, and clearing it first stops
        // them from being duplicated.
        mContentBlocks.removeAllViews();

        // Blocks are added in list order, and types other than text, puretext and image are
        // skipped.
        for (final Block block : mContent.blocks) {
            if (block.type.equalsIgnoreCase("text")
                    || block.type.equalsIgnoreCase("puretext")) {
                // Null, empty or whitespace-only text blocks add no view; e.g. "  " trims to
                // length 0.
                if (block.content != null && block.content.trim().length() > 0) {
                    // Inflated with attachToRoot false so the container's layout params apply,
                    // then added explicitly below.
                    TextView textView = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.view_content_block_text, mContentBlocks,
                                    false);
                    if (block.links != null && block.links.size() > 0) {
                        // Blocks with links get linked text through UIUtils, and plain text
                        // otherwise.
                        UIUtils.setLinkText(textView, block.content, block.links, true);
                    } else {
                        textView.setText(block.content);
                    }
                    mContentBlocks.addView(textView);
                }
            } else if (block.type.equalsIgnoreCase("image")) {
                DynamicHeightImageView imageView = (DynamicHeightImageView) LayoutInflater.from
                        (getContext()).inflate(R.layout.view_content_block_image, mContentBlocks,
                        false);
                // The inline view shows the large image, while a tap passes the whole image object
                // to the viewer.
                imageView.setImage(block.image.large);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContentDetailCard.this.getContext(),
                                ImageViewActivity.class);
                        intent.putExtra(Consts.KEY_IMAGE, block.image);
                        ContentDetailCard.this.getContext().startActivity(intent);
                        MiscUtils.onUIClick(ContentDetailCard.this.getContext(),
                                Consts.UI_CLICK_IMAGE, null);
                    }
                });
                mContentBlocks.addView(imageView);
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setCardSubjectCallBack(CardSubjectCallBack cardSubjectCallBack) {
        CardHeader header = getCardHeader();
        // instanceof is false for a null header, so the callback is ignored when init added no
        // header.
        if (header instanceof ContentDetailBaseCardHeader) {
            ContentDetailBaseCardHeader baseCardHeader = (ContentDetailBaseCardHeader) header;
            baseCardHeader.setCardSubjectCallBack(cardSubjectCallBack);
        }
    }
}
