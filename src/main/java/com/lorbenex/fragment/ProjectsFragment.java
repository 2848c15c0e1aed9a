/*
 * Lists projects in a RecyclerView with drag-to-reorder, search filtering and sort options, and
 * opens the sort bottom sheet. Each start of the fragment reloads projects in their manual order
 * through setAdapter. refreshProject instead reloads them in the sort order that
 * ProjectsBottomSheetFragment saved in preferences. Both loads build a new ProjectsListAdapter,
 * passing this fragment as its drag listener, with a matching ItemTouchHelper, and show a hint
 * when there is nothing to list. The scroll position is saved in onPause and reapplied by
 * setAdapter.
 */
package com.lorbenex.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.AddProjectActivity;
import com.lorbenex.MainActivity;
import com.lorbenex.ProjectIssuesActivity;
import com.lorbenex.R;
import com.lorbenex.adapter.ProjectsListAdapter;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.helper.OnStartDragListener;
import com.lorbenex.helper.SimpleItemTouchHelperCallback;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ProjectsFragment extends Fragment implements OnStartDragListener {

    /**
     * Same text that ProjectsBottomSheetFragment passes to its host when it asks for a refresh.
     */
    public static final String PROJECTS = "ProjectsFragment";
    /**
     * Scroll state of the layout manager, saved in onPause and restored by setAdapter after a
     * reload.
     */
    Parcelable state;
    private RecyclerView lvProjects;
    private TextView tvNoDataFound;
    private ArrayList<Project> projectList;
    private ProjectModel projectModel;
    private ProjectsListAdapter projectsListAdapter;
    private ProjectIssuesModel projectIssuesModel;
    private ProjectIssuesActivity projectIssuesActivity;
    private FloatingActionButton fab;
    private PreferenceUtility preferenceUtility;
    SearchView searchView;
    private String issue_count;
    /**
     * Replaced on every reload, so onStartDrag uses the helper built with the current adapter.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Host activity, set by the cast in onAttach and used for the toolbar title, the fragment
     * manager and preferences.
     */
    private MainActivity context;
    /**
     * Passed to every new adapter. onStart resets it to false, and the order_change menu item sets
     * it to true before rebuilding.
     */
    boolean isOrderByEnable=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the framework does not invoke this fragment's onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        projectIssuesActivity = new ProjectIssuesActivity();
        projectModel = new ProjectModel(getActivity());
        projectIssuesModel = new ProjectIssuesModel(getActivity());


    }


    /**
     * Captures the scroll position before the fragment leaves the screen; the reload in onStart
     * puts it back.
     */
    @Override
    public void onPause() {

        //save the instance state
        state = lvProjects.getLayoutManager().onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every return to the screen leaves order-change mode, so the adapter starts in its normal
        // state.
        isOrderByEnable=false;
        setAdapter();

    }

    /**
     * Always loads with getAllProjectsOrderBy and ignores the saved sort key; updateProject is the
     * path that applies that key.
     */
    private void setAdapter()
    {
        projectList = new ArrayList<>();
        projectList = projectModel.getAllProjectsOrderBy();

        // A null result and an empty list both count as no data.
        if (projectList != null && projectList.size() > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            projectsListAdapter = new ProjectsListAdapter(getActivity(), this, projectList, projectModel,isOrderByEnable);

            lvProjects.setAdapter(projectsListAdapter);
            // A fresh ItemTouchHelper is attached each time, so drags act on the adapter just set.
            // The previous one is detached first.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(projectsListAdapter);
            if (mItemTouchHelper != null)
                mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(lvProjects);

        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            lvProjects.setAdapter(null);


        }

        // Restores the saved state after the adapter is set, so the layout manager applies the
        // position to the rows just loaded.
        if (state != null) {
            lvProjects.getLayoutManager().onRestoreInstanceState(state);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_projects, container, false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);

        // The shared menu resource also holds this item, which is hidden on this screen.
        menu.findItem(R.id.m_add_multiple_snags).setVisible(false);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // getActionView returns the SearchView declared as the action view of menu_search.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));

        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // The adapter is null while no projects are loaded, so typing does nothing until
                // there are projects.
                if (projectsListAdapter != null) {
                    projectsListAdapter.getFilter().filter(newText);
                }

                return true;
            }

            // Returning true marks the submit as handled, so the SearchView does not launch its
            // own search.
            public boolean onQueryTextSubmit(String query) {
                return true;
            }


        };
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            // When a query remains, the first setIconified(true) clears the text and the second
            // collapses the view, so the search box does not reopen with stale text.
            if (!searchView.getQuery().toString().isEmpty()) {
                searchView.setIconified(true);
                searchView.setIconified(true);
            }
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to MainActivity; the toolbar title is
        // set again on every attach.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.projects));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens the sort sheet through the activity's fragment manager; the sheet saves the
            // user's choice and asks the activity to refresh.
            case R.id.sort_by:
                BottomSheetDialogFragment bottomSheetDialogFragment = new ProjectsBottomSheetFragment();
                bottomSheetDialogFragment.show(context.getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            break;
            // Rebuilds the list in manual order with order-change mode turned on.
            case R.id.order_change:
                isOrderByEnable=true;
                setAdapter();
                break;


        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because clickListener uses fab, which initView looks up.
        initView(view);
        clickListener();

    }

    private void clickListener() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), AddProjectActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initView(View view) {
        lvProjects = view.findViewById(R.id.lvProjects);
        // The RecyclerView's size does not depend on its contents, so item changes need not
        // trigger a full layout pass.
        lvProjects.setHasFixedSize(true);
        lvProjects.setLayoutManager(new LinearLayoutManager(getActivity()));

        fab = view.findViewById(R.id.fab);
        tvNoDataFound = view.findViewById(R.id.tv_no_data);
        tvNoDataFound.setText(R.string.please_click_on_plus_button);
    }


    /**
     * Reloads the list in the stored sort order. Any other key (none chosen yet) reloads in the
     * manual orderby order. The stored value must be non-null because equals is called on
     * it.
     */
    private void updateProject() {
        preferenceUtility = new PreferenceUtility();
        String prefValue = preferenceUtility.getValueFromSharedPreference(context);
        // Each known key is passed unchanged to getAllProjects; for example, a stored "jobNo"
        // loads getAllProjects("jobNo").
        if (prefValue.equals("atoZ")) {
            projectList = projectModel.getAllProjects("atoZ");
        } else if (prefValue.equals("dateCreated")) {
            projectList = projectModel.getAllProjects("dateCreated");
        } else if (prefValue.equals("jobNo")) {
            projectList = projectModel.getAllProjects("jobNo");
        } else {
            // no sort order chosen yet: reload in the manual order, so a deleted project leaves the list
            projectList = projectModel.getAllProjectsOrderBy();
        }
        // Same rebuild as in setAdapter, but without restoring the saved scroll state.
        if (projectList != null && projectList.size() > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            projectsListAdapter = new ProjectsListAdapter(getActivity(), this, projectList, projectModel,isOrderByEnable);

            lvProjects.setAdapter(projectsListAdapter);
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(projectsListAdapter);
            if (mItemTouchHelper != null)
                mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(lvProjects);

        } else {
            tvNoDataFound.setVisibility(View.VISIBLE);
            lvProjects.setAdapter(null);


        }
    }

    /**
     * Public entry point for a reload that applies the saved sort key.
     */
    public void refreshProject() {
        updateProject();
    }


    /**
     * A new helper is built together with every adapter, so a drag started from an adapter row
     * goes through the helper tied to that adapter.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
