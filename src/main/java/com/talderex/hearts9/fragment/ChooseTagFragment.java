/*
 * Shows a title-less dialog with a grid of subjects for the user to pick from, highlighting the
 * one whose id was passed to newInstance. When the view is created, the grid is filled at once
 * from the subjects cached in the local database. onActivityCreated then requests the "interests"
 * subjects from the server, and the response replaces the grid contents and rewrites the cache. A
 * tap on a cell hands the fragment and that subject to the CallBack. Both lists are sorted by
 * ascending id before display.
 */
package com.talderex.hearts9.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.R;
import com.talderex.hearts9.adapter.BaseArrayAdapter;
import com.talderex.hearts9.app.BaseOrmLiteActivity;
import com.talderex.hearts9.app.CreateStatusActivity;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.Subjects;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.DatabaseHelper;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseTagFragment extends BaseDialogFragment {
    private static final String TAG = ChooseTagFragment.class.getSimpleName();

    public static interface CallBack {
        public void onSelectTag(DialogFragment dialogFragment, Subject subject);
    }

    static class ViewHolder {
        @InjectView(R.id.subject_tag)
        TextView subjectTag;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class TagAdapter extends BaseArrayAdapter<Subject> {

        public TagAdapter(Context context) {
            super(context);
        }

        /**
         * Rebinds a cell, reusing convertView and the ViewHolder kept in its tag when the grid
         * recycles one. Both the selected state and the text color are set in each branch, because
         * a recycled cell may still carry the other state from an earlier subject.
         */
        @Override
        public View getView(final Subject item, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_choose_subject_tag, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.subjectTag.setText(item.name);
            if (mSelectId == item.id) {
                holder.subjectTag.setSelected(true);
                holder.subjectTag.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                holder.subjectTag.setSelected(false);
                holder.subjectTag.setTextColor(getContext().getResources().getColor(R.color.text_gray));
            }

            // A new listener is set on each bind so that it captures this call's item rather than
            // the subject the recycled cell showed before; clicks are ignored while mCallBack is
            // null.
            holder.subjectTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onSelectTag(ChooseTagFragment.this, item);
                    }
                }
            });
            return convertView;
        }
    }

    @InjectView(R.id.subject_grid)
    GridView mSubjectGrid;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Held only in this field, not in the arguments, so it is set only by newInstance or
     * setCallBack and stays null on an instance built any other way.
     */
    private CallBack mCallBack;


    private TagAdapter mAdapter;

    private DatabaseHelper mHelper;

    /**
     * Id of the highlighted subject; onCreate overwrites this -1 with the select_id argument,
     * which reads as 0 if the key is absent.
     */
    private int mSelectId = -1;

    public static ChooseTagFragment newInstance(int selectId, CallBack callBack) {
        ChooseTagFragment fragment = new ChooseTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_id", selectId);
        fragment.setArguments(bundle);
        fragment.setCallBack(callBack);
        return fragment;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectId = getArguments().getInt("select_id");
        // Host activity must be a BaseOrmLiteActivity, or this cast throws.
        mHelper = ((BaseOrmLiteActivity) getBaseActivity()).getHelper();
    }

    @Override
    protected void onCancelRequest(RequestQueue requestQueue) {
        super.onCancelRequest(requestQueue);
        // Removes every pending request tagged with this fragment, matching the setTag call in
        // fetchSelectSubjects.
        requestQueue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        mAdapter = new TagAdapter(getActivity());
        mSubjectGrid.setAdapter(mAdapter);
        // Cached subjects let the grid show something before the network reply arrives; with none
        // cached, the progress bar stays up until onResponse swaps it for the grid.
        List<Subject> subjects = mHelper.getSubjectRuntimeDao().queryForAll();
        if (subjects != null && subjects.size() > 0) {
            mProgressBar.setVisibility(View.GONE);
            mSubjectGrid.setVisibility(View.VISIBLE);
            Collections.sort(subjects, new TagComparator());
            mAdapter.addAll(subjects);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mSubjectGrid.setVisibility(View.GONE);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fetchSelectSubjects("interests");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_tag, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature works only before the dialog's content is set, so it is called here,
        // right after the dialog is built and before the fragment's view is added to it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    protected void fetchSelectSubjects(String type) {
        BaseRequest<Subjects> request = Ht9Request.getInstance().fetchSelectSubjects(type, new Response.Listener<Subjects>() {
            @Override
            public void onResponse(Subjects subjects) {
                // The progress bar is still visible only when nothing was cached, so this swap
                // happens just in that case.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    mSubjectGrid.setVisibility(View.VISIBLE);
                }
                mAdapter.clear();
                Collections.sort(subjects.subjects, new TagComparator());
                mAdapter.addAll(subjects.subjects);
                // The table is emptied and refilled from the reply, so the cache holds only the
                // latest server list. An SQLException is only printed, and because the adapter was
                // already updated, the grid still shows the fresh subjects. This cast also
                // requires the host to be a CreateStatusActivity.
                try {
                    TableUtils.clearTable(((CreateStatusActivity) getBaseActivity()).getConnectionSource(), Subject.class);
                    for (Subject subject : subjects.subjects) {
                        mHelper.getSubjectRuntimeDao().createIfNotExists(subject);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showMessage(volleyError.getMessage());
            }
        });
        request.setTag(this);
        addRequest(request);
    }

    /**
     * Orders subjects by ascending id: compare(5, 2) takes the first branch and returns 1, so 2
     * comes first. Comparing with > and < instead of subtracting cannot overflow.
     */
    private class TagComparator implements Comparator<Subject> {

        @Override
        public int compare(Subject lhs, Subject rhs) {
            return lhs.id > rhs.id ? 1 : (lhs.id < rhs.id ? -1 : 0);
        }
    }


}
