package com.woxthebox.draglistview;

/**
 * One entry of the drawing tool list (com.telnedor.Common): the tool's drawable id, its name and
 * whether it is switched on. Plain fields, so Gson stores and restores it as is.
 */
public class DragModel {

    private Long id;
    private String name;
    private boolean checkStatus;

    public DragModel(Long id, String name, boolean checkStatus) {
        this.id = id;
        this.name = name;
        this.checkStatus = checkStatus;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }
}
