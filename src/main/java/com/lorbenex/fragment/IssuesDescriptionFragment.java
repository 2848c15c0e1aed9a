/*
 * Lists the stored issue descriptions from IssuesDescriptionModel, with a search box that filters
 * the adapter and a button that opens AddRemoveIssuesActivity to add a description. The list is
 * reloaded on every start, after a successful add (request 101) and when DrawerFragment calls
 * refreshIssuesDescription. Tapping a row opens the same activity in edit mode with the row's name
 * and id. The scroll position saved in onPause is restored after each reload, because setting a
 * new adapter would otherwise return the list to the top.
 */
package com.lorbenex.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.lorbenex.AddRemoveIssuesActivity;
import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.adapter.IssuesDescriptionListAdapter;
import com.lorbenex.database.model.IssuesDescriptionModel;
import com.lorbenex.database.pojo.IssuesDescription;
import com.lorbenex.util.CustomValues;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class IssuesDescriptionFragment extends Fragment {

    /**
     * The name that DrawerFragment.refreshFragment compares against to reach this screen.
     */
    public static final String ISSUES_DESCRIPTION = "IssuesDescriptionFragment";
    private ListView lvIssuesDescription;
    private IssuesDescriptionListAdapter issuesDescriptionListAdapter;
    private ArrayList<IssuesDescription> issuesDescriptionList;
    private FloatingActionButton fab;
    private IssuesDescriptionModel issuesDescriptionModel;
    private TextView tvNoDataFound;
    /**
     * List scroll state, captured in onPause and applied again in updateIssuesDescriptionList.
     */
    Parcelable state;
    private MainActivity context;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        state = lvIssuesDescription.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The toolbar title is set at attach time: the custom plural issue term plus the
        // description string when that term is set, otherwise the default issues-description
        // title.
        context = (MainActivity) activity;
        CustomValues customValues = new CustomValues(activity);
        String customName = customValues.getIssueTitlePlural();
        if (!TextUtils.isEmpty(customName)) {
            context.setToolbarTitle(customName + " " +
                    getResources().getString(R.string.description));
        } else
            context.setToolbarTitle(getResources().getString(R.string.issues_description));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_issues_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        clickListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here also covers returns from the edit screen, which is started without asking
        // for a result.
        issuesDescriptionList = new ArrayList<>();
        issuesDescriptionModel = new IssuesDescriptionModel(getActivity());
        updateIssuesDescriptionList();
    }

    private void clickListener() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddRemoveIssuesActivity.class);
                intent.putExtra("launch_screen", "issues_description");
                // Request code 101 links the add flow to onActivityResult, where only RESULT_OK
                // with this code triggers a reload.
                startActivityForResult(intent, 101);
            }
        });

        lvIssuesDescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the list last loaded by updateIssuesDescriptionList.
                IssuesDescription issuesDescription = issuesDescriptionList.get(position);
                Intent intent = new Intent(getActivity(), AddRemoveIssuesActivity.class);
                intent.putExtra("current_status", "edit");
                intent.putExtra("launch_screen", "issues_description");
                intent.putExtra("value", issuesDescription.getName());
                // The id is passed as a String, built by joining it to an empty string.
                intent.putExtra("id", "" + issuesDescription.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 &&
                resultCode == Activity.RESULT_OK)
            updateIssuesDescriptionList();
    }

    private void initView(View view) {
        lvIssuesDescription = view.findViewById(R.id.lvIssuesDescription);
        fab = view.findViewById(R.id.fab);
        tvNoDataFound = view.findViewById(R.id.tv_no_data);
        // This empty-state text is shown only when the model returns no list.
        tvNoDataFound.setText(R.string.please_click_on_pluse_to_add_description);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before menu_search is inflated.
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
                // The adapter is null until the first load, so typing before then is ignored;
                // returning true marks the change as handled.
                if (issuesDescriptionListAdapter != null) {
                    issuesDescriptionListAdapter.filter(newText);
                    lvIssuesDescription.invalidate();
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
        // When text is left in the search box, the first setIconified(true) clears the query and
        // the second collapses the view.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    private void updateIssuesDescriptionList() {
        // A null result counts as no data: the empty-state text is shown and the adapter is
        // removed. Any non-null list, even an empty one, hides that text.
        issuesDescriptionList = issuesDescriptionModel.getAllIssuesDescription();
        if (issuesDescriptionList != null) {
            tvNoDataFound.setVisibility(View.GONE);
            issuesDescriptionListAdapter = new IssuesDescriptionListAdapter(getActivity(),
                    issuesDescriptionList);
            lvIssuesDescription.setAdapter(issuesDescriptionListAdapter);
        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            lvIssuesDescription.setAdapter(null);
        }

        // Restores the saved scroll position after the new adapter is set.
        if (state != null)
            lvIssuesDescription.onRestoreInstanceState(state);
    }

    /**
     * Public entry point called by DrawerFragment.refreshFragment; it runs the same reload as
     * onStart.
     */
    public void refreshIssuesDescription() {
        updateIssuesDescriptionList();
    }
}
