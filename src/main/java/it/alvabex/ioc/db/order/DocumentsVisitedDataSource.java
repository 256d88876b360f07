/*
 * Tracks, per agent, which document codes have been seen and read, in the documents_visited table
 * of the order database. Every method reads the agent code from default shared preferences and
 * keys rows by that user plus the document code. A visited value of "0" marks a document as seen
 * and "1" marks it as read. setDocumentRead only updates an existing row, so one of the inserting
 * methods must create the row first. setDocumentSeen checks for an existing row before inserting,
 * so repeated calls add no duplicates.
 */
package it.alvabex.ioc.db.order;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentsVisitedDataSource extends OrderDBDataSource {

    private SharedPreferences preference;
    private final String TABLE_NAME = "documents_visited";

    public DocumentsVisitedDataSource(Context ctx)
    {
        super(ctx);
        preference = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public long setDocumentVisited(String code)
    {
        // An unset agent code falls back to an empty string, and the row is then stored under that
        // user value.
        String user = preference.getString(context.getString(R.string.agent_code_key), "");
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("code", code);
        values.put("visited", "1");
        // Inserts without checking for an existing row, so repeated calls can add duplicates;
        // returns the new row id, or -1 if the insert fails.
        return getDatabase().insert(TABLE_NAME, null, values);
    }

    public long insertNewDocument(String code)
    {
        String user = preference.getString(context.getString(R.string.agent_code_key), "");
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("code", code);
        values.put("visited", "0");
        return getDatabase().insert(TABLE_NAME, null, values);
    }

    public long setDocumentRead(String code)
    {
        String user = preference.getString(context.getString(R.string.agent_code_key), "");
        ContentValues values = new ContentValues();
        values.put("visited", "1");
        // Matches on agent and code, so only this agent's row for this code is marked visited.
        // Returns the number of rows changed.
        return getDatabase().update(TABLE_NAME, values, "user=? and code=?", new String[]{user, String.valueOf(code)});
    }

    public long setDocumentSeen(String code)
    {
        // Returns 0 without writing when this agent already has a row for the code, or when the
        // code is null or "0".
        if(!isDocumentSeenOrRead(code))
        {
            String user = preference.getString(context.getString(R.string.agent_code_key), "");
            ContentValues values = new ContentValues();
            values.put("user", user);
            values.put("code", code);
            values.put("visited", "0");
            return getDatabase().insert(TABLE_NAME, null, values);
        }
        else
            return 0;
    }

    private boolean isDocumentSeenOrRead(String docCode)
    {
        boolean result = false;
        // Null and "0" count as already recorded, so setDocumentSeen never stores them.
        if (docCode==null || docCode.equals("0"))
            return true;
        String agentCode = preference.getString(context.getString(R.string.agent_code_key), "");
        String[] params = {agentCode, docCode};
        List<String> cols = new ArrayList<>();
        cols.add("code");
        String[] colsStr = cols.toArray(new String[cols.size()]);
        String where = "user = ? and code = ?";
        Cursor cursor = getDatabase().query(TABLE_NAME, colsStr, where, params, null, null, null);
        if (cursor.getCount()>0)
            result = true;
        cursor.close();
        return result;
    }
}
