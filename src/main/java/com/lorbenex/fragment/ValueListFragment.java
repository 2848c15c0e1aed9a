package com.lorbenex.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.lorbenex.AddRemoveIssuesActivity;
import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.util.CustomValues;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * One list of "usual" values (issue titles, assign-to names, statuses, tags, priorities), shaped
 * like IssuesDescriptionFragment: a search menu, the FAB adds values and a row tap edits one, both
 * through AddRemoveIssuesActivity with this list's launch_screen. Subclasses supply the model
 * query, the adapter and the pojo's id and name.
 */
public abstract class ValueListFragment<T> extends Fragment {

    private final String launchScreen;
    private final int noDataText;
    private ListView lvValues;
    private BaseAdapter adapter;
    private ArrayList<T> valueList;
    private FloatingActionButton fab;
    private TextView tvNoDataFound;
    /**
     * List scroll position, saved on pause and reapplied after every reload.
     */
    Parcelable state;
    private MainActivity context;
    private SearchView searchView;

    protected ValueListFragment(String launchScreen, int noDataText) {
        this.launchScreen = launchScreen;
        this.noDataText = noDataText;
    }

    /** The toolbar title, from the custom label when one is set. */
    protected abstract String getToolbarTitle(CustomValues customValues);

    /** The model's list of live values; null when there is none. */
    protected abstract ArrayList<T> loadValues(Context context);

    protected abstract BaseAdapter createAdapter(Context context, ArrayList<T> list);

    /** Passes the search text to the adapter's filter. */
    protected abstract void filter(BaseAdapter adapter, String text);

    protected abstract String getName(T value);

    protected abstract int getId(T value);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        state = lvValues.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Requires MainActivity as host.
        context = (MainActivity) activity;
        context.setToolbarTitle(getToolbarTitle(new CustomValues(activity)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_issues_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvValues = view.findViewById(R.id.lvIssuesDescription);
        fab = view.findViewById(R.id.fab);
        tvNoDataFound = view.findViewById(R.id.tv_no_data);
        tvNoDataFound.setText(noDataText);
        clickListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, which is how edits and copies show up on return.
        refreshList();
    }

    private void clickListener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddRemoveIssuesActivity.class);
                intent.putExtra("launch_screen", launchScreen);
                // 101 is the request code checked in onActivityResult.
                startActivityForResult(intent, 101);
            }
        });

        lvValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T value = valueList.get(position);
                Intent intent = new Intent(getActivity(), AddRemoveIssuesActivity.class);
                intent.putExtra("current_status", "edit");
                intent.putExtra("launch_screen", launchScreen);
                intent.putExtra("value", getName(value));
                // The id is passed as a String.
                intent.putExtra("id", "" + getId(value));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 &&
                resultCode == Activity.RESULT_OK)
            refreshList();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only the search menu shows.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setSearchableInfo(searchManager.
                getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null until the first load, so typing before then does nothing.
                if (adapter != null) {
                    filter(adapter, newText);
                    lvValues.invalidate();
                }
                return true;
            }
        });

        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first setIconified(true) only clears a present query, the second collapses the view.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    /**
     * Reloads the list. Each subclass's public refresh method, which DrawerFragment calls, lands
     * here. Only a null result shows the placeholder.
     */
    protected void refreshList() {
        valueList = loadValues(getActivity());
        if (valueList != null) {
            tvNoDataFound.setVisibility(View.GONE);
            adapter = createAdapter(getActivity(), valueList);
            lvValues.setAdapter(adapter);
        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            lvValues.setAdapter(null);
        }

        // Applied after setAdapter so the restored position refers to the new adapter.
        if (state != null)
            lvValues.onRestoreInstanceState(state);
    }
}
