/*
 * Shows a bottom sheet of sort choices for the project list and records the one the user picks.
 * onCreate reads the stored sort key into prefValue, and setupDialog uses it to mark the matching
 * icon. setupDialog also builds the sheet and hides every row except A to Z, date created and job
 * number. Tapping a visible row saves its key through PreferenceUtility, updates prefValue and the
 * icons, asks the host activity to refresh through OnRefreshListener, then dismisses the sheet.
 * Once shown, the sheet opens fully expanded, and dragging it to hidden dismisses the fragment.
 */
package com.lorbenex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorbenex.OnRefreshListener;
import com.lorbenex.R;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProjectsBottomSheetFragment extends BottomSheetDialogFragment
{
    /**
     * Created in onCreate and reused by the row click handlers to write the chosen key.
     */
    private PreferenceUtility preferenceUtility;
    /**
     * Sort key read at creation and compared with equals in setupDialog, so it must be non-null by
     * the time the dialog is set up.
     */
    private String prefValue;

    /**
     * Attached to the sheet's behavior at the end of setupDialog. When the sheet reaches
     * STATE_HIDDEN, for example after being swiped down, the fragment is dismissed so it does not
     * linger behind an invisible sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so state here comes
     * from preferences and not from arguments.
     */
    public ProjectsBottomSheetFragment()
    {
        // Required empty public constructor
    }

    /**
     * Runs before setupDialog, so prefValue already holds the stored key when the icons are
     * chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferenceUtility=new PreferenceUtility();
        prefValue= preferenceUtility.getValueFromSharedPreference(getActivity());
        Log.d("TAG",prefValue);


    }
    /**
     * Casts the host activity to OnRefreshListener, so the sheet must be shown from an activity
     * that implements it, or a ClassCastException is thrown. Callers here pass the same text as
     * ProjectsFragment.PROJECTS to name the screen to refresh.
     */
    private void refreshProjectList(String refreshMainFrag)
    {
        OnRefreshListener onRefreshListener=(OnRefreshListener)getActivity();
        onRefreshListener.refresh(refreshMainFrag);
    }
    /**
     * Order matters here: contentView gets a parent only after dialog.setContentView, and the
     * behavior lookup at the end reads that parent's layout params.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_sort_by_bottom_sheet, null);


        final ImageView ivAToZ= contentView.findViewById(R.id.ivAtoZ);
        final ImageView ivDateCreated= contentView.findViewById(R.id.ivDateCreated);
        final ImageView ivJobNo= contentView.findViewById(R.id.ivJobNo);
        final ImageView ivAssignTo= contentView.findViewById(R.id.ivSortAsignTo);
        final ImageView ivTags= contentView.findViewById(R.id.ivSortByTags);
        final ImageView ivPriorities= contentView.findViewById(R.id.ivSortByPriorities);

        RelativeLayout rlAToZ= contentView.findViewById(R.id.rlAToZ);
        RelativeLayout rlDateCreated= contentView.findViewById(R.id.rlDateCreated);
        RelativeLayout rlJobNo= contentView.findViewById(R.id.rlJobNo);
        RelativeLayout rlSortAssignTo= contentView.findViewById(R.id.rlSortAssignTo);
        RelativeLayout rlSortStatus= contentView.findViewById(R.id.rlSortStatus);
        RelativeLayout rlSortRefNo= contentView.findViewById(R.id.rlSortRefNo);
        RelativeLayout rlSortFixByDate= contentView.findViewById(R.id.rlSortFixByDate);
        RelativeLayout rlSortByTags= contentView.findViewById(R.id.rlSortByTags);
        RelativeLayout rlSortByPriorities= contentView.findViewById(R.id.rlSortByPriorities);

        // Only three sort rows stay visible; the other rows of this layout are hidden.
        rlSortStatus.setVisibility(View.GONE);
        rlSortFixByDate.setVisibility(View.GONE);
        rlSortRefNo.setVisibility(View.GONE);
        rlSortAssignTo.setVisibility(View.GONE);
        rlSortByTags.setVisibility(View.GONE);
        rlSortByPriorities.setVisibility(View.GONE);
          // set color get from sahred preference
        if(prefValue.equals("atoZ"))
        {
            // Each branch sets exactly one icon to the selected image. For example, prefValue
            // "atoZ" selects ivAToZ and leaves the other five unselected. A key that matches no
            // branch leaves the icons as the layout defines them.
            ivAToZ.setImageResource(R.mipmap.sort_selected);
            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
            ivJobNo.setImageResource(R.mipmap.sort_unselected);
            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
            ivTags.setImageResource(R.mipmap.sort_unselected);
            ivPriorities.setImageResource(R.mipmap.sort_unselected);

        }
        else if(prefValue.equals("dateCreated"))
        {
            ivDateCreated.setImageResource(R.mipmap.sort_selected);
            ivAToZ.setImageResource(R.mipmap.sort_unselected);
            ivJobNo.setImageResource(R.mipmap.sort_unselected);
            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
            ivTags.setImageResource(R.mipmap.sort_unselected);
            ivPriorities.setImageResource(R.mipmap.sort_unselected);
        }
        else if(prefValue.equals("jobNo"))
        {
            ivJobNo.setImageResource(R.mipmap.sort_selected);
            ivAToZ.setImageResource(R.mipmap.sort_unselected);
            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
            ivTags.setImageResource(R.mipmap.sort_unselected);
            ivPriorities.setImageResource(R.mipmap.sort_unselected);
        }
        else if(prefValue.equals("jobNo"))
        {
            ivAssignTo.setImageResource(R.mipmap.sort_selected);
            ivJobNo.setImageResource(R.mipmap.sort_unselected);
            ivAToZ.setImageResource(R.mipmap.sort_unselected);
            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
            ivTags.setImageResource(R.mipmap.sort_unselected);
            ivPriorities.setImageResource(R.mipmap.sort_unselected);
        }



        // Each row handler follows the same order: it persists the key first, so anything the
        // refresh reloads from preferences sees the new value, then updates the icons, requests
        // the refresh and dismisses.
        rlAToZ.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                preferenceUtility.setValueInSharedPreference("atoZ",getActivity());
                prefValue="atoZ";
                ivAToZ.setImageResource(R.mipmap.sort_selected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                refreshProjectList("ProjectsFragment");

                dialog.dismiss();



            }
        });
        // Same steps as the A to Z row, with the key "dateCreated".
        rlDateCreated.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                preferenceUtility.setValueInSharedPreference("dateCreated",getActivity());
                prefValue="dateCreated";
                ivDateCreated.setImageResource(R.mipmap.sort_selected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                refreshProjectList("ProjectsFragment");
                dialog.dismiss();


            }
        });
        // Same steps as the A to Z row, with the key "jobNo".
        rlJobNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                preferenceUtility.setValueInSharedPreference("jobNo",getActivity());
                prefValue="jobNo";
                ivJobNo.setImageResource(R.mipmap.sort_selected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                refreshProjectList("ProjectsFragment");

                dialog.dismiss();

            }
        });

        dialog.setContentView(contentView);


        // Forces the sheet to STATE_EXPANDED once shown, so all options are visible rather than
        // only the collapsed peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the Material library's id for the frame that hosts the
                // content inside a BottomSheetDialog.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // contentView's parent is the bottom-sheet frame inside the CoordinatorLayout, and its
        // layout params carry the sheet's behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // The callback is installed only on a BottomSheetBehavior. With any other behavior, hiding
        // the sheet does not dismiss the fragment through this path.
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }


}
