/*
 * Drives a RecyclerView of project cards and keeps their manual order in the database.
 * onBindViewHolder fills each card with its name, job number, formatted date and issue count,
 * colours the search match, and wires up the more button, the row click and the drag handle. While
 * a drag runs, onItemMove swaps rows and tracks where the drag started and ended. onItemClear then
 * starts UpdateListAsyckTask if those positions differ. Two search paths exist: filter() rebuilds
 * projectList in place, and getFilter() swaps in a new list. Both read arraylist, which is
 * assigned only inside performFiltering.
 */
package com.lorbenex.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.MainActivity;
import com.lorbenex.ProjectIssuesActivity;
import com.lorbenex.R;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.fragment.ProjectsMoreListBSFragment;
import com.lorbenex.helper.ItemTouchHelperAdapter;
import com.lorbenex.helper.ItemTouchHelperViewHolder;
import com.lorbenex.helper.OnStartDragListener;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Adapter for the project list with drag reordering. When a drag ends somewhere other than where
 * it started, every project's index in the full list is saved to the database as its "orderby"
 * value.
 */
public class ProjectsListAdapter extends RecyclerView.Adapter<ProjectsListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Rows shown on screen, in display order. It starts as the caller's list object; filter() and
     * drags edit it in place, while publishResults replaces it with a new list.
     */
    private ArrayList<Project> projectList;
    private Context context;
    /**
     * Lowercased text used only for highlighting. Only filter() sets it, so a search through
     * getFilter() keeps the previous highlight. It starts empty.
     */
    String searchString = "";
    /**
     * When false, the drag handle is hidden on every row, so no drag can start from it.
     */
    private boolean isOrderByEnable;
    private final OnStartDragListener mDragStartListener;
    private ProjectModel projectModel;
    String name = "", job_number = "", job_date = "";
    /**
     * Position where the current drag began and the latest target it reached. onItemClear compares
     * them to decide whether to save.
     */
    private int itmemPositionInitially, itemPositionFinal;
    /**
     * True once the current drag has recorded its start position.
     */
    boolean itemMovedFirstTime=false;
    /**
     * Source list that filter() rebuilds projectList from. performFiltering sets it to the
     * projectList reference, not a copy, when it is still null. Drags swap its rows too.
     */
    private ArrayList<Project> arraylist;
    private CustomValues customValues;

    public ProjectsListAdapter(Context context, OnStartDragListener startDragListener, ArrayList<Project> projectList,
                               ProjectModel projectModel, boolean isOrderByEnable) {
        // Keeps the caller's list object itself, so in-place edits by filter() and drag swaps also
        // show in the caller's list.
        this.projectList = projectList;
        this.isOrderByEnable = isOrderByEnable;
        this.context = context;
        this.mDragStartListener = startDragListener;
        this.projectModel = projectModel;
        customValues = new CustomValues(context);
    }

    /**
     * Holds one card's views and gives drag feedback: grey while the row is held, white again on
     * release, after which onItemClear may save the new order.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        ImageView ivMoreList, ivReOrder;
        RelativeLayout rlProjectsChild;
        CardView projectCardView;
        TextView tvProjectsTitle, tvJobNo, tvDob, tvTotal, tvTotalCount,tvPendingCount,tvFixedCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            projectCardView = itemView.findViewById(R.id.projectCardView);
            ivMoreList = itemView.findViewById(R.id.ivMoreList);
            ivReOrder = itemView.findViewById(R.id.ivReOrder);
            tvProjectsTitle = itemView.findViewById(R.id.tvProjectsTitle);
            tvJobNo = itemView.findViewById(R.id.tvJobNo);
            tvDob = itemView.findViewById(R.id.tvDob);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvTotalCount = itemView.findViewById(R.id.tvTotalCount);
            tvPendingCount = itemView.findViewById(R.id.tvPendingCount);
            tvFixedCount = itemView.findViewById(R.id.tvFixedCount);
            rlProjectsChild = itemView.findViewById(R.id.rlProjectsChild);
        }

        @Override
        public void onItemSelected() {
            rlProjectsChild.setBackgroundColor(Color.LTGRAY);
        }


        @Override
        public void onItemClear() {
            rlProjectsChild.setBackgroundColor(Color.WHITE);
            projectCardView.setUseCompatPadding(true);

            // Restores the card's resting elevation from resources once the drag is released.
            projectCardView.setCardElevation(context.getResources().getDimension(R.dimen.cardview_elevation));
            // A drag that ends where it began writes nothing. For example, 2→3→2 leaves start 2
            // and final 2.
            // Reset after every drag so the next drag records a fresh start position.
            itemMovedFirstTime=false;
            if (itmemPositionInitially!=itemPositionFinal){
                notifyDataSetChanged();
                // Persists the new order for every project, not just the moved ones.
                new UpdateListAsyckTask().execute();

            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, since RecyclerView adds
        // rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_projects_fragment_listview, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final Project project = projectList.get(position);
        if (project != null) {

            holder.tvProjectsTitle.setText(project.getName());
            holder.tvJobNo.setText(project.getJob_number());
            String dateAndTime = project.getJob_date();

            holder.tvDob.setText(AppUtils.getDate(context, dateAndTime));
            // A new model is made for every bind, so each bind asks getProjectIssuesCount again
            // for this project.
            ProjectIssuesModel projectIssuesModel = new ProjectIssuesModel(context);
            try {
                // The count comes back as a string for the project id. An empty result leaves
                // tvTotalCount untouched, and a parse or query failure is caught and printed
                // below.
                String totalProjectCount = projectIssuesModel.getProjectIssuesCount(String.valueOf(project.getId()));
                if (!TextUtils.isEmpty(totalProjectCount)) {
                    int count = Integer.parseInt(totalProjectCount);
                    String title = "";
                    // Counts of 0 and 1 take the singular title, 2 and up take the plural. For
                    // example, 3 gives total_title, a space, the plural title, then ": 3".
                    if (count<= 1) {
                        title = customValues.getIssueTitle();
                    } else {
                        title = customValues.getIssueTitlePlural();
                    }
                    holder.tvTotalCount.setText(context.getString(R.string.total_title)+" "+title+": " + count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Highlights the first match of searchString in the title. searchString is stored
            // lowercased like the name here. An empty string matches at 0 and gives an empty span.
            // For example, name "Site Audit" with search "Aud" colours offsets 5 to 8.
            String name = project.getName().toLowerCase(Locale.getDefault());
            if (name.contains(searchString)) {
                int startPos = name.indexOf(searchString);
                int endPos = startPos + searchString.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvProjectsTitle.getText());
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvProjectsTitle.setText(spanText, TextView.BufferType.SPANNABLE);
            }

        }
        // The sheet receives the bound project as a Serializable under "project_pojo". The cast
        // requires the adapter's context to be a MainActivity.
        holder.ivMoreList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("project_pojo", project);
                ProjectsMoreListBSFragment projectsMoreListBSFragment = new ProjectsMoreListBSFragment();
                projectsMoreListBSFragment.setArguments(bundle);
                projectsMoreListBSFragment.show(((MainActivity) context).getSupportFragmentManager(), projectsMoreListBSFragment.getTag());

            }
        });
        if (isOrderByEnable) {
            holder.ivReOrder.setVisibility(View.VISIBLE);
        } else {
            holder.ivReOrder.setVisibility(View.GONE);
        }
        holder.ivReOrder.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN on the handle starts a drag through the listener. Returning
                // false leaves the event unconsumed.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Project project = projectList.get(holder.getAdapterPosition());
                    Intent intent = new Intent(context, ProjectIssuesActivity.class);
                    // The row's current position, not the one it was bound at, picks the project
                    // and fills the extra.
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("id", project.getId());
                    intent.putExtra("project_issue_count", project.getIssues_count());
                    project.getId();
                    context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }


    /**
     * Swaps the elements of the list and records the first start position and the latest target position.
     */

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Dragging a row from 0 to 2 arrives as moves (0,1) then (1,2). The start stays 0, the
        // final becomes 2, and [A,B,C] turns into [B,A,C] and then [B,C,A].
        if (!itemMovedFirstTime){
            itmemPositionInitially=fromPosition;
            itemMovedFirstTime=true;
        }
        itemPositionFinal=toPosition;
        Log.d("orderby: ", "from position" + fromPosition);
        Log.d("orderby: ", "from toPosition" + toPosition);
        if (fromPosition!=toPosition){
            // Swapping one step at a time keeps projectList in the on-screen order during the
            // drag. The full list gets the same swap, so the order outlives a search and rows
            // hidden by it keep their places.
            if (arraylist != null)
                Collections.swap(arraylist, arraylist.indexOf(projectList.get(fromPosition)), arraylist.indexOf(projectList.get(toPosition)));
            Collections.swap(projectList, fromPosition, toPosition);
            // Animates just this one move instead of rebinding every row.
            notifyItemMoved(fromPosition, toPosition);
        }

        // Always reports the move as handled.
        return true;
    }


    /**
     * Writes the current order to the database off the main thread. A dialog the user cannot
     * cancel stays up until every project has been updated.
     */
    private class UpdateListAsyckTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // During a search projectList holds only the matches, so the full list is written.
            ArrayList<Project> allProjects = arraylist != null ? arraylist : projectList;
            if (allProjects != null && allProjects.size() > 0) {
                for (int i = 0; i < allProjects.size(); i++) {
                    Project project = allProjects.get(i);
                    int order_by = allProjects.size();
                    ContentValues values = new ContentValues();
                    // orderby is the zero-based index in the full list, so the third project gets 2.
                    values.put("orderby", i);
                    // Updates one database row per list entry, keyed by the project id as a
                    // string.
                    projectModel.updateProject(values,project.getId()+"");

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Rebuilds projectList in place from arraylist. Empty text restores every project; otherwise a
     * project stays if its lowercased name or job number contains the text. For example, "12"
     * keeps a project with job number "J-120" even when its name lacks "12". arraylist must
     * already have been set by performFiltering.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        this.searchString = text;
        projectList.clear();
        if (text.length() == 0) {
            projectList.addAll(arraylist);
        } else {
            for (Project project : arraylist) {
                if (text.length() != 0 && project.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    projectList.add(project);
                } else if (text.length() != 0 && project.getJob_number().toLowerCase(Locale.getDefault()).contains(text)) {
                    projectList.add(project);
                }
            }
        }
        notifyDataSetChanged();
    }

    /*search*/
    public Filter getFilter() {
        // Unlike filter(), this matches on name only and leaves searchString unchanged, so the
        // highlighting does not follow this search.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Project> projectListSearched = new ArrayList<>();
                // The first search adopts the list on screen at that moment as the full list.
                if (arraylist == null) {
                    arraylist = projectList;
                }
                if (constraint != null) {
                    if (arraylist != null && arraylist.size() > 0) {
                        for (final Project project : arraylist) {
                            if (project.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                projectListSearched.add(project);
                            }
                        }
                    }
                    filterResults.values = projectListSearched;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the reference instead of editing the old list, so arraylist keeps the
                // full set.
                projectList = (ArrayList<Project>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever it moves or the list is filtered.
        return position;
    }

}
