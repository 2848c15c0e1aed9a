/*
 * Reads and writes rows of the SQLite issues table through one writable SQLiteDatabase that the
 * constructor opens and every method then shares. Writers hand ContentValues straight to insert,
 * update or delete keyed on id. Readers pick a fixed SELECT for one combination of filters
 * (project, assignto, status, tags, priority, a date_raised range), bind the caller's values
 * through bindArgs, and copy each result row into a new ProjectIssues held in the projectIssues
 * field before adding it to a list. Every query except getIssueTitle's keeps only rows whose
 * is_deleted is 0, and each list reader returns null, not an empty list, when no row matches.
 * Filter values go to LIKE as given, so the caller decides any wildcards.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.pojo.ProjectIssues;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Class providing connection with the issues table to perform it's
 * operations.
 */
public class ProjectIssuesModel {

	private Context context;

	// Database fields
	private SQLiteDatabase mDb;

	/**
	 * Shared scratch slot for the row being mapped. Each list reader assigns a fresh ProjectIssues
	 * here for every cursor row and then adds it to the result list, so once a call returns this
	 * field points at the last row that call built. Because it is an instance field rather than a
	 * local, two calls running at once on the same ProjectIssuesModel would write to the same slot
	 * between the assignment and the add.
	 */
	private ProjectIssues projectIssues;

	/**
	 * The steps run in a fixed order: the helper is built from context, createDataBase and then
	 * openDataBase run inside one try, and getWritableDatabase runs last. The handle it returns is
	 * stored in mDb and used by every method below. An IOException from either helper call is only
	 * printed, so construction still completes and still asks the helper for a writable database.
	 */
	public ProjectIssuesModel(Context context) {
		this.context = context;
		DataBaseHelper mDbHelper = new DataBaseHelper(context);

		try {
			// createDataBase comes before openDataBase inside the same try, so an IOException
			// thrown by createDataBase skips openDataBase entirely and goes straight to the catch.
			mDbHelper.createDataBase();
			mDbHelper.openDataBase();
		} catch (IOException mIOException) {
			mIOException.printStackTrace();
		}

		// This call sits outside the try, so it runs even after an IOException above. The handle
		// it returns is the one every query, insert, update and delete in this class uses, and no
		// method here closes it, so it stays open for as long as this object is in use.
		mDb = mDbHelper.getWritableDatabase();

	}

	/**
	 * Builds query arguments; a null value is bound as the text "null", the
	 * same text string concatenation would give.
	 */
	private static String[] bindArgs(String... values) {
		// Each element of the returned array binds to the ? at the same position in the query, so
		// the caller must list values in the order their placeholders appear. For example
		// bindArgs("12", null) gives {"12", "null"}: two elements for two placeholders.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each values[i] is a String passed where String.valueOf expects an Object, so a
			// non-null value comes back as the same text and only a null is turned into the four
			// letters "null".
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	/**
	 * Returns the largest orderby among the project's issues that are not deleted, as text. With
	 * orderby values 2, 5 and 9 the result is "9". MAX is an aggregate without GROUP BY, so SQLite
	 * returns exactly one row even when no issue matches; in that case the value is SQL NULL,
	 * getString yields null, and the method returns null rather than "0". If orderby holds text,
	 * MAX compares character by character, so "9" would rank above "10".
	 */
	public String getMaxProjectIssueOrderByValue(String ProjectId) {

		String selectQuery = "SELECT MAX(orderby) AS orderby FROM "
				+ "issues WHERE is_deleted=0 AND project_id=?";
		Cursor cursor = mDb.rawQuery(selectQuery, bindArgs(ProjectId));
		// Stays "0" only when rawQuery yields no row to read.
		String maxCount="0";
		if (cursor != null && cursor.getCount() > 0){
			if (cursor.moveToFirst()) 
			{
				try{
					// The column is looked up under the alias given by AS orderby in the query, so
					// renaming the alias means changing this lookup too.
					maxCount=cursor.getString(cursor.getColumnIndex("orderby"));				
					Log.d("orderby: ", maxCount+"");
				}
				catch (Exception e){
					e.printStackTrace();
					// getString throws before the assignment completes, so returning here hands
					// back "0", the value maxCount held before the failed read.
					return maxCount;
				}
				cursor.close();
			}
		}
		return maxCount;
	}

	/**
	 * Returns the largest reference_id among the project's issues that are not deleted. With
	 * reference_id values 4 and 11 the result is 11. As with the orderby query, the aggregate
	 * always yields one row; when no issue matches, its value is NULL, and what getInt yields for
	 * a NULL is left to the cursor implementation. If getInt throws, the catch returns 0.
	 */
	public int getMaxReferenceID(String ProjectId) {

		String selectQuery = "SELECT MAX(reference_id) AS reference_id FROM issues WHERE is_deleted=0 AND project_id=?";
		Cursor cursor = mDb.rawQuery(selectQuery, bindArgs(ProjectId));
		// Starts at 0, which is also what the method returns when the cursor is null or empty.
		int maxReferenceId =0;
		if (cursor != null && cursor.getCount() > 0){
			if (cursor.moveToFirst()) 
			{
				try{
					// The value is read as an int, so it must fit in int range and is read from
					// the column named by the AS reference_id alias.
					maxReferenceId=cursor.getInt(cursor.getColumnIndex("reference_id"));
					Log.d("orderby: ", maxReferenceId+"");
				}
				catch (Exception e){
					e.printStackTrace();
					return maxReferenceId;
				}
				cursor.close();
			}
		}
		return maxReferenceId;
	}

	/**
	 * Add new issues for the project in the database table. It's method for
	 * insering entries in the database table.
	 * 
	 * @return long ID Id of inserted row
	 */
	public long addProjectIssues(ContentValues mContentValues) {
		// Passes the caller's column values through unchanged, with a null nullColumnHack.
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; with a null
		// nullColumnHack an empty ContentValues cannot be inserted and the call fails.
		return mDb.insert("issues", null, mContentValues);
	}

	/**
	 * Update issues for the project in the database table. It's method for
	 * updating entries in the database table.
	 * 
	 * @return long number of updated rows. If zero then the updation operation
	 *         failed.
	 */
	public long updateProjectIssues(ContentValues mContentValues, String id) {
		// Writes every key in mContentValues onto the row or rows whose id equals the given text.
		// Unlike the queries that use bindArgs, id goes into the where-argument array as is, and
		// SQLiteDatabase refuses a null bind value with an IllegalArgumentException, so id must
		// not be null. The return is the number of rows changed, 0 when no id matched.
		return mDb.update("issues", mContentValues, "id= ?", new String[] { id });
	}

	/**
	 * Update issues for the project in the database table. It's method for
	 * updating entries in the database table.
	 *
	 * @return long number of updated rows. If zero then the updation operation
	 *         failed.
	 */
	public long deleteIssues(ContentValues mContentValues, String id) {

		// Performs an update, not a delete: the row stays in the table with whatever values
		// mContentValues carries. Since every list query here keeps only rows with is_deleted=0,
		// putting a non-zero is_deleted in the values hides the issue from those queries while
		// getIssueTitle, which has no is_deleted filter, can still find it. A null id throws as in
		// updateProjectIssues.
		return mDb.update("issues", mContentValues, "id= ?", new String[] { id });
	}

	/**
	 * Delete issues for the project in the database table. It's method for
	 * deleting entries in the database table.
	 * 
	 * @return long number of deleted rows. If zero then the deletion operation
	 *         failed.
	 */
	public long deleteProjectIssues(String id) {

		// Removes matching rows outright, so they vanish from every query in this class, including
		// getIssueTitle. Returns the number of rows deleted, 0 when no id matched; id must not be
		// null, because it is bound directly rather than through bindArgs.
		return mDb.delete("issues", "id= ?", new String[] { id });
	}

	/**
	 * Select issues count for the particular project.
	 * 
	 * @return String issues Count.
	 */
	public String getProjectIssuesCount(String projectId) {

		// COUNT is an aggregate without GROUP BY, so the cursor holds exactly one row and the
		// method returns the count as text, such as "3" for three live issues, or "0" when the
		// project has none. issueCount can stay null only when rawQuery gives no row.
		String selectQuery = "SELECT COUNT(id) AS issue_count "+ 
				"FROM issues WHERE is_deleted=0 AND project_id=?";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));
		String issueCount = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					// The loop body runs once, since the aggregate produces a single row; the
					// do/while only guards against the pattern used elsewhere in this class.
					issueCount = c.getString(c.getColumnIndex("issue_count"));
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueCount;
	}

	/**
	 * Select all issues of the particular project ordered by their order value.
	 * 
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getAllProjectIssuesOrderBy(String projectId) {

		// GROUP BY id keeps one row per id, so each issue appears once in the result. ORDER BY
		// orderby ASC then sorts the survivors; in SQLite NULL orderby values sort before all
		// others in ascending order.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" GROUP BY id ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));

		// Stays null unless the cursor has at least one row, so callers must test for null rather
		// than for an empty list.
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					// Each row gets its own ProjectIssues, assigned to the shared field and then
					// added to the list. Every getColumnIndex lookup names a column that the
					// SELECT * must supply; if a column were missing, getColumnIndex would return
					// -1 and the getter would throw. id and reference_id are read with getInt,
					// every other column with getString, so an is_deleted of 0 arrives as the text
					// "0".
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
		            projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
		            projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
		            projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
		            projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
		            projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
		            projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
		            projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
		            projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
		            projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
		            projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
		            projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
		            projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
		            projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
		            issueList.add(projectIssues);
				} while (c.moveToNext());
			}
			c.close();
		}
		return issueList;
	}




	/**
	 * Select a issues from particular project.
	 * 
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getProjectIssue(String projectId, String issueId) {

		// Both conditions must hold, so an issue id that belongs to a different project, or an
		// issue that is marked deleted, gives a null result. There is no ORDER BY, so when several
		// rows match, their order follows SQLite's scan.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id =?"+
                " AND id =?";
		// projectId fills the first ? and issueId the second, matching the order in the query
		// text.
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, issueId));

		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
			c.close();
		}
		return issueList;
	}

	/**
	 * Select a issues from particular project.
	 * 
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getAllProjectIssues(String orderByWhat, String projectId) {

		// The query is chosen by comparing orderByWhat with fixed keys. The comparison calls
		// equals on orderByWhat, so it must not be null, and the match is exact and
		// case-sensitive: "AtoZ" does not select the title ordering.
		String selectQuery = null;

		if (orderByWhat.equals("atoZ")) {
			// Key "atoZ" sorts by title ascending, with the same is_deleted, project and GROUP BY
			// id rules as the other branches; only the ORDER BY column differs between branches.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY title ASC";
		}
		else if (orderByWhat.equals("dateCreated")) {
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY created_date ASC";
		}
        else if (orderByWhat.equals("assignto")) {
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=? GROUP BY id ORDER BY assignto ASC";
        }
        else if (orderByWhat.equals("status")) {
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=? GROUP BY id ORDER BY status ASC";
        }
		else if (orderByWhat.equals("refernce_id")) {
			// The key is the text refernce_id exactly as written here; it sorts by the
			// reference_id column.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY reference_id ASC";
		}
		else if (orderByWhat.equals(" fix_by_date")) {
			// This key and the two after it begin with a space, so a caller must pass "
			// fix_by_date", " tags" or " priority" with that space; the same words without it
			// reach the else branch.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY fix_by_date ASC";
		}
		else if (orderByWhat.equals(" tags")) {
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY tags ASC";
		}
		else if (orderByWhat.equals(" priority")) {
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=? GROUP BY id ORDER BY priority ASC";
		}
		else {
			// Returns null without touching the database, the same value that a valid key with no
			// matching rows gives, so a caller cannot tell the two cases apart from the result.
			return null;
		}

		// Whichever branch ran, the query has exactly one placeholder, so a single-element
		// argument array always fits.
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

	/**
	 * Select a issues from particular project.
	 * 
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getAllProjectIssues(String projectId) {

		// Issues the same query text as getAllProjectIssuesOrderBy: live rows of the project, one
		// per id, ascending by orderby. The two differ only in where the cursor is closed, so
		// their results for the same projectId are the same.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=? GROUP BY id ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithTagsAndPriority(String projectId, String Tags,String Priorities) {
		// Both filters use LIKE, so the caller supplies any wildcards. Tags "urgent" matches only
		// a tags value equal to urgent, ignoring ASCII case, while "%urgent%" matches any tags
		// value containing it. A null filter is bound as the text "null" and then matches only
		// that text.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
				+" AND priority LIKE ?" +
				" AND tags LIKE ? GROUP BY id ORDER BY orderby ASC";

		// The arguments follow the placeholders in the query text: projectId, then Priorities for
		// the priority LIKE, then Tags for the tags LIKE, which is not the order of the method's
		// own parameters.
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Priorities, Tags));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}






	public ArrayList<ProjectIssues> getAllProjectIssuesWithTags(String projectId, String Tags) {
		// Same shape as the tags-and-priority query minus the priority condition; still one row
		// per id and ascending by orderby.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id= ? AND tags LIKE ?" +
				" GROUP BY id ORDER BY orderby ASC";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Tags));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithPriority(String projectId, String Priorities) {

		// Filters live issues of the project on priority alone with LIKE, so "high" matches
		// priority values equal to it in any ASCII case, and "%" matches any non-null priority.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
				+" AND priority LIKE ? GROUP BY id ORDER BY orderby ASC";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Priorities));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

    public ArrayList<ProjectIssues> getAllProjectIssuesWithStatus(String projectId, String Assignto, String StatusWise) {

        String selectQuery = "";
        String[] selectionArgs;
        // A query is built only when projectId and StatusWise are non-empty; an empty Assignto
        // drops the assignto filter. Otherwise the method returns null without touching the
        // database.
        if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(Assignto) && !TextUtils.isEmpty(StatusWise)){
            // Unlike the project-wide listings above, this query has no GROUP BY id, so a
            // duplicated id would appear more than once. The arguments follow the placeholders:
            // projectId, Assignto, then StatusWise.
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
                    +" AND assignto LIKE ?" +
                    " AND status LIKE ? ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, StatusWise);
        }
        else if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(StatusWise) && TextUtils.isEmpty(Assignto)){
            // With Assignto empty the assignto condition is left out of the text, so only two
            // arguments are bound and every assignee's issues with a matching status come back.
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
                    +" AND status LIKE ? ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, StatusWise);
        }
        else{
            return null;
        }
        Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
        Log.i("CURSORTAG",c.getCount()+"");
        ArrayList<ProjectIssues>  issueList = null;
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
            issueList = new ArrayList<ProjectIssues>();
            if (c.moveToFirst()) {
                do {
                    projectIssues = new ProjectIssues();
                    projectIssues.setId(c.getInt(c.getColumnIndex("id")));
                    projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
                    projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
                    projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
                    projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
                    projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
                    projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
                    projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
                    projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
                    projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
                    projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
                    projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
                    projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
                    projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
                    issueList.add(projectIssues);
                } while (c.moveToNext());
            }
        }
        c.close();

        return issueList;
    }


	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithTagsAndPriority(String projectId, String Assignto, String StatusWise,String Tags,String Priorities) {

		String selectQuery = "";
		String[] selectionArgs;
		// Same gate as the three-argument status query: projectId and StatusWise must be
		// non-empty, or null is returned, and an empty Assignto drops the assignto filter. Tags
		// and Priorities are not checked and are bound even when null, as the text "null".
		if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(Assignto) && !TextUtils.isEmpty(StatusWise)){
			// Arguments bind in placeholder order, which here is projectId, Tags, Priorities,
			// Assignto, StatusWise, not the order of the method's parameters.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND tags LIKE ?" +
					" AND priority LIKE ?" +
					" AND assignto LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, Priorities, Assignto, StatusWise);
		}
		else if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(StatusWise) && TextUtils.isEmpty(Assignto)){
			// Four placeholders, four arguments: the assignto condition and its value are dropped
			// together, keeping the array length equal to the ? count.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND tags LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, Priorities, StatusWise);
		}
		else{
			return null;
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithTags(String projectId, String Assignto, String StatusWise,String Tags) {
		String selectQuery = "";
		String[] selectionArgs;
		// Returns null unless projectId and StatusWise are non-empty; an empty Assignto drops the
		// assignto filter. Tags is bound as given.
		if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(Assignto) && !TextUtils.isEmpty(StatusWise)){
			// Binds projectId, Tags, Assignto and StatusWise in that order, matching the
			// placeholders; with Tags "%" only the other three conditions narrow the result, as
			// long as tags is not NULL.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND tags LIKE ?" +
					" AND assignto LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, Assignto, StatusWise);
		}
		else if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(StatusWise) && TextUtils.isEmpty(Assignto)){
			// The assignto condition is omitted along with its argument, so issues of every
			// assignee whose tags and status match are returned.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND tags LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, StatusWise);
		}
		else{
			return null;
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithPriority(String projectId, String Assignto, String StatusWise,String Priorities) {
		String selectQuery = "";
		String[] selectionArgs;
		// Returns null unless projectId and StatusWise are non-empty; an empty Assignto drops the
		// assignto filter. Priorities is bound as given.
		if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(Assignto) && !TextUtils.isEmpty(StatusWise)){
			// Binds projectId, Priorities, Assignto and StatusWise in that order, matching the
			// placeholders in the text.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND priority LIKE ?" +
					" AND assignto LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Priorities, Assignto, StatusWise);
		}
		else if(!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(StatusWise) && TextUtils.isEmpty(Assignto)){
			// Three placeholders here: project, priority and status, with no assignto filter.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0 AND project_id=?"
					+" AND priority LIKE ?" +
					" AND status LIKE ? ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Priorities, StatusWise);
		}
		else{
			return null;
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

    /**
     * Unlike the status queries above, this method has no emptiness gate: it always runs a query,
     * choosing among three forms by which date bounds are non-empty. Assignto and StatusWise are
     * bound in every form, so an empty string for either matches only rows whose value is itself
     * empty, and a null is bound as "null".
     */
    public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenDates(String projectId, String Assignto,String StatusWise, String fromDate, String toDate) {
        String selectQuery = "";
        String[] selectionArgs;
        // Only fromDate non-empty selects the lower-bound form (date_raised >= fromDate); only
        // toDate non-empty selects the upper-bound form; any other case, both set or both empty,
        // falls to the last branch. Bounds are inclusive and bound as text, so when date_raised
        // holds text the comparison is character by character and both sides need a format whose
        // text order follows time order.
        if (!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised >= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, StatusWise, fromDate);
        } else if (TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised <= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, StatusWise, toDate);
        } else {
            // The last branch also covers the case where both bounds are empty; it still binds
            // them as given, an empty string as "" and a null as "null".
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised >= ?" +
                    " AND  date_raised <= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, StatusWise, fromDate, toDate);
        }

        // The argument array built in the chosen branch always has as many elements as that
        // branch's query has placeholders: four, four or five.
        Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
        Log.i("CURSORTAG", c.getCount() + "");
        ArrayList<ProjectIssues> issueList = null;
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
            issueList = new ArrayList<ProjectIssues>();
            if (c.moveToFirst()) {
                do {
                    projectIssues = new ProjectIssues();
                    projectIssues.setId(c.getInt(c.getColumnIndex("id")));
                    projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
                    projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
                    projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
                    projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
                    projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
                    projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
                    projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
                    projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
                    projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
                    projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
                    projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
                    projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
                    projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
                    issueList.add(projectIssues);
                } while (c.moveToNext());
            }
            c.close();
        }

        return issueList;
    }


    public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(String projectId, String Assignto,String StatusWise, String fromDate, String toDate,String Tags,String Priorities) {
        String selectQuery = "";
        String[] selectionArgs;
        if (!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
            // Six conditions in this order: project, assignto, tags, priority, status, then the
            // lower bound. The argument list follows the same order, which places Tags and
            // Priorities before StatusWise even though the method's parameters list StatusWise
            // first.
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised >= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, Tags, Priorities, StatusWise, fromDate);
        } else if (TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
            // The same five filters with an inclusive upper bound on date_raised instead of a
            // lower one.
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised <= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, Tags, Priorities, StatusWise, toDate);
        } else {
            // Seven placeholders take seven arguments here; both date bounds are bound even when
            // both are empty.
            selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
                    " AND project_id=?" +
                    " AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
                    " AND status LIKE ?" +
                    " AND date_raised >= ?" +
                    " AND  date_raised <= ?" +
                    " ORDER BY orderby ASC";
            selectionArgs = bindArgs(projectId, Assignto, Tags, Priorities, StatusWise, fromDate, toDate);
        }

        Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
        Log.i("CURSORTAG", c.getCount() + "");
        ArrayList<ProjectIssues> issueList = null;
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
            issueList = new ArrayList<ProjectIssues>();
            if (c.moveToFirst()) {
                do {
                    projectIssues = new ProjectIssues();
                    projectIssues.setId(c.getInt(c.getColumnIndex("id")));
                    projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
                    projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
                    projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
                    projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
                    projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
                    projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
                    projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
                    projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
                    projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
                    projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
                    projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
                    projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
                    projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
                    issueList.add(projectIssues);
                } while (c.moveToNext());
            }
            c.close();
        }

        return issueList;
    }


	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenDatesWithTags(String projectId, String Assignto,String StatusWise, String fromDate, String toDate,String Tags) {
		String selectQuery = "";
		String[] selectionArgs;
		if (!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
			// Drops the priority condition from the previous method's shape; arguments bind as
			// projectId, Assignto, Tags, StatusWise, then the bound.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Tags, StatusWise, fromDate);
		} else if (TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised <= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Tags, StatusWise, toDate);
		} else {
			// Both bounds are applied together, so with a fromDate that sorts after toDate the
			// range is empty and the method returns null.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?" +
					" AND  date_raised <= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Tags, StatusWise, fromDate, toDate);
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG", c.getCount() + "");
		ArrayList<ProjectIssues> issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
			c.close();
		}
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(String projectId, String Assignto,String StatusWise, String fromDate, String toDate,String Priorities) {
		String selectQuery = "";
		String[] selectionArgs;
		if (!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
			// Like the previous method but filtering on priority instead of tags; arguments bind
			// as projectId, Assignto, Priorities, StatusWise, then the bound.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Priorities, StatusWise, fromDate);
		} else if (TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised <= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Priorities, StatusWise, toDate);
		} else {
			// The two-bound form again, with its six arguments in placeholder order.
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?" +
					" AND assignto LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?" +
					" AND  date_raised <= ?" +
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Assignto, Priorities, StatusWise, fromDate, toDate);
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG", c.getCount() + "");
		ArrayList<ProjectIssues> issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
			c.close();
		}
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTO(String  projectId,String Assignto) {

		// Filters live issues of one project by assignto with LIKE; there is no GROUP BY id here.
		// Passing "%" as Assignto returns every issue whose assignto is not NULL, while an exact
		// name matches it in any ASCII case.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id= ?"+
				" AND assignto LIKE ?" +
				" ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Assignto));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOWithTagsAndPriority(String  projectId,String Assignto,String Tags,String Priorities) {
		// Conditions appear as priority, tags, assignto, and the arguments at the rawQuery call
		// follow that same order: projectId, Priorities, Tags, Assignto.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id= ?"+
				" AND priority LIKE ?" +
				" AND tags LIKE ?" +
				" AND assignto LIKE ?" +
				" ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Priorities, Tags, Assignto));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOWithTags(String  projectId,String Assignto,String Tags) {
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id= ?"+
				" AND tags LIKE ?" +
				" AND assignto LIKE ?" +
				" ORDER BY orderby ASC";

		// Binds projectId, then Tags, then Assignto, matching the tags LIKE coming before the
		// assignto LIKE in the text.
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Tags, Assignto));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOWithPriority(String  projectId,String Assignto,String Priorities) {

		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" AND priority LIKE ?" +
				" AND assignto LIKE ?" +
				" ORDER BY orderby ASC";

		// Binds projectId, Priorities, then Assignto to the three placeholders in their textual
		// order.
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Priorities, Assignto));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}





	/**
	 * The whole body sits in one try, so any exception, from rawQuery or from a column lookup
	 * during mapping, is printed and the method returns what issueList held at that point: null if
	 * the failure came before the list was created, otherwise the rows mapped so far.
	 */
	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(String projectId, String Assignto,String fromDate, String toDate,String Tags,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues> issueList = null;
		try{
			// The date branch follows the same rule as the status-and-dates methods: only fromDate
			// set means a lower bound, only toDate set means an upper bound, and every other case
			// takes both.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+ 
						" ORDER BY orderby ASC";
				// The five arguments follow the text: projectId, Tags, Priorities, Assignto,
				// fromDate.
				selectionArgs = bindArgs(projectId, Tags, Priorities, Assignto, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Priorities, Assignto, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				// Six arguments for six placeholders; both bounds are bound even when both are
				// empty.
				selectionArgs = bindArgs(projectId, Tags, Priorities, Assignto, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			// The exception is only printed; callers see no signal of the failure other than a
			// null or shorter list.
			e.printStackTrace();
		}
		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(String projectId, String Assignto,String fromDate, String toDate,String Tags) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		try{
			// Same branch choice as the tags-and-priority version; the arguments bind as
			// projectId, Tags, Assignto and the one or two bounds.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+ 
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Assignto, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Assignto, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Assignto, fromDate, toDate);
			}
			// The query and arguments come from exactly one branch above, so selectionArgs is
			// always assigned before this call.
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(String projectId, String Assignto,String fromDate, String toDate,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		try{
			// Same structure with priority in place of tags; arguments bind as projectId,
			// Priorities, Assignto, then the bound or bounds.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+ 
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, Assignto, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, Assignto, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND priority LIKE ?" +
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, Assignto, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(String projectId, String Assignto,String fromDate, String toDate) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		try{
			// Only project, assignto and the date range filter here; tags and priority do not
			// narrow the result.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+ 
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Assignto, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND assignto LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Assignto, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND assignto LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				// Both bounds together, with four arguments in placeholder order.
				selectionArgs = bindArgs(projectId, Assignto, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}






	public ArrayList<ProjectIssues> getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(String projectId, String fromDate, String toDate,String Tags,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues> issueList = null;
		try{
			// No assignto filter in this family: issues of every assignee in the project are
			// considered, narrowed by tags, priority and the date range.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery =  "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND date_raised  >= ?"+
						" ORDER BY orderby ASC";
				// The four arguments follow the text: projectId, Tags, Priorities, fromDate.
				selectionArgs = bindArgs(projectId, Tags, Priorities, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery =  "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Priorities, toDate);
			}
			else{
				selectQuery =  "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?"+
						" AND tags LIKE ?" +
						" AND priority LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, Priorities, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}



	public ArrayList<ProjectIssues> getAllProjectIssuesBetweenTwoDatesWithTags(String projectId, String fromDate, String toDate,String Tags) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues> issueList = null;
		try{
			// Project, tags and the date range only; arguments bind as projectId, Tags, then the
			// bound or bounds.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND tags LIKE ?" +
						" AND date_raised  >= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND tags LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND tags LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Tags, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesBetweenTwoDatesWithPriority(String projectId, String fromDate, String toDate,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues> issueList = null;
		try{
			// Project, priority and the date range only; arguments bind as projectId, Priorities,
			// then the bound or bounds.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND priority LIKE ?" +
						" AND date_raised  >= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND priority LIKE ?" +
						" AND date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id= ?"+
						" AND priority LIKE ?" +
						" AND date_raised >= ?"+
						" AND  date_raised <= ?"+
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, Priorities, fromDate, toDate);
			}
			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesBetweenTwoDates(String projectId, String fromDate, String toDate) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues> issueList = null;
		try{
			// Narrows only by project and date_raised. With only fromDate set the result holds
			// live issues raised on or after it, in orderby order.
			if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?" +
						" AND date_raised  >= ?" +
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, fromDate);
			}
			else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?" +
						" AND date_raised <= ?" +
						" ORDER BY orderby ASC";
				selectionArgs = bindArgs(projectId, toDate);
			}
			else{
				selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
						" AND project_id=?" +
						" AND date_raised >= ?" +
						" AND  date_raised <= ?" +
						" ORDER BY orderby ASC";
				// When both bounds are empty strings this binds "" twice, and when both are null
				// it binds "null" twice, since bindArgs turns null into that text.
				selectionArgs = bindArgs(projectId, fromDate, toDate);
			}

			Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
			Log.i("CURSORTAG",c.getCount()+"");
			// looping through all rows and adding to list
			if (c != null && c.getCount() > 0) {
				issueList = new ArrayList<ProjectIssues>();
				if (c.moveToFirst()) {
					do {
						projectIssues = new ProjectIssues();
						projectIssues.setId(c.getInt(c.getColumnIndex("id")));
						projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
						projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
						projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
						projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
						projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
						projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
						projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
						projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
						projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
						projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
						projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
						projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
						projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
						projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
						projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
						projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
						issueList.add(projectIssues);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatus(String projectId, String StatusWise) {

		// This two-argument overload has no emptiness gate and no assignto filter, unlike the
		// three-argument getAllProjectIssuesWithStatus, which returns null when projectId or
		// StatusWise is empty. Java picks the overload by argument count, so passing two Strings
		// always lands here.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" AND status LIKE ?" +
				" ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, StatusWise));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithTagsAndPriority(String projectId, String StatusWise,String Tags,String Priorities) {
		// Overloads the five-argument version: with four Strings Java picks this one, which reads
		// the second argument as StatusWise, whereas the five-argument version reads its second as
		// Assignto. Arguments bind as projectId, Tags, Priorities, StatusWise.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" AND tags LIKE ?" +
				" AND priority LIKE ?" +
				" AND status LIKE ?" +
				" ORDER BY orderby ASC";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Tags, Priorities, StatusWise));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithTags(String projectId, String StatusWise,String Tags) {
		// This three-argument overload treats its second argument as StatusWise; a four-argument
		// call goes to the version whose second argument is Assignto. No emptiness gate applies
		// here.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" AND tags LIKE ?" +
				" AND status LIKE ?" +
				" ORDER BY orderby ASC";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Tags, StatusWise));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}


	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusWithPriority(String projectId, String StatusWise,String Priorities) {

		// The three-argument form of the status-with-priority query: projectId, Priorities,
		// StatusWise bind in placeholder order, with no assignto condition and no gate.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=?"+
				" AND priority LIKE ?" +
				" AND status LIKE ?" +
				" ORDER BY orderby ASC";

		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, Priorities, StatusWise));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();

		return issueList;
	}



	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenTwoDates(String projectId, String statusWise, String fromDate, String toDate) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		// Same three-way choice on the date bounds as the other range queries, with status as the
		// only other filter besides the project.
		if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, statusWise, fromDate);
		}
		else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND status LIKE ?" +
					" AND date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, statusWise, toDate);
		}
		else{
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" AND  date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, statusWise, fromDate, toDate);
		}
		// There is no try here, unlike the assignto-and-dates family, so an exception from the
		// query or mapping propagates to the caller.
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(String projectId, String statusWise, String fromDate, String toDate,String Tags,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" ORDER BY orderby ASC";
			// Five arguments in placeholder order: projectId, Tags, Priorities, statusWise,
			// fromDate.
			selectionArgs = bindArgs(projectId, Tags, Priorities, statusWise, fromDate);
		}
		else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, Priorities, statusWise, toDate);
		}
		else{
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id=?"+
					" AND tags LIKE ?" +
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" AND  date_raised <= ?"+
					" ORDER BY orderby ASC";
			// The two-bound form binds six values, with toDate last to match the <= condition.
			selectionArgs = bindArgs(projectId, Tags, Priorities, statusWise, fromDate, toDate);
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(String projectId, String statusWise, String fromDate, String toDate,String Tags) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" ORDER BY orderby ASC";
			// Arguments bind as projectId, Tags, statusWise, then the bound; priority does not
			// filter here.
			selectionArgs = bindArgs(projectId, Tags, statusWise, fromDate);
		}
		else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, statusWise, toDate);
		}
		else{
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND tags LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" AND  date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Tags, statusWise, fromDate, toDate);
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	public ArrayList<ProjectIssues> getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(String projectId, String statusWise, String fromDate, String toDate,String Priorities) {
		String selectQuery = null;
		String[] selectionArgs;
		ArrayList<ProjectIssues>  issueList = null;
		if(!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" ORDER BY orderby ASC";
			// Arguments bind as projectId, Priorities, statusWise, then the bound; tags does not
			// filter here.
			selectionArgs = bindArgs(projectId, Priorities, statusWise, fromDate);
		}
		else if(TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)){
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Priorities, statusWise, toDate);
		}
		else{
			selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
					" AND project_id= ?"+
					" AND priority LIKE ?" +
					" AND status LIKE ?" +
					" AND date_raised >= ?"+
					" AND  date_raised <= ?"+
					" ORDER BY orderby ASC";
			selectionArgs = bindArgs(projectId, Priorities, statusWise, fromDate, toDate);
		}
		Cursor c = mDb.rawQuery(selectQuery, selectionArgs);
		Log.i("CURSORTAG",c.getCount()+"");
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

    public ArrayList<String> getAllAssignTo(String projectId){
        String selectQuery = null;
        if(!TextUtils.isEmpty(projectId)){
            // Reads only the assignto column of the project's live issues. Each issue contributes
            // one entry, so a name assigned to three issues appears three times, and an issue with
            // NULL assignto adds a null entry.
            selectQuery = "SELECT assignto FROM issues WHERE is_deleted=0" +
                    " AND project_id=?";
        }
        Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));

        ArrayList<String>  assignToList = null;
        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {
			assignToList = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    // Entries follow the cursor's order; the query has no ORDER BY, so that order
                    // is whatever SQLite's scan yields.
                    assignToList.add(c.getString(c.getColumnIndex("assignto")));
                } while (c.moveToNext());
            }
        }
        c.close();
        return assignToList;
    }



	public String getIssueTitle(String keyword){
		String selectQuery = null;
		// Starts as "", which is the result whenever no title is found, whether because nothing
		// matched or because an exception was caught.
		String title = "";
		try{
			// An empty keyword leaves selectQuery null, so rawQuery throws and the catch below
			// leaves "" as the result.
			if(!TextUtils.isEmpty(keyword)){

				// This query filters on neither is_deleted nor project_id, so the title may come
				// from any issue in the table. It matches titles that contain keyword, ignoring
				// ASCII case; % and _ inside keyword act as wildcards.
				selectQuery = "SELECT * FROM issues WHERE title LIKE ?";
			}
			// The keyword is wrapped in % on both sides before binding, so "pump" becomes "%pump%"
			// and matches any title containing it.
			Cursor c = mDb.rawQuery(selectQuery, bindArgs("%" + keyword + "%"));
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					// Only the first matching row is read; with no ORDER BY in the query, which of
					// several matching titles comes first is not fixed.
					title=c.getString(c.getColumnIndex("title"));
				}
			}
			c.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return title;
	}

	public ArrayList<String> getAllIssuesImagePath(String projectId){
		String selectQuery = null;
		if(!TextUtils.isEmpty(projectId)){
			// Reads both image columns of every live issue in the project.
			selectQuery = "SELECT image_name1, image_name2 FROM issues WHERE is_deleted=0" +
					" AND project_id=?";
		}
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));

		ArrayList<String>  imagePath = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			imagePath = new ArrayList<String>();
			if (c.moveToFirst()) {
				do {
					// Each row adds exactly two entries, image_name1 and then image_name2,
					// including nulls, so three issues give six entries, and an entry's index
					// divided by two is its row's position.
					imagePath.add(c.getString(c.getColumnIndex("image_name1")));
					imagePath.add(c.getString(c.getColumnIndex("image_name2")));
				} while (c.moveToNext());
			}
		}
		c.close();
		return imagePath;
	}

	public ArrayList<ProjectIssues> getAllProjectAssignTo(String projectId) {

		// Selects only id and title, so each ProjectIssues built below carries just those two
		// fields, and the rest keep whatever a new ProjectIssues holds.
		String selectQuery = "SELECT id,title FROM issues WHERE is_deleted=0 AND project_id = ?";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId));

		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	/**
	 * Select a issues from particular project.
	 *
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getProjectAssignIssues(String projectId, String assignTo) {

		// No ORDER BY and no GROUP BY here, so rows come back in scan order and a duplicated id
		// would repeat. assignTo goes to LIKE, so "%" matches every issue whose assignto is not
		// NULL.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND project_id=? AND assignto LIKE ?";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(projectId, assignTo));
		Log.i("CURSORTAG",c.getCount()+"");
		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					// The mapping in this method reads neither tags nor priority, so those fields
					// of each returned ProjectIssues keep whatever a new instance holds.
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}

	/**
	 * Differs from addProjectIssues only in passing the caller's nullColumnHack instead of null;
	 * each call still inserts a single row, so adding several issues takes one call per
	 * ContentValues.
	 */
	public long addMultipleIssues(ContentValues mContentValues, String nullColumnHack) {
		// nullColumnHack goes to SQLiteDatabase.insert as is. When mContentValues is empty,
		// that column is written as NULL so a row of defaults can still be inserted; with any
		// values present it has no effect. Returns the new row id, or -1 on failure.
		return mDb.insert("issues", nullColumnHack, mContentValues);
	}


	/**
	 * Select a single issue by its id.
	 * 
	 * @return ArrayList<ProjectIssues> array of issues. Null will be returned
	 *         if the table contains no issues.
	 */
	public ArrayList<ProjectIssues> getSingleProjectIssue(String issueId) {

		// Filters on id and is_deleted only, with no project condition, so the issue is found
		// whichever project it belongs to. The result is a list, null when the id is absent or its
		// row is marked deleted.
		String selectQuery = "SELECT * FROM issues WHERE is_deleted=0" +
				" AND id = ?";
		Cursor c = mDb.rawQuery(selectQuery, bindArgs(issueId));

		ArrayList<ProjectIssues>  issueList = null;
		// looping through all rows and adding to list
		if (c != null && c.getCount() > 0) {
			issueList = new ArrayList<ProjectIssues>();
			if (c.moveToFirst()) {
				do {
					projectIssues = new ProjectIssues();
					projectIssues.setId(c.getInt(c.getColumnIndex("id")));
					projectIssues.setTitle(c.getString(c.getColumnIndex("title")));
					projectIssues.setAssignto(c.getString(c.getColumnIndex("assignto")));
					projectIssues.setDescription(c.getString(c.getColumnIndex("description")));
					projectIssues.setImage_name1(c.getString(c.getColumnIndex("image_name1")));
					projectIssues.setImage_name2(c.getString(c.getColumnIndex("image_name2")));
					projectIssues.setDate_raised(c.getString(c.getColumnIndex("date_raised")));
					projectIssues.setFix_by_date(c.getString(c.getColumnIndex("fix_by_date")));
					projectIssues.setStatus(c.getString(c.getColumnIndex("status")));
					projectIssues.setTags(c.getString(c.getColumnIndex("tags")));
					projectIssues.setPriority(c.getString(c.getColumnIndex("priority")));
					projectIssues.setCreated_date(c.getString(c.getColumnIndex("created_date")));
					projectIssues.setModified_date(c.getString(c.getColumnIndex("modified_date")));
					projectIssues.setIs_deleted(c.getString(c.getColumnIndex("is_deleted")));
					projectIssues.setReferenceId(c.getInt(c.getColumnIndex("reference_id")));
					projectIssues.setImageStamp1(c.getString(c.getColumnIndex("image_stamp1")));
					projectIssues.setImageStamp2(c.getString(c.getColumnIndex("image_stamp2")));
					issueList.add(projectIssues);
				} while (c.moveToNext());
			}
		}
		c.close();
		return issueList;
	}
}
