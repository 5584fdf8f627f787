package com.CaltaRex.JioMusicPlayer.Fragment.Profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.data.task.RequestTask;

import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.AppHelper;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;
import com.CaltaRex.JioMusicPlayer.Utility.PinHeader.IndexLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lyrics section's singers: loads their names from the server through RequestTask and shows
 * them sorted, with their initials beside the list. Without a network it shows ll_no_internet,
 * when the server gives no list ll_no_record, and with no names ll_no_data. Pull to refresh and
 * both retry buttons load again. The views are bound by SingerNameListFragment_ViewBinding.
 */
public class SingerNameListFragment extends Fragment implements RequestTask.OnResponseListener {
    SwipeRefreshLayout swipeRefreshLayout;
    FrameLayout frameLayout;
    RecyclerView recyclerView;
    IndexLayoutManager indexLayoutManager;
    LinearLayout ll_no_data;
    LinearLayout ll_no_internet;
    LinearLayout ll_no_record;

    AppHelper appHelper;
    List<String> names = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_singer_name_list, container, false);
        ButterKnife.bind(this, rootView);
        appHelper = new AppHelper(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NameAdapter());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNames();
            }
        });
        loadNames();
        return rootView;
    }

    public void SetRetry() {
        loadNames();
    }

    private void loadNames() {
        if (appHelper.isNetworkAvailable()) {
            swipeRefreshLayout.setRefreshing(true);
            new RequestTask(this, Constant.SINGER_LIST_REQUEST, new StringBuilder()).execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showNames("", ll_no_internet);
        }
    }

    /** The server answers REQUEST_SUCCESS, then one name a line. */
    @Override
    public void onResponse(String response) {
        swipeRefreshLayout.setRefreshing(false);
        if (response.startsWith(Constant.REQUEST_SUCCESS))
            showNames(response.substring(Constant.REQUEST_SUCCESS.length()), ll_no_data);
        else
            showNames("", ll_no_record);
    }

    /** Shows the names in text, one a line, sorted; when there are none, shows emptyView. */
    private void showNames(String text, View emptyView) {
        names.clear();
        for (String line : text.split("\n")) {
            if (line.trim().length() > 0)
                names.add(line.trim());
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        recyclerView.getAdapter().notifyDataSetChanged();
        indexLayoutManager.setNames(names, recyclerView);
        for (View view : new View[]{ll_no_data, ll_no_internet, ll_no_record}) {
            view.setVisibility(names.isEmpty() && view == emptyView ? View.VISIBLE : View.GONE);
        }
    }

    /** One row of text for each name. */
    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
