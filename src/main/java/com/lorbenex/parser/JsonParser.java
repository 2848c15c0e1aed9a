/*
 * Turns JSON strings into the app's share objects with Gson, returning null instead of throwing
 * when the input is empty or cannot be parsed. The issues parser also rewrites each issue's image
 * file names into absolute paths under the directory that AppUtils.getExternFileDirectory returns.
 */
package com.lorbenex.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenex.database.pojo.ShareIssues;
import com.lorbenex.database.pojo.ShareProject;
import com.lorbenex.util.AppUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class JsonParser {

    public static ShareProject parseShareProjectResponse(String response) {
        ShareProject project = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                // A literal JSON null yields null here, and parse errors are caught below and also
                // leave the result null.
                project = gson.fromJson(response, ShareProject.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return project;
    }

    public static ArrayList<ShareIssues> parseShareIssuesResponse(Context context, String response) {
        ArrayList<ShareIssues> shareIssuesArrayList = null;
        try {

            if (!TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                ShareIssues[] shareIssues = gson.fromJson(response, ShareIssues[].class);

                // A JSON null gives a null array and so a null result, while [] gives an empty
                // list.
                if (shareIssues != null) {
                    shareIssuesArrayList = new ArrayList<>();
                    for (int i = 0; i < shareIssues.length; i++) {
                        ShareIssues shareIssuesModel = shareIssues[i];
                        // Null elements, as in [null, {...}], are dropped from the list.
                        if (shareIssuesModel != null) {
                            String image1 = shareIssuesModel.getImageName1();
                            if (!TextUtils.isEmpty(image1)) {
                                // A bare name like a.jpg becomes the directory's absolute path
                                // followed by /a.jpg. An empty or missing name is left as it is.
                                File imageFile = new File(AppUtils.getExternFileDirectory(context), image1);
                                shareIssuesModel.setImageName1(imageFile.getAbsolutePath());
                            }

                            String image2 = shareIssuesModel.getImageName2();
                            if (!TextUtils.isEmpty(image2)) {
                                File imageFile = new File(AppUtils.getExternFileDirectory(context), image2);
                                shareIssuesModel.setImageName2(imageFile.getAbsolutePath());
                            }
                            shareIssuesArrayList.add(shareIssuesModel);
                        }
                    }
                }
                Log.i("TAG", "Share Issue : " + shareIssues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareIssuesArrayList;
    }
}
