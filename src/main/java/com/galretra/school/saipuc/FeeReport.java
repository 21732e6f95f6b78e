/*
 * Shows one student's fee totals, paid amounts and balances in seven TextViews. onCreate takes the
 * school code from preferences and the school name and student id from the intent extras. It then
 * starts two background requests: data2 fills the totals, paid amounts and other amount from the
 * stored base URL, and data fills the two balances from a fixed endpoint. The two tasks write to
 * separate views, so their results do not overwrite each other. Only the balance request shows an
 * exit dialog when its response cannot be parsed.
 */
package com.galretra.school.saipuc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeReport extends AppCompatActivity {

    String schoolCodeString, schoolIdString, schoolNameString, jsonFeeRep;

    TextView totalfee, paidfee, balancefee, totalTransfee, paidTransfee, balanceTransfee, othAmount;
    String jsonfeeTot, jsonpaidaa, amount, jsonTransFeetot, jsonTransPaida;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_report);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The school code comes from preferences, not from the extras, and defaults to the
            // literal "School_code".
            schoolCodeString = schoolCodeString = PreferenceManager.getDefaultSharedPreferences(this).getString("school_code", "School_code");
            schoolNameString = bundle.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = bundle.getCharSequence("STUDENTID").toString();
            jsonFeeRep = bundle.getCharSequence("FEE").toString();

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            totalfee = (TextView) findViewById(R.id.totamt);
            paidfee = (TextView) findViewById(R.id.paidamt);
            balancefee = (TextView) findViewById(R.id.balamt);
            totalTransfee = (TextView) findViewById(R.id.totamtt);
            paidTransfee = (TextView) findViewById(R.id.paidamtt);
            balanceTransfee = (TextView) findViewById(R.id.balamtt);
            othAmount = (TextView) findViewById(R.id.amt);

            totalfee = (TextView) findViewById(R.id.totamt);
            paidfee = (TextView) findViewById(R.id.paidamt);
            balancefee = (TextView) findViewById(R.id.balamt);
            totalTransfee = (TextView) findViewById(R.id.totamtt);
            paidTransfee = (TextView) findViewById(R.id.paidamtt);
            balanceTransfee = (TextView) findViewById(R.id.balamtt);


            try {
                // With execute(), both tasks share AsyncTask's serial executor. The data2 request
                // finishes before the data request starts, and their results post to the main
                // thread in that order.
                data2 ();
                data();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void data2() throws IOException, JSONException {
        Map<String, String> data = new HashMap<>();
        data.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(Void[] params) {
                String result;
                try {
                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(FeeReport.this);
                    // The student id is appended unencoded. As in data(), the POST body holds only
                    // the placeholder "ids" entry.
                    result = new HttpRequest(preference.getString("jsonurl", "url") + "/json_admin_student_fee.php?studentid=" + schoolIdString).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // The whole response is logged. On a network failure this is the exception text,
                // because doInBackground returns that in place of a body.
                Log.d("result Fee Rep", result);
                // Index 0 ("fee") fills the total fee and index 1 ("t_fee") the transport total.
                // The same "p_amt" key is then read from both paid arrays.
                String tag_json_data[] = {"fee","t_fee"};
                String tag_json_data_paid[] = {"p_amt"};
                String tag_json_data_Balance[] = {"amount"};
                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray = null;
                    jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("Total");
                    // Each pass overwrites the fields, so the last entry wins. With an empty array
                    // the field keeps its earlier value, which is null on first load, and
                    // setText(null) shows empty text.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject Jsonobject = jsonArray.getJSONObject(a);
                        jsonfeeTot = Jsonobject.getString(tag_json_data[0]);
                        jsonTransFeetot = Jsonobject.getString(tag_json_data[1]);
                    }

                    totalfee.setText(jsonfeeTot);
                    totalTransfee.setText(jsonTransFeetot);


                    // The arrays are read in sequence. If one is missing, the JSONException skips
                    // every later setText, but the values already shown stay on screen.
                    JSONArray jsonArraypaid = jsonObject.getJSONArray("paidFee");
                    for (int a = 0; a < jsonArraypaid.length(); a++) {
                        JSONObject Jsonobject = jsonArraypaid.getJSONObject(a);
                        jsonpaidaa = Jsonobject.getString(tag_json_data_paid[0]);
                    }

                    paidfee.setText(jsonpaidaa);

                    JSONArray jsonArraypaidTrans = jsonObject.getJSONArray("paidFeeTrans");
                    for (int a = 0; a < jsonArraypaidTrans.length(); a++) {
                        JSONObject Jsonobject = jsonArraypaidTrans.getJSONObject(a);
                        jsonTransPaida = Jsonobject.getString(tag_json_data_paid[0]);
                    }

                    paidTransfee.setText(jsonTransPaida);


                    JSONArray jsonArrayBalance = jsonObject.getJSONArray("Balance");
                    for (int a = 0; a < jsonArrayBalance.length(); a++) {
                        JSONObject Jsonobject = jsonArrayBalance.getJSONObject(a);
                        amount = Jsonobject.getString(tag_json_data_Balance[0]);
                    }
                    othAmount.setText(amount);

                } catch (JSONException e) {
                    // This task only logs the failure, and the views keep their layout defaults.
                    // The balance task below shows a dialog instead.
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    private void data() throws IOException, JSONException {
        Map<String, String> data = new HashMap<>();
        data.put("ids", " ");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result;
                try {
                    // The host and path are fixed here, not read from the "jsonurl" preference,
                    // and both query values are appended unencoded.
                    result = new HttpRequest("https://www.college.example/portal/apptest/takingBalanceOverallTrans.php?school_code=" + schoolCodeString + "&studentid=" +schoolIdString).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    result = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Once the activity is destroyed, neither the balances nor the dialog are touched.
                if (isDestroyed()) return;

                try {
                    JSONObject jsonObject;
                    JSONArray jsonArray = null;
                    jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject Jsonobject = jsonArray.getJSONObject(a);
                        // "balance" goes to the transport balance view and "balance1" to the fee
                        // balance view. With several entries, the last one's values remain.
                        String balanceT = Jsonobject.getString("balance");
                        balanceTransfee.setText(balanceT);

                        String balance = Jsonobject.getString("balance1");
                        balancefee.setText(balance);

                    }

                } catch (JSONException e) {
                    Log.d("json error", String.valueOf(e));
                    new AlertDialog.Builder(FeeReport.this)
                            .setTitle("Alert!!")

                            .setMessage("Some thing went wrong")
                            .setCancelable(false)

                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {

                                // The EXIT button sends the user to the home screen without
                                // finish(), so this activity stays in its task.
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent k = new Intent(Intent.ACTION_MAIN);
                                    k.addCategory(Intent.CATEGORY_HOME);
                                    k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(k);
                                }
                            })
                            .create().show();
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

}
