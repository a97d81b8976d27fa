/*
 * Lists cities fetched from the server and returns the one the user taps to the hosting activity
 * as its result, then finishes that activity. The list starts empty with a footer view.
 * fetchCities, started in onActivityCreated, fills the adapter, replaces the City table in the
 * local database with the reply, and removes the footer. If the request fails, the footer offers a
 * retry that calls fetchCities again, so the footer stays until a fetch succeeds.
 */
package com.talderex.hearts9.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.talderex.hearts9.app.CitiesActivity;
import com.talderex.hearts9.model.Cities;
import com.talderex.hearts9.model.City;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.view.FooterView;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CitiesFragment extends BaseFragment {
    private static final String TAG = CitiesFragment.class.getSimpleName();

    static class ViewHolder {
        @InjectView(R.id.title)
        TextView title;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Static, so it holds no reference to the fragment; each row shows only the city's name.
     */
    static class CityAdapter extends BaseArrayAdapter<City> {

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(City item, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_city, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(item.name);
            return convertView;
        }
    }

    @InjectView(R.id.list)
    ListView mList;

    private CityAdapter mAdapter;

    private FooterView mFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        mAdapter = new CityAdapter(getActivity());
        mFooterView = new FooterView(getActivity());
        // The footer is added before setAdapter because ListView on older Android releases rejects
        // addFooterView once an adapter is set.
        mList.addFooterView(mFooterView);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent's adapter is the list's own footer-aware wrapper, so position and count
                // can include the footer; a row that maps to no City gives null and is skipped.
                if (position < parent.getAdapter().getCount()) {
                    City city = (City) parent.getAdapter().getItem(position);
                    if (city != null) {
                        Intent intent = new Intent();
                        intent.putExtra(Consts.KEY_CITY, city);
                        // result code that carries the chosen city back to the caller
                        getActivity().setResult(Consts.ACTIVITY_RESULT_CITY, intent);
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fetchCities();
    }

    @Override
    protected void onCancelRequest(RequestQueue requestQueue) {
        super.onCancelRequest(requestQueue);
        requestQueue.cancelAll(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cities, container, false);
    }

    protected void fetchCities() {
        BaseRequest<Cities> request = Ht9Request.getInstance().fetchCities(new Response.Listener<Cities>() {
            @Override
            public void onResponse(Cities cities) {
                // Clears the old rows so that a successful reply replaces the list instead of
                // appending to it.
                if (mAdapter.getCount() > 0) {
                    mAdapter.clear();
                }

                // The host must be a CitiesActivity for this cast and its helper. clearTable
                // followed by createOrUpdate leaves the cache holding exactly this reply; a
                // failure is only printed, and the list is still filled from the reply below.
                final CitiesActivity activity = (CitiesActivity) getBaseActivity();
                try {
                    TableUtils.clearTable(activity.getConnectionSource(), City.class);
                    for (City city : cities.cities) {
                        activity.getHelper().getCityRuntimeDao().createOrUpdate(city);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mAdapter.addAll(cities.cities);
                // If removing the footer throws, the footer is hidden instead, so it disappears
                // either way.
                try {
                    mList.removeFooterView(mFooterView);
                } catch (Exception e) {
                    e.printStackTrace();
                    mFooterView.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The retry callback calls fetchCities again, which issues a new request with the
                // same tag; only a success removes the footer.
                mFooterView.showText(R.string.retry, new FooterView.CallBack() {
                    @Override
                    public void callBack(View view) {
                        fetchCities();
                    }
                });
            }
        });
        // Tagging the request with this fragment lets onCancelRequest cancel it through
        // cancelAll(this).
        request.setTag(this);
        addRequest(request);
    }

}
