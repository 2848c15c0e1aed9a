package com.lorbenex.util;

import android.content.Context;
import android.text.TextUtils;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorbenex.R;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;

/**
 * Page event of the PDF report: at the end of every page it writes the settings' report footer
 * centred under the text, and "Page N" at the right when show_pageno_on_report is "1". The
 * settings are read once, when the event is created.
 */
public class HeaderFooterPageEvent extends PdfPageEventHelper {
    private String footer = "";
    private boolean showPageNo;
    private String pageLabel;
    private Font font;

    public HeaderFooterPageEvent(Context context) {
        Setting setting = new SettingModel(context).getAllSettingList();
        if (setting != null) {
            if (!TextUtils.isEmpty(setting.getReport_footer())) {
                footer = setting.getReport_footer();
            }
            showPageNo = "1".equals(setting.getShow_pageno_on_report());
        }
        pageLabel = context.getString(R.string.page_number);
        font = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 9, Font.NORMAL, BaseColor.DARK_GRAY);
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte canvas = writer.getDirectContent();
        float y = document.bottom() / 2;
        if (!TextUtils.isEmpty(footer)) {
            ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, new Phrase(footer, font),
                    (document.left() + document.right()) / 2, y, 0);
        }
        if (showPageNo) {
            ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT,
                    new Phrase(String.format(pageLabel, writer.getPageNumber()), font), document.right(), y, 0);
        }
    }
}
