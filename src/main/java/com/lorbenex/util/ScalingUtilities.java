package com.lorbenex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales bitmaps into a destination box. FIT keeps the whole picture and its aspect ratio inside
 * the box (the result may be narrower or shorter than the box); CROP fills the box exactly and
 * cuts the overflowing part of the source from its centre.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

    /**
     * Returns a new bitmap of the source scaled by the given logic, or null for a null source.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (unscaledBitmap == null) {
            return null;
        }
        int srcWidth = unscaledBitmap.getWidth();
        int srcHeight = unscaledBitmap.getHeight();
        Rect srcRect = calculateSrcRect(srcWidth, srcHeight, dstWidth, dstHeight, scalingLogic);
        Rect dstRect = calculateDstRect(srcWidth, srcHeight, dstWidth, dstHeight, scalingLogic);
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                int srcRectWidth = (int) (srcHeight * dstAspect);
                int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                int srcRectHeight = (int) (srcWidth / dstAspect);
                int srcRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        }
        return new Rect(0, 0, srcWidth, srcHeight);
    }

    private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
            } else {
                return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
            }
        }
        return new Rect(0, 0, dstWidth, dstHeight);
    }
}
