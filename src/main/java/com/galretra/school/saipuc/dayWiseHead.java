package com.galretra.school.saipuc;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collections of one fee head on one date (extras SCHOOLCODE, DATE, HEAD from FeeRepAdmin),
 * one row per receipt.
 */
public class dayWiseHead extends ServerListActivity {

    @Override
    String url() {
        Bundle extras = getIntent().getExtras();
        String urls = prefs.getString("jsonurl", "url") + "/dayWiseHead.php?school_code=" + extras.getString("SCHOOLCODE")
                + "&date=" + extras.getString("DATE") + "&head=" + extras.getString("HEAD");
        return urls.replace(" ", "%20").replace("+", "%2B");
    }

    @Override
    String arrayKey() {
        return "collection";
    }

    @Override
    void addRow(JSONObject row) throws JSONException {
        rows.add(row.getString("receipt") + "  " + row.getString("student_name") + " (" + row.getString("class") + " "
                + row.getString("section") + ")\n" + row.getString("amount") + "  " + row.getString("mode"));
    }
}
