/*
 * Builds the navigation drawer for the host MainActivity. Most rows open a screen through
 * FragmentUtils.addFragment and then close the drawer, while Help, Other apps and Feedback start
 * an activity or a mail instead. Once the view exists, the listeners are wired and the projects
 * screen is added as the first content. Most list screens are created on their first click and
 * kept in fields, so later clicks reuse the same instance and refreshFragment can reach it by
 * name. Row labels are rebuilt on every resume from CustomValues, so renamed terms show without
 * recreating the drawer.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lorbenex.MainActivity;
import com.lorbenex.OtherAppsActivity;
import com.lorbenex.R;
import com.lorbenex.WebViewActivity;
import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.util.AppFileUtils;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.FragmentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawerFragment extends Fragment {

    /**
     * Clickable drawer rows; each one gets its own listener in clickListener.
     */
    private RelativeLayout rlProjectsAndIssues, rlShare, rlReports, rlIssuesTitle,
            rlAssignTo, rlIssuesDescription, rlSettings, rlFeedback,
            rlHelp, rlStatus, rlOtherApps, rlPriority, rlTag;
    /**
     * Cached child screens, created on first use and reused afterwards; refreshFragment calls into
     * these same instances.
     */
    private StatusListFragment statusFragment;
    private FragmentUtils fragmentUtils;
    /**
     * The host activity, cast in onAttach; the listeners use its drawer and toolbar.
     */
    private MainActivity context;
    /**
     * Labels whose text depends on the custom names; they are filled in setCustomValues.
     */
    private TextView tvProjectAndIssues, tvIssuesTitle, tvAssignTo, tvIssuesDescription,
            tvLogIssues, tvTag, tvPriority;
    private ProjectsFragment projectsFragment;
    private TagFragment tagFragment;
    private PriorityFragment priorityFragment;
    private IssuesTitleFragment issuesTitleFragment;
    private AssignToFragment assignToFragment;
    private IssuesDescriptionFragment issuesDescriptionFragment;
    private SettingsFragment settingsFragment;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment can only be attached to a MainActivity; any other
        // host throws ClassCastException here.
        context = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here so it already exists when onViewCreated calls loadProjectFragment.
        fragmentUtils = new FragmentUtils(context);
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    /**
     * Always creates a new projects screen and keeps it, so the Projects row and refreshFragment
     * both act on the one shown first.
     */
    private void loadProjectFragment() {
        projectsFragment = new ProjectsFragment();
        fragmentUtils.addFragment(projectsFragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before listeners can be set on them; the projects screen is then
        // added as the initial content.
        initView(view);
        clickListener();
        loadProjectFragment();
    }

    /**
     * Names are matched ignoring case, so "tagfragment" and "TagFragment" both reach the tag
     * screen, and an unknown name does nothing. Each branch calls the cached instance, so that
     * screen must already have been created, either by its click or, for projects, by
     * onViewCreated.
     */
    public void refreshFragment(String fragmentName) {
        if (fragmentName.equalsIgnoreCase("ProjectsFragment")) {
            projectsFragment.refreshProject();
        } else if (fragmentName.equalsIgnoreCase("AssignToFragment")) {
            assignToFragment.refreshAssignTo();
        } else if (fragmentName.equalsIgnoreCase("IssuesTitleFragment")) {
            issuesTitleFragment.refreshIssuesTitle();
        } else if (fragmentName.equalsIgnoreCase(IssuesDescriptionFragment.ISSUES_DESCRIPTION)) {
            issuesDescriptionFragment.refreshIssuesDescription();
        } else if (fragmentName.equalsIgnoreCase("StatusListFragment")) {
            statusFragment.refreshStatus();
        } else if (fragmentName.equalsIgnoreCase("tagFragment")) {
            tagFragment.refreshTags();
        } else if (fragmentName.equalsIgnoreCase("priorityFragment")) {
            priorityFragment.refreshPriorities();
        }
    }


    /**
     * Only looks up the views; their texts are filled later by setCustomValues from onResume.
     */
    private void initView(View view) {
        rlProjectsAndIssues = view.findViewById(R.id.rlProjectsAndIssues);
        rlShare = view.findViewById(R.id.rlShare);
        rlReports = view.findViewById(R.id.rlReports);
        rlIssuesTitle = view.findViewById(R.id.rlIssuesTitle);
        rlAssignTo = view.findViewById(R.id.rlAssignTo);
        rlIssuesDescription = view.findViewById(R.id.rlIssuesDescription);
        rlSettings = view.findViewById(R.id.rlSettings);
        rlFeedback = view.findViewById(R.id.rlFeedback);
        rlHelp = view.findViewById(R.id.rlHelp);
        rlStatus = view.findViewById(R.id.rlStatus);
        rlOtherApps = view.findViewById(R.id.rlOtherApps);
        rlPriority = view.findViewById(R.id.rlPriority);
        rlTag = view.findViewById(R.id.rlTag);

        tvProjectAndIssues = view.findViewById(R.id.tvProjectAndIssues);
        tvIssuesTitle = view.findViewById(R.id.tvIssuesTitle);
        tvAssignTo = view.findViewById(R.id.tvAssignTo);
        tvIssuesDescription = view.findViewById(R.id.tvIssuesDescription);
        tvLogIssues = view.findViewById(R.id.tvLogIssues);
        tvTag = view.findViewById(R.id.tvTag);
        tvPriority = view.findViewById(R.id.tvPriority);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the labels follow custom names that changed while this fragment
        // was paused.
        setCustomValues();
    }

    /**
     * Each label uses the custom term when one is set and a default string otherwise;
     * TextUtils.isEmpty treats null and "" alike as unset. For a plural issue term such as "Bugs",
     * the first label becomes the projects string + " & Bugs" and the title label becomes "Bugs "
     * + the title string.
     */
    private void setCustomValues() {
        CustomValues customValues = new CustomValues(getActivity());

        // set custom text for Projects and Issues
        String issuesTitle = customValues.getIssueTitlePlural();
        if (!TextUtils.isEmpty(issuesTitle)) {
            tvProjectAndIssues.setText(getString(R.string.projects) +
                    " & " + issuesTitle);
            tvIssuesDescription.setText(issuesTitle + " " +
                    getString(R.string.description));
            tvIssuesTitle.setText(issuesTitle + " " + context.getString(R.string.title));
            tvLogIssues.setText(getString(R.string.log) + " " +
                    issuesTitle);
        } else {
            tvProjectAndIssues.setText(getString(R.string.projects_and_issues));
            tvIssuesDescription.setText(getString(R.string.issues_description));
            tvIssuesTitle.setText(getString(R.string.issues_title) +
                    " " + context.getString(R.string.title));
            tvLogIssues.setText(getString(R.string.log_issues));
        }

        // set custom text for Assign To
        String assignTo = customValues.getAssignTo();
        if (!TextUtils.isEmpty(assignTo))
            tvAssignTo.setText(assignTo);
        else
            tvAssignTo.setText(getString(R.string.assign_to));

        // set custom text for Tag
        String tag = customValues.getTag();
        if (!TextUtils.isEmpty(tag))
            tvTag.setText(tag);
        else
            tvTag.setText(getString(R.string.tag_title));

        // set custom text for Priority
        String priority = customValues.getPriority();
        if (!TextUtils.isEmpty(priority))
            tvPriority.setText(priority);
        else
            tvPriority.setText(getString(R.string.priority_title));
    }

    /**
     * Every row except Settings closes the drawer with closeDrawer(Gravity.START); Settings calls
     * closeDrawerLayout and also sets the toolbar title itself.
     */
    private void clickListener() {

        rlStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once and reused, so repeated clicks hand the same instance to
                // addFragment.
                if (statusFragment == null)
                    statusFragment = new StatusListFragment();
                fragmentUtils.addFragment(statusFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlProjectsAndIssues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentUtils.addFragment(projectsFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and Reports get a fresh instance on each click and are not kept, so
                // refreshFragment cannot reach them.
                fragmentUtils.addFragment(new ShareFragment());
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentUtils.addFragment(new ReportFragment());
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlIssuesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issuesTitleFragment == null)
                    issuesTitleFragment = new IssuesTitleFragment();
                fragmentUtils.addFragment(issuesTitleFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlAssignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignToFragment == null)
                    assignToFragment = new AssignToFragment();
                fragmentUtils.addFragment(assignToFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagFragment == null)
                    tagFragment = new TagFragment();
                fragmentUtils.addFragment(tagFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priorityFragment == null)
                    priorityFragment = new PriorityFragment();
                fragmentUtils.addFragment(priorityFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlIssuesDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issuesDescriptionFragment == null)
                    issuesDescriptionFragment = new IssuesDescriptionFragment();
                fragmentUtils.addFragment(issuesDescriptionFragment);
                context.getDrawerLayout().closeDrawer(Gravity.START);
            }
        });

        rlSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsFragment == null)
                    settingsFragment = new SettingsFragment();
                fragmentUtils.addFragment(settingsFragment);
                // Unlike the other rows, the toolbar title is set here rather than by the opened
                // screen.
                context.setToolbarTitle(getResources().getString(R.string.settings));
                context.closeDrawerLayout();
            }
        });

        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                // The help page is shown in WebViewActivity, which receives the "url" and "title"
                // extras.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", getString(R.string.help_url));
                intent.putExtra("title", "help");
                startActivity(intent);
            }
        });

        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                // Feedback opens no screen; it mails a copy of the database instead.
                generateDbFile();
            }
        });

        rlOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                Intent intent = new Intent(getActivity(), OtherAppsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * getDatabasePath is called with "x" only to read its parent folder; the real file name comes
     * from DataBaseHelper. The copy always goes to MyDb.sqlite in the app's external files folder,
     * and FileOutputStream truncates any earlier copy there.
     */
    private void generateDbFile() {
        String DATABASE_DIR = context.getDatabasePath("x").getParent() + "/";
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        File dbPath = new File(DATABASE_DIR + dbHelper.getDatabaseName());

        File newDbPath = new File(getContext().getExternalFilesDir("")
                + "/MyDb.sqlite");
        // The URI is built before the copy is written; it is only passed on to the mail intent.
        Uri uri;
        // file URIs for api level <= 23, FileProvider URIs above
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(newDbPath);
        } else {
            // The authority is the package name plus ".provider"; if it does not match a declared
            // FileProvider, getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().
                            getPackageName() + ".provider", newDbPath);
        }

        newDbPath.setWritable(true);
        // A failed copy only prints the stack trace, and the mail is still sent with the URI,
        // which may then point to an earlier copy or to no file.
        try {
            AppFileUtils fileUtils = new AppFileUtils();
            fileUtils.copyDatabaseFile(new FileInputStream(dbPath),
                    new FileOutputStream(newDbPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The subject is feedback_subject, a space, app_version_title, a space and the version;
        // with version "2.1", for example, it ends in the version title followed by " 2.1".
        String emailSubject = getActivity().getString(R.string.feedback_subject);
        String version = getActivity().getString(R.string.app_version_title)
                + " " + AppUtils.getAppVersion(getActivity());
        AppUtils.sendMail(getActivity(), emailSubject + " " + version, uri);
    }
}
