/*
 * Fills list rows with a user's round avatar and name, reusing recycled rows through a ViewHolder
 * kept as each row's tag. For each item, getView inflates a row only when no recycled one is
 * handed in, then loads the avatar at the large list avatar size, centre-cropped and made
 * circular, and sets the name text.
 */
package com.talderex.hearts9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;

public class UserListAdapter extends BaseArrayAdapter<User> {

    public UserListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(User item, LayoutInflater inflater, int position, View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row is inflated without attaching it to the parent, and its holder is stored as
        // the tag so reuse skips the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_similary_user_item, parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row must come from this adapter, since its tag is cast to ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The target size is read from resources on every call and applied before the circle
        // transform.
        ImageLoaderHelper
                .getInstance()
                .load(item.getAvatar())
                .resize(
                        getContext().getResources().getDimensionPixelSize(
                                R.dimen.list_avatar_large_width),
                        getContext().getResources().getDimensionPixelSize(
                                R.dimen.list_avatar_large_height)).transform(new CircleTransformation())
                .centerCrop().into(viewHolder.avatar);
        viewHolder.userName.setText(item.name);
        return convertView;
    }


    /**
     * Fields are filled by ButterKnife.inject from the annotated ids when the holder is made.
     */
    static class ViewHolder {

        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.user_name)
        TextView userName;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
