/*
 * Shows a bottom sheet of sort options for the project issues list, marks the option that is
 * already saved, and saves a new one when a row is tapped. onAttach keeps the host activity, and
 * onCreate uses it to read the stored sort key through PreferenceUtility into prefValue.
 * setupDialog then inflates the rows and decides which icon shows as selected by comparing that
 * key. Tapping a row writes its key back to the preference, updates prefValue, swaps the icons,
 * dismisses the dialog and asks the host ProjectIssuesActivity to refresh its list. The sheet
 * opens fully expanded, and the fragment dismisses itself when the user swipes the sheet to
 * hidden.
 */
package com.lorbenex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorbenex.ProjectIssuesActivity;
import com.lorbenex.R;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The host must be a ProjectIssuesActivity: onAttach casts the context to AppCompatActivity, and
 * refreshProjectIssues casts it again to the narrower type.
 */
public class ProjectIssuesBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Set in onAttach and kept for the fragment's lifetime; it serves as the context for every
     * preference read and write and as the target of the refresh call.
     */
    private AppCompatActivity activity;
    /**
     * Holds the current sort key as a plain string. setupDialog compares it with equals, so a key
     * only matches if it is identical to the string a click handler stores, leading spaces
     * included.
     */
    private String prefValue;
    /**
     * Created in onCreate and shared by every click listener built in setupDialog, so those
     * listeners depend on onCreate having already run.
     */
    private PreferenceUtility preferenceUtility;
    /**
     * Attached to the sheet's behavior at the end of setupDialog. It only reacts to state changes
     * and ignores slide progress.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // A swipe down that closes the sheet fully reports STATE_HIDDEN. Calling the
                    // fragment's dismiss here removes the fragment together with its dialog, so a
                    // hidden sheet does not leave the fragment attached.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                // Required by the abstract callback; the slide offset is not used anywhere.
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

    /**
     * Reads the stored sort key once, when the fragment is created. This works because the
     * fragment lifecycle calls onAttach before onCreate, so activity is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceUtility = new PreferenceUtility();
        prefValue = preferenceUtility.getValueFromProjectIssuesSharedPreference(activity);
        // Logs the loaded key under a fixed tag, which helps when checking which branch of the
        // icon selection in setupDialog will run.
        Log.d("TAG", prefValue);
    }

    /**
     * Keeps the context as the host activity. A context that is not an AppCompatActivity fails
     * this cast as soon as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * Hands control back to the host so it can reload or re-sort its list. The click handlers call
     * this only after they have written the new key and dismissed the dialog.
     */
    private void refreshProjectIssues() {
        ((ProjectIssuesActivity) activity).refreshProjectIssues();
    }

    /**
     * DialogFragment calls this once the dialog exists, which is after onCreate, so prefValue and
     * preferenceUtility are ready. Everything the sheet shows and all of its listeners are set up
     * here.
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated with no root. It gets a parent only when setContentView is called
        // further down, and the behavior lookup at the end depends on that parent.
        View contentView = View.inflate(getContext(), R.layout.fragment_sort_by_bottom_sheet, null);
        final ImageView ivAToZ = contentView.findViewById(R.id.ivAtoZ);
        final ImageView ivDateCreated = contentView.findViewById(R.id.ivDateCreated);
        final ImageView ivJobNo = contentView.findViewById(R.id.ivJobNo);
        final ImageView ivAssignTo = contentView.findViewById(R.id.ivSortAsignTo);
        final ImageView ivStatus = contentView.findViewById(R.id.ivSortStatus);
        final ImageView ivRefNumber = contentView.findViewById(R.id.ivSortRefNo);
        final ImageView ivFixByDate = contentView.findViewById(R.id.ivSortFixByDate);
        final ImageView ivSortByTags = contentView.findViewById(R.id.ivSortByTags);
        final ImageView ivSortByPriority = contentView.findViewById(R.id.ivSortByPriorities);
        RelativeLayout rlAToZ = contentView.findViewById(R.id.rlAToZ);
        RelativeLayout rlDateCreated = contentView.findViewById(R.id.rlDateCreated);
        RelativeLayout rlJobNo = contentView.findViewById(R.id.rlJobNo);
        RelativeLayout rlSortAssignTo = contentView.findViewById(R.id.rlSortAssignTo);
        RelativeLayout rlSortStatus = contentView.findViewById(R.id.rlSortStatus);
        RelativeLayout rlSortRefNo = contentView.findViewById(R.id.rlSortRefNo);
        RelativeLayout rlSortFixByDate = contentView.findViewById(R.id.rlSortFixByDate);
        RelativeLayout rlSortByTags = contentView.findViewById(R.id.rlSortByTags);
        RelativeLayout rlSortByPriorities = contentView.findViewById(R.id.rlSortByPriorities);

        // The job-number row is always hidden, so that option never shows. Its click listener
        // below is still attached, so making the row visible again is enough to offer it.
        rlJobNo.setVisibility(View.GONE);
        // The nested checks find the one saved key and mark only its icon as selected. For
        // example, with prefValue "status" the first four checks fail, and the fifth selects
        // ivStatus and clears the other eight. A key that matches none of the nine checks changes
        // no icon, so the icons keep whatever the layout sets.
        if (prefValue.equals("atoZ")) {
            ivAToZ.setImageResource(R.mipmap.sort_selected);
            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
            ivJobNo.setImageResource(R.mipmap.sort_unselected);
            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
            ivStatus.setImageResource(R.mipmap.sort_unselected);
            ivRefNumber.setImageResource(R.mipmap.sort_unselected);
            ivFixByDate.setImageResource(R.mipmap.sort_unselected);
            ivSortByTags.setImageResource(R.mipmap.sort_unselected);
            ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
        } else {
            if (prefValue.equals("dateCreated")) {
                ivDateCreated.setImageResource(R.mipmap.sort_selected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
            } else {
                if (prefValue.equals("jobNo")) {
                    ivJobNo.setImageResource(R.mipmap.sort_selected);
                    ivAToZ.setImageResource(R.mipmap.sort_unselected);
                    ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                    ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                    ivStatus.setImageResource(R.mipmap.sort_unselected);
                    ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                    ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                    ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                    ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                } else {
                    if (prefValue.equals("assignto")) {
                        ivAssignTo.setImageResource(R.mipmap.sort_selected);
                        ivJobNo.setImageResource(R.mipmap.sort_unselected);
                        ivAToZ.setImageResource(R.mipmap.sort_unselected);
                        ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                        ivStatus.setImageResource(R.mipmap.sort_unselected);
                        ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                        ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                        ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                        ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                    } else {
                        if (prefValue.equals("status")) {
                            ivStatus.setImageResource(R.mipmap.sort_selected);
                            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                            ivJobNo.setImageResource(R.mipmap.sort_unselected);
                            ivAToZ.setImageResource(R.mipmap.sort_unselected);
                            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                            ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                            ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                            ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                            ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                        } else {
                            if (prefValue.equals("refernce_id")) {
                                ivRefNumber.setImageResource(R.mipmap.sort_selected);
                                ivStatus.setImageResource(R.mipmap.sort_unselected);
                                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                            } else {
                                // This check uses the same string, leading space included, that
                                // the fix-by-date click handler stores, so the two must be changed
                                // together.
                                if (prefValue.equals(" fix_by_date")) {
                                    ivFixByDate.setImageResource(R.mipmap.sort_selected);
                                    ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                                    ivStatus.setImageResource(R.mipmap.sort_unselected);
                                    ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                                    ivJobNo.setImageResource(R.mipmap.sort_unselected);
                                    ivAToZ.setImageResource(R.mipmap.sort_unselected);
                                    ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                                    ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                                    ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                                } else {
                                    // The tags key also starts with a space and must match the
                                    // tags click handler character for character.
                                    if (prefValue.equals(" tags")) {
                                        ivSortByTags.setImageResource(R.mipmap.sort_selected);
                                        ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                                        ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                                        ivStatus.setImageResource(R.mipmap.sort_unselected);
                                        ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                                        ivJobNo.setImageResource(R.mipmap.sort_unselected);
                                        ivAToZ.setImageResource(R.mipmap.sort_unselected);
                                        ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                                        ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                                    } else {
                                        // Last check in the chain. The priority key carries the
                                        // same leading space as the value stored by its click
                                        // handler.
                                        if (prefValue.equals(" priority")) {
                                            ivSortByPriority.setImageResource(R.mipmap.sort_selected);
                                            ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                                            ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                                            ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                                            ivStatus.setImageResource(R.mipmap.sort_unselected);
                                            ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                                            ivJobNo.setImageResource(R.mipmap.sort_unselected);
                                            ivAToZ.setImageResource(R.mipmap.sort_unselected);
                                            ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every row listener follows the same order: save the key, update prefValue, set this icon
        // to selected and the other eight to unselected, dismiss, then refresh.
        rlAToZ.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Writing the preference before the refresh call means any code that reads the
                // stored key during the refresh sees the new choice.
                preferenceUtility.setValueInProjectIssuesSharedPreference("atoZ", activity);
                // Keeps the field in step with the saved value, so the fragment's own state agrees
                // with the preference after the tap.
                prefValue = "atoZ";
                ivAToZ.setImageResource(R.mipmap.sort_selected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                // The dialog is dismissed before the refresh, so the host updates its list once
                // the sheet is already closing.
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlDateCreated.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                preferenceUtility.setValueInProjectIssuesSharedPreference("dateCreated", activity);
                prefValue = "dateCreated";
                ivDateCreated.setImageResource(R.mipmap.sort_selected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });

        // Attached even though the row was set to GONE above.
        rlJobNo.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                preferenceUtility.setValueInProjectIssuesSharedPreference("jobNo", activity);
                prefValue = "jobNo";
                ivJobNo.setImageResource(R.mipmap.sort_selected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlSortAssignTo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                preferenceUtility.setValueInProjectIssuesSharedPreference("assignto", activity);
                prefValue = "assignto";
                ivAssignTo.setImageResource(R.mipmap.sort_selected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlSortStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preferenceUtility.setValueInProjectIssuesSharedPreference("status", activity);
                prefValue = "status";
                ivStatus.setImageResource(R.mipmap.sort_selected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        // The stored key is the exact string the matching check in the selection chain compares
        // against, so renaming it here alone would leave no icon selected the next time the sheet
        // opens.
        rlSortRefNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                preferenceUtility.setValueInProjectIssuesSharedPreference("refernce_id", activity);
                prefValue = "refernce_id";
                ivRefNumber.setImageResource(R.mipmap.sort_selected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlSortFixByDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stored key begins with a space. The check in the selection chain expects
                // that exact form, so both places must stay identical.
                preferenceUtility.setValueInProjectIssuesSharedPreference(" fix_by_date", activity);
                prefValue = " fix_by_date";
                ivFixByDate.setImageResource(R.mipmap.sort_selected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlSortByTags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores the tags key with its leading space, matching the comparison used when
                // the sheet is set up.
                preferenceUtility.setValueInProjectIssuesSharedPreference(" tags", activity);
                prefValue = " tags";
                ivSortByTags.setImageResource(R.mipmap.sort_selected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                ivSortByPriority.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        rlSortByPriorities.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Stores the priority key with its leading space, which is the form the selection
                // chain compares against.
                preferenceUtility.setValueInProjectIssuesSharedPreference(" priority", activity);
                prefValue = " priority";
                ivSortByPriority.setImageResource(R.mipmap.sort_selected);
                ivSortByTags.setImageResource(R.mipmap.sort_unselected);
                ivFixByDate.setImageResource(R.mipmap.sort_unselected);
                ivRefNumber.setImageResource(R.mipmap.sort_unselected);
                ivStatus.setImageResource(R.mipmap.sort_unselected);
                ivAssignTo.setImageResource(R.mipmap.sort_unselected);
                ivJobNo.setImageResource(R.mipmap.sort_unselected);
                ivAToZ.setImageResource(R.mipmap.sort_unselected);
                ivDateCreated.setImageResource(R.mipmap.sort_unselected);
                dialog.dismiss();
                refreshProjectIssues();
            }
        });
        // This must come before the behavior lookup at the end, because contentView has no parent
        // until the dialog places it inside its sheet container.
        dialog.setContentView(contentView);
        // Expands the sheet when it is shown, so all the sort rows are visible without dragging,
        // instead of opening at the behavior's default collapsed height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material library's id for the container that
                // BottomSheetDialog wraps around the content. The behavior is attached to that
                // container.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // The parent of contentView is that same sheet container, placed inside a
        // CoordinatorLayout. Its CoordinatorLayout.LayoutParams carry the behavior that controls
        // dragging and hiding.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The callback is attached only when the container's behavior is a BottomSheetBehavior.
        // With any other behavior, hiding the sheet would not trigger the dismiss in
        // mBottomSheetBehaviorCallback.
        if (behavior != null && behavior instanceof com.google.android.material.bottomsheet.BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }
}
