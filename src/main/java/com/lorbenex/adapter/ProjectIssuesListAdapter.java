/*
 * Shows project issues as cards in a RecyclerView, lets the user search them by title or assignee,
 * and lets the user reorder them by dragging when ordering is on, saving the new order to the
 * database. Two lists are kept: the shown list, which the caller passes in and which filter()
 * clears and refills, and a snapshot of all issues built in the constructor, from which each
 * search is rebuilt. During a drag, onItemMove swaps rows in both lists and records the start and
 * end positions. When the row is dropped, the view holder's onItemClear compares those positions
 * and, if they differ, starts a background task that writes each issue's snapshot index as its
 * order. Tapping a row opens the edit screen, and tapping the more icon shows a
 * ProjectIssuesMoreListBSFragment for that issue.
 */
package com.lorbenex.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.AddProjectIssuesActivity;
import com.lorbenex.ProjectIssuesActivity;
import com.lorbenex.R;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.fragment.ProjectIssuesMoreListBSFragment;
import com.lorbenex.helper.ItemTouchHelperAdapter;
import com.lorbenex.helper.ItemTouchHelperViewHolder;
import com.lorbenex.helper.OnStartDragListener;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * This get used to show list of all Project Issues with number of details 
 * E.g. Issue image, issue title, assign to, date raised, fix by date, status, tag and priority.
 */
public class ProjectIssuesListAdapter extends RecyclerView.Adapter<ProjectIssuesListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private Context context;
    public ImageLoader imageLoader;
    /**
     * Lowercased search text, kept so onBindViewHolder can colour the first match in each title.
     * It stays empty until filter() is first called.
     */
    private String searchString = "";
    private int projectId;
    private String getDateRaised, getFixedDate;
    private ProjectIssuesModel projectIssuesModel;
    private ArrayList<ProjectIssues> projectIssuesList;
    private ArrayList<ProjectIssues> arrayList;
    private CustomValues customValues;
    private DisplayImageOptions defaultOptions;
    private boolean isOrderByEnable;
    private String projectJobNumber;
    /**
     * Told when the reorder handle is pressed, so it can start the drag for that holder.
     */
    private final OnStartDragListener mDragStartListener;
    private final int aspectWidth = 800;
    private final int aspectHeight = 800;
    /**
     * Position where the current drag began, taken from its first move. It stays unchanged until
     * the next drag's first move.
     */
    private int itmemPositionInitially;
    /**
     * Target of the latest move in the current drag. onItemClear compares it with the start
     * position to decide whether to save.
     */
    private int itemPositionFinal;

    public ProjectIssuesListAdapter(Context context,
                                    OnStartDragListener dragListener,
                                    ArrayList<ProjectIssues> projectIssuesList,
                                    int projectId, ProjectIssuesModel projectIssuesModel,
                                    boolean isOrderByEnable, String projectJobNumber) {
        super();
        this.context = context;
        this.projectJobNumber = projectJobNumber;
        this.isOrderByEnable = isOrderByEnable;
        this.mDragStartListener = dragListener;
        this.projectIssuesModel = projectIssuesModel;
        this.projectId = projectId;
        this.projectIssuesList = projectIssuesList;
        // Snapshot of the full list, used by filter() to rebuild the shown list and by the order
        // save. Drags swap its rows too. The list passed in is itself cleared, refilled and
        // swapped in place, so the caller sees those changes.
        arrayList = new ArrayList<ProjectIssues>();
        arrayList.addAll(projectIssuesList);
        customValues = new CustomValues(context);
        imageLoader = ImageLoader.getInstance();
        // The view is reset before loading so a recycled row does not show the previous issue's
        // picture. Images are cached both in memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_project_issues_listview, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // This is the item at bind time. The more icon's listener below keeps this object, while
        // the row click looks the item up again by its current position.
        final ProjectIssues projectIssues = projectIssuesList.get(position);

        if (projectIssues != null) {
            try {
                String image = null;
                // The first non-empty of the two image names is used as the picture.
                if (!TextUtils.isEmpty(projectIssues.getImage_name1())) {
                    image = projectIssues.getImage_name1();
                } else if (!TextUtils.isEmpty(projectIssues.getImage_name2())) {
                    image = projectIssues.getImage_name2();
                }
                try {
                    imageLoader.displayImage("file://" + image, holder.ivIssue, defaultOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tvIssuesTitle.setText(projectIssues.getTitle());
                if (!TextUtils.isEmpty(projectIssues.getAssignto()) && projectIssues.getAssignto() != null) {
                    holder.tvAssignTo.setText(customValues.getAssignTo() + ": " + projectIssues.getAssignto());
                } else {
                    holder.tvAssignTo.setText(customValues.getAssignTo() + ": ");
                }
                String dateRaised = projectIssues.getDate_raised();
                if (!TextUtils.isEmpty(dateRaised)) {
                    holder.tvRaisedBy.setText(customValues.getDateRaised() + ": " + AppUtils.getDate(context, dateRaised));
                } else {
                    holder.tvRaisedBy.setText(customValues.getDateRaised() + ": ");
                }

                // The reference is the job number, a dash, then the issue's reference id. For
                // example, job J12 with reference 7 shows as J12-7.
                holder.tvReferenceNumber.setText(context.getString(R.string.ref_no) + ": " + projectJobNumber + "-" + projectIssues.getReferenceId());

                if (!TextUtils.isEmpty(projectIssues.getFix_by_date())) {
                    holder.tvFixedBy.setText(customValues.getFixByDate() + ": " + AppUtils.getDate(context, projectIssues.getFix_by_date()));
                } else {
                    holder.tvFixedBy.setText(customValues.getFixByDate() + ": ");
                }

                // The literal text null is treated like an empty value, so the label is shown with
                // nothing after the colon.
                if (projectIssues.getTags() != null && !TextUtils.isEmpty(projectIssues.getTags()) && !projectIssues.getTags().equals("null")) {
                    holder.tvTag.setText(customValues.getTag() + ": " + projectIssues.getTags());
                } else {
                    holder.tvTag.setText(customValues.getTag() + ": ");
                }

                if (projectIssues.getPriority() != null && !TextUtils.isEmpty(projectIssues.getPriority()) && !projectIssues.getPriority().equals("null")) {
                    holder.tvPriority.setText(customValues.getPriority() + ": " + projectIssues.getPriority());
                } else {
                    holder.tvPriority.setText(customValues.getPriority() + ": ");
                }

                holder.tvPending.setText(projectIssues.getStatus());


                // Only the first occurrence in the title is coloured. For example, the title
                // Leaking Pipe with the search pipe gives lowerKey leaking pipe, startPos 8 and
                // endPos 12, so the word Pipe is coloured.
                if (projectIssues.getTitle() != null) {
                    String lowerKey = projectIssues.getTitle().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(lowerKey) && lowerKey.contains(searchString)) {
                        int startPos = lowerKey.indexOf(searchString);
                        int endPos = startPos + searchString.length();
                        // The span is built over the title text already set on the view, so the
                        // positions found in the lowercased title line up with it.
                        Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvIssuesTitle.getText());
                        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvIssuesTitle.setText(spanText, TextView.BufferType.SPANNABLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Passes the issue captured at bind time, the project id under id, and the issue's own id
        // under issue_id.
        holder.ivInspectionsMoreList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("project_issues_pojo", projectIssues);
                bundle.putInt("id", projectId);
                bundle.putInt("issue_id", projectIssues.getId());
                ProjectIssuesMoreListBSFragment projectIssuesMoreListBSFragment = new ProjectIssuesMoreListBSFragment();
                projectIssuesMoreListBSFragment.setArguments(bundle);
                // The cast requires the adapter's context to be a ProjectIssuesActivity.
                projectIssuesMoreListBSFragment.show(((ProjectIssuesActivity) context).getSupportFragmentManager(), projectIssuesMoreListBSFragment.getTag());
            }
        });

        // The drag handle is shown only when ordering is enabled, so drags can only begin in that
        // mode.
        if (isOrderByEnable) {
            holder.ivReOrder.setVisibility(View.VISIBLE);
        } else {
            holder.ivReOrder.setVisibility(View.GONE);
        }

        holder.ivReOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts as soon as the handle is pressed, with no long press. Returning
                // false leaves the touch event unconsumed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }

        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //for edit
            @Override
            public void onClick(View v) {
                // Reads the item at the row's current position, which drags may have changed.
                ProjectIssues projectIssues = projectIssuesList.get(holder.getAdapterPosition());
                Intent intent = new Intent(context, AddProjectIssuesActivity.class);
                // Marks the launch as an edit and passes the issue and the project id as extras.
                intent.putExtra("value", "edit");
                intent.putExtra("project_issues_pojo", projectIssues);
                intent.putExtra("id", projectId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projectIssuesList.size();
    }


    /**
     * Set on the first move of a drag, so only that move records the start position. onItemClear
     * clears it again.
     */
    boolean itemMovedFirstTime = false;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if(!itemMovedFirstTime){
            itmemPositionInitially = fromPosition;
            itemMovedFirstTime = true;
        }
        itemPositionFinal  = toPosition;
        Log.d("orderby: ","from position"+fromPosition);
        Log.d("orderby: ","from toPosition"+toPosition);
        if (fromPosition != toPosition) {
            // Swapping one step at a time keeps the list order in step with the rows the user sees
            // during the drag. The snapshot gets the same swap, so the order outlives a search and
            // rows hidden by it keep their places.
            Collections.swap(arrayList, arrayList.indexOf(projectIssuesList.get(fromPosition)), arrayList.indexOf(projectIssuesList.get(toPosition)));
            Collections.swap(projectIssuesList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // Returns true for every move, including moves where both positions are the same.
        return true;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView tvIssuesTitle, tvAssignTo, tvRaisedBy, tvFixedBy, tvTag, tvPriority, tvPending;
        TextView tvReferenceNumber;
        ImageView ivIssue, ivReOrder, ivInspectionsMoreList;
        CardView projectIssuesCardView;
        LinearLayout llChildMainLayout;

        /**
         * Each view is looked up once per holder and then reused on every bind.
         */
        public ItemViewHolder(View view) {
            super(view);
            projectIssuesCardView = view.findViewById(R.id.projectIssuesCardView);
            ivIssue = view.findViewById(R.id.ivIssue);
            ivReOrder = view.findViewById(R.id.ivReOrder);
            ivInspectionsMoreList = view.findViewById(R.id.ivInspectionsMoreList);
            tvIssuesTitle = view.findViewById(R.id.tvIssuesTitle);
            tvAssignTo = view.findViewById(R.id.tvAssignTo);
            tvRaisedBy = view.findViewById(R.id.tvRaisedBy);
            tvFixedBy = view.findViewById(R.id.tvFixedBy);
            tvPending = view.findViewById(R.id.tvPending);
            tvTag = view.findViewById(R.id.tvTag);
            tvPriority = view.findViewById(R.id.tvPriority);
            llChildMainLayout = view.findViewById(R.id.llChildMainLayout);
            tvReferenceNumber = view.findViewById(R.id.tvReferenceNumber);
        }

        @Override
        public void onItemSelected() {
            // The row turns light grey while it is picked up for dragging.
            llChildMainLayout.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            llChildMainLayout.setBackgroundColor(Color.WHITE);
            // Restores the card's padding and elevation after the drag ends.
            projectIssuesCardView.setUseCompatPadding(true);
            projectIssuesCardView.setCardElevation(context.getResources().getDimension(R.dimen.cardview_elevation));
            // Notifies and persists only when the dropped row ends somewhere other than where the
            // drag began. The first-move flag is cleared after every drag, so the next one records
            // its own start.
            itemMovedFirstTime = false;
            if(itmemPositionInitially != itemPositionFinal) {
                notifyDataSetChanged();
                new UpdateListAsyckTask().execute();
            }
        }
    }

    /**
     * Matches text in any letter case, using the default locale, against the snapshot. An empty
     * text restores every issue in snapshot order, so it also brings back any drag order. For
     * example, the text ann keeps an issue titled Scanner fault and also one assigned to Anna.
     */
    public void filter(String charText) {
        searchString = charText.toLowerCase(Locale.getDefault());
        charText = charText.toLowerCase(Locale.getDefault());
        projectIssuesList.clear();
        if (charText.length() == 0) {
            projectIssuesList.addAll(arrayList);
        } else {
            for (ProjectIssues projectIssues : arrayList) {
                // The else branch runs whenever the title test fails, so an issue is kept if
                // either its title or its assignee contains the text.
                if (!TextUtils.isEmpty(projectIssues.getTitle()) && charText.length() != 0 && projectIssues.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    projectIssuesList.add(projectIssues);
                } else if (!TextUtils.isEmpty(projectIssues.getAssignto())) {
                    if (charText.length() != 0 && projectIssues.getAssignto().toLowerCase(Locale.getDefault()).contains(charText)) {
                        projectIssuesList.add(projectIssues);
                    }
                }
            }
        }
        // A full refresh is used because the whole contents of the shown list have been replaced.
        notifyDataSetChanged();
    }

    /**
     * Saves the bitmap into the device image store through MediaStore under the title Title, and
     * parses the string returned by insertImage into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows a blocking progress dialog, writes the order of every issue in the background, then
     * closes the dialog.
     */
    private class UpdateListAsyckTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // The dialog cannot be cancelled, so the user cannot dismiss it while the save is
            // still running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The snapshot holds every issue, also those a search hides, in the current order.
            if(arrayList != null && arrayList.size() > 0){
                for(int i = 0; i< arrayList.size(); i++){
                    ProjectIssues projectIssues = arrayList.get(i);
                    int size = arrayList.size();
                    ContentValues values = new ContentValues();
                    // The stored order is the issue's index in the snapshot as it is now. Issues
                    // A, B, C get 0, 1, 2.
                    values.put("orderby", i);
                    // The issue id is passed as a string to select the row to update.
                    projectIssuesModel.updateProjectIssues(values, projectIssues.getId() + "");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed only if it is still showing.
            if(progressDialog !=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes after a move or a search.
        return position;
    }

}
