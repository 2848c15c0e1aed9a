/*
 * Lists six entries, each with a share icon and a tappable row. onCreate inflates the layout,
 * applies the portrait rule, and binds every view in initView before clickListener attaches
 * handlers, so each field is set before it is used. A share icon passes a fixed subject and a
 * plain-text message with store links to AppUtils.shareOtherApps. A row hands one store link to
 * AppUtils.openApps or AppUtils.openWebPage. The toolbar serves as the action bar, and its up
 * arrow finishes the activity.
 */
package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.util.AppUtils;
import com.lorbenex.util.PreferenceUtility;

public class OtherAppsActivity extends AppCompatActivity {

    /**
     * Share icons, one per entry. Each has its own handler in clickListener, and the messages
     * differ only in subject, name and links.
     */
    private ImageView                        ivShareLorbeNex, ivShareSnapMarkup, ivShareSnagBricks, ivSharePics2Pdf, ivShareWeb2Pics, ivShareSnagId;
    /**
     * Tappable rows, paired by name with the share icons above. Each opens a single store link.
     */
    private LinearLayout                     llLorbeNex, llSnapMarkup, llSnagBricks, llSnagId, llWeb2Pics, llPics2Pdf;
    private Toolbar                          toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        checkScreenOrientation();

        initView();
        clickListener();
        setToolbarTitle();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by PreferenceUtility.onAttach before the activity uses it.
        // getResources() here, including the toolbar title and the portrait_only flag, resolves
        // through the returned context.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    /**
     * Registers one anonymous listener per view, each capturing OtherAppsActivity.this as the
     * context for AppUtils. The message literals are concatenated inside the handler, so the text
     * sent matches them exactly, blank lines included.
     */
    private void clickListener() {
        ivShareLorbeNex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject comes first, then the body: a short recommendation, a "Check it out
                // here" line, then Android and iOS sections, each a label line followed by a store
                // link.
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this LorbeNex?",
                        "I am using an app called the LorbeNex by LorbeNex. It is fast simple and increase our work productivity and quality.\n\n"
                        + "Check it out here\n\n" + "Android\n" +
                        "https://play.google.com/store/apps/details?id=com.lorbenex&hl=en\n\n" +
                        "iOS\n" + "https://itunes.apple.com/us/app/lorbenex-auditing-snagging-punch-list-tool-for-site/id852186439?mt=8\n");
            }
        });
        ivShareSnapMarkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this Snap Markup?",
                        "I am using an app called the Snap Markup by LorbeNex. It is fast simple and increase our work productivity and quality.\n\n" +
                        "Check it out here\n\n" +
                        "Android\n" + "https://play.google.com/store/apps/details?id=com.snapmarkup&hl=en\n\n" +
                        "iOS\n" + "https://itunes.apple.com/us/app/snap-markup-photo-imag-picture-annotation-tool/id1012363691?mt=8\n");
            }
        });
        ivShareSnagBricks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this SnagBricks?",
                        "I am using an app called the SnagBricks by LorbeNex. It is fast simple and increase our work productivity and quality.\n" +
                                "\n" +
                                "Check it out here\n" +
                                "\n" +
                                "Android\n" + "https://play.google.com/store/apps/details?id=com.snagbricks&hl=en\n\n" +
                                "iOS\n" + "https://itunes.apple.com/us/app/snagbricks-site-auditing-snagging-punch-list/id829549461?mt=8\n");
            }
        });
        ivShareSnagId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this SnagId?",
                        "I am using an app called the SnagId by LorbeNex. It is fast simple and increase our work productivity and quality.\n\n" +
                                "Check it out here\n\n" +
                                "Android\n" + "https://play.google.com/store/apps/details?id=com.appculus.android.apps.snag.snaglist.snagid&hl=en\n\n" +
                                "\n" +
                                "iOS\n" + "https://itunes.apple.com/us/app/snagid-manage-projects-locations-defects-issues/id821435269?mt=8\n");
            }
        });
        ivShareWeb2Pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This message has an iOS section only, so the share text carries a single link.
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this Web2Pics?",
                        "I am using an app called the Web2Pics by LorbeNex. It is fast simple and increase our work productivity and quality.\n\n" +
                                "Check it out here\n\n" +
                                "iOS\n" + "https://itunes.apple.com/us/app/web2pics-capture-visible-or-full-webpage-screenshot/id845013732?mt=8\n\n");
            }
        });
        ivSharePics2Pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareOtherApps(OtherAppsActivity.this, "Have you tried this Photos to PDF?",
                        "I am using an app called the Photos to PDF by LorbeNex. It is fast simple and increase our work productivity and quality.\n" +
                                "\n" +
                                "Check it out here\n" +
                                "\n" +
                                "Android\n" + "https://play.google.com/store/apps/details?id=com.appculus.photo.pdf.pics2pdf\n" +
                                "iOS\n" + "https://itunes.apple.com/us/app/pics2pdf-add-annotations-to-images-photo-pictures-snaps/id827624225?mt=8\n");
            }
        });
        // A row tap sends one Play Store link straight to AppUtils.openApps. No share text is
        // built on this path.
        llLorbeNex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openApps(OtherAppsActivity.this, "https://play.google.com/store/apps/details?id=com.lorbenex&hl=en");
            }
        });
        llSnapMarkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openApps(OtherAppsActivity.this, "https://play.google.com/store/apps/details?id=com.snapmarkup&hl=en");
            }
        });
        llSnagBricks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openApps(OtherAppsActivity.this, "https://play.google.com/store/apps/details?id=com.snagbricks&hl=en");
            }
        });
        llSnagId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row and llWeb2Pics go through AppUtils.openWebPage instead of openApps.
                // Here it receives a Play Store link; for llWeb2Pics it receives an App Store
                // link.
                AppUtils.openWebPage(OtherAppsActivity.this, "https://play.google.com/store/apps/details?id=com.appculus.android.apps.snag.snaglist.snagid&hl=en");
            }
        });
        llWeb2Pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An App Store link is opened, matching this entry's iOS-only share message.
                AppUtils.openWebPage(OtherAppsActivity.this, "https://itunes.apple.com/us/app/web2pics-capture-visible-or-full-webpage-screenshot/id845013732?mt=8");
            }
        });
        llPics2Pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openApps(OtherAppsActivity.this, "https://play.google.com/store/apps/details?id=com.appculus.photo.pdf.pics2pdf");
            }
        });
    }

    /**
     * The title is set before the toolbar is installed as the support action bar.
     * getSupportActionBar() is dereferenced without a null check, so it relies on
     * setSupportActionBar having run on the line before.
     */
    private void setToolbarTitle() {
        toolbar.setTitle(getResources().getString(R.string.our_other_apps));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Binds every field from the layout. An id missing from the layout would leave its field null,
     * and clickListener would then fail on that view.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        llLorbeNex = findViewById(R.id.llLorbeNex);
        llSnapMarkup = findViewById(R.id.llSnagMarkup);
        llSnagBricks = findViewById(R.id.llSnagBricks);
        llSnagId = findViewById(R.id.llSnagId);
        llWeb2Pics = findViewById(R.id.llWeb2Pics);
        llPics2Pdf = findViewById(R.id.llPics2Pdf);
        ivShareLorbeNex = findViewById(R.id.ivShareLorbeNex);
        ivShareSnapMarkup = findViewById(R.id.ivShareSnapMarkup);
        ivShareSnagBricks = findViewById(R.id.ivShareSnagBricks);
        ivShareSnagId = findViewById(R.id.ivShareSnagId);
        ivShareWeb2Pics = findViewById(R.id.ivShareWeb2Pics);
        ivSharePics2Pdf = findViewById(R.id.ivSharePics2Pdf);
    }

    private void checkScreenOrientation() {
        // portrait_only is a boolean resource, so its value can differ by resource qualifier. When
        // it is false, no orientation is requested and the manifest or system setting applies.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
