/*
 * Shows a bottom sheet of row actions for one list value and carries out the chosen one. Edit and
 * copy start AddRemoveIssuesActivity with this value's id and text. Delete closes the sheet, asks
 * for confirmation, sets is_deleted through the subclass's deleteValue and asks the host to
 * refresh the list by its key. Arguments must be set before the sheet is created, and the host
 * must be an AppCompatActivity that also implements OnRefreshListener, since both casts are
 * unchecked. setupDialog wires the views, expands the sheet on show and ties its hidden state to
 * dismissal.
 */
package com.lorbenex.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorbenex.AddRemoveIssuesActivity;
import com.lorbenex.OnRefreshListener;
import com.lorbenex.R;
import com.lorbenex.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Row actions (edit, copy, delete) for one value of a list screen. It reads the arguments "id" and
 * "value" (Strings). Each subclass names its list's launch_screen, the key
 * DrawerFragment.refreshFragment matches for that screen, and the model's soft delete.
 */
public abstract class ValueMoreListBSFragment extends BottomSheetDialogFragment {

    /**
     * Sent as the launch_screen extra on every edit and copy intent.
     */
    private final String launchScreen;
    /**
     * Passed to OnRefreshListener.refresh once a delete is confirmed.
     */
    private final String refreshKey;
    /**
     * Kept as the Strings from the arguments; id is never parsed, only passed on to the intent and
     * to deleteValue.
     */
    private String id, value;
    private AppCompatActivity activity;

    protected ValueMoreListBSFragment(String launchScreen, String refreshKey) {
        this.launchScreen = launchScreen;
        this.refreshKey = refreshKey;
    }

    /**
     * Soft delete: the row is kept with the given values (is_deleted = 1).
     */
    protected abstract long deleteValue(Context context, ContentValues values, String id);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check here: getArguments() is null when none were set, and a missing key leaves
        // its field null, which then travels into the intent or the delete.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        value = bundle.getString("value");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the delete confirm, which runs after the sheet is dismissed.
        activity = (AppCompatActivity) context;
    }

    /**
     * Opens AddRemoveIssuesActivity prefilled with this value; "edit" updates the row, "copy"
     * inserts new ones. The list reloads in its onStart on return.
     */
    private void openValue(String currentStatus) {
        Intent intent = new Intent(activity, AddRemoveIssuesActivity.class);
        intent.putExtra("current_status", currentStatus);
        intent.putExtra("launch_screen", launchScreen);
        intent.putExtra("value", value);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with no parent; setContentView below attaches it to the sheet container.
        View contentView = View.inflate(getContext(), R.layout.fragment_list_item_bottom_sheet, null);
        // Only edit, copy and delete apply to a list value.
        contentView.findViewById(R.id.tvMoveToOther).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvEmailSnag).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvGeneratePDF).setVisibility(View.GONE);
        TextView edit = contentView.findViewById(R.id.tvEdit);
        TextView copy = contentView.findViewById(R.id.tvCopy);
        TextView delete = contentView.findViewById(R.id.tvDelete);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started before dismiss, while the fragment is still attached, since
                // Fragment.startActivity needs a host.
                openValue("edit");
                dialog.dismiss();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openValue("copy");
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet first leaves only the confirmation dialog on screen.
                dialog.dismiss();
                AlertDialog.Builder alertDialog = AppUtils.deleteDialog(activity);
                alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ContentValues values = new ContentValues();
                        // The only column set; deleteValue applies it to the row whose id came in
                        // the arguments.
                        values.put("is_deleted", 1);
                        // The returned value is not checked, so the refresh runs whether or not a
                        // row changed.
                        deleteValue(activity, values, id);
                        ((OnRefreshListener) activity).refresh(refreshKey);
                    }
                });
                // Cancel only closes the confirmation: nothing is written and no refresh is asked
                // for.
                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        dialog.setContentView(contentView);
        // Expands to full height on show instead of stopping at the peek height.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's id for the sheet container within
                // BottomSheetDialog.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // After setContentView, contentView's parent is the sheet container that carries the
        // BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Only a BottomSheetBehavior can take the callback; any other behavior is left alone.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Reacts only to STATE_HIDDEN, reached when the sheet is swiped down off screen; dismiss()
     * then ends the fragment along with its dialog. Sliding is ignored.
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
}
