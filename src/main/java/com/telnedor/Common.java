package com.telnedor;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.android.finger.drawing.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.woxthebox.draglistview.DragModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Common {

    public static Uri tmpFileUri;
    public static ImageLoader imageLoaderNOS;
    public static final int CAPTURE_IMAGE_CAMERA = 1111;
    public static final int CAPTURE_IMAGE_LIBRARY = 2222;

    /**
     * Returns the saved tool list, or only the switched-on tools when filter is 1. With nothing
     * saved, it stores and returns the eight default tools whatever filter is.
     */
    public static ArrayList<DragModel> getToolOptionList(Context context, int filter){

        ArrayList<DragModel> arrayList= new ArrayList<>();

        // The preference defaults to "", so an empty string means no list has been saved yet.
        if (PreferenceConfigration.getToolOptionList(context).length() != 0) {

            arrayList.clear();

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DragModel>>() {}.getType();
            // Gson builds a new list here, replacing the one created above.
            arrayList = gson.fromJson(PreferenceConfigration.getToolOptionList(context), type);

            // 1 = only the tools that are switched on
            if(filter == 1){
                ArrayList<DragModel> listTemp = new ArrayList<>();
                for (int j=0; j<arrayList.size(); j++) {
                    if(arrayList.get(j).isCheckStatus() == true)
                        listTemp.add(arrayList.get(j));
                }
                arrayList.clear();
                arrayList = listTemp;
            }

        } else {
            arrayList.clear();

            // Every default tool starts switched on, so the filter would keep them all
            // anyway. Saving the list makes later calls read it back from preferences.
            arrayList.add(new DragModel(Long.valueOf(R.drawable.color_tool), "Color", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.draw_tool), "Draw", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.circle_tool), "Circle", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.rectangle_tool), "Rectangle", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.line_tool), "Line", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.triangle_tool), "Triangle", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.arrow_tool), "Arrow", true));
            arrayList.add(new DragModel(Long.valueOf(R.drawable.rotate_tool), "Rotate", true));

            PreferenceConfigration.setToolOptionList(new Gson().toJson(arrayList), context);
        }
        return arrayList;
    }


    /**
     * Load image using URL
     */
    public static void CommonImageLoader(Context context, String URL, ImageView img, DisplayImageOptions option) {

        // A null URL leaves the ImageView showing whatever it had before.
        if (URL != null) {
            Glide.with(context).load(URL).into(img);
        }
    }
}
