/*
 * Gson fills these fields by reflection, matching each field name to a JSON key. Renaming a field
 * therefore stops it matching files written with the old key. Keys missing from the JSON leave
 * their fields null. Apart from the two image names, which also have setters, the object is
 * read-only after parsing.
 */
package com.lorbenex.database.pojo;

/**
 * One issue of a shared file.json, filled by Gson. The field names are the JSON keys written by
 * ShareFragment.
 */
public class ShareIssues {

    private String status;
    /**
     * Mixed naming follows the keys: photo_date1 and created_date use underscores, while
     * imageStamp1 and imageName1 use camel case.
     */
    private String photo_date1;
    private String photo_date2;
    private String title;
    private String created_date;
    private String assign_to;
    private String description;
    private String fix_by_date;
    private String date_raised;
    private String tag;
    private String priority;
    private String imageStamp1;
    private String imageStamp2;
    private String imageName1;
    private String imageName2;

    public String getStatus() {
        return status;
    }

    public String getPhoto_date1() {
        return photo_date1;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter name differs from the field and key created_date; only the field name counts for
     * Gson.
     */
    public String getCreatedDate() {
        return created_date;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getDescription() {
        return description;
    }

    public String getFix_by_date() {
        return fix_by_date;
    }

    public String getDate_raised() {
        return date_raised;
    }

    public String getTag() {
        return tag;
    }

    public String getPriority() {
        return priority;
    }

    public String getImageStamp1() {
        return imageStamp1;
    }

    public String getImageStamp2() {
        return imageStamp2;
    }

    public String getImageName1() {
        return imageName1;
    }

    public void setImageName1(String imageName1) {
        this.imageName1 = imageName1;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }
}
