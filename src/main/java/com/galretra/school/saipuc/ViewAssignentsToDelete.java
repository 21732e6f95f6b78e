/*
 * Loads assignment records from the server and lists them through MyAdapterForAssignDelete.
 * onCreate reads stored settings, builds the endpoint URL and calls data(), which POSTs in the
 * background and, on the main thread, parses the "StudentAssignment" array into six parallel lists
 * that feed the adapter. Pull-to-refresh restarts the activity so the lists start empty again.
 * Back opens the teacher dashboard when the stored "idd" is "4" and the admin dashboard otherwise.
 * A response that cannot be parsed as the expected JSON shows a blocking dialog instead of the
 * list.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAssignentsToDelete extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The six lists below are filled together, one entry each per record, so index i refers to the
	 * same assignment in all of them.
	 */
	ArrayList<String> classArray = new ArrayList<String>();
	ArrayList<String> sectionArray = new ArrayList<String>();
	ArrayList<String> subjectArray = new ArrayList<String>();
	ArrayList<String> dateArray = new ArrayList<String>();
	ArrayList<String> idArray = new ArrayList<String>();
	ArrayList<String> messageArray = new ArrayList<String>();
	String schoolCodeString;
	String schoolNameString;
	ListView grid_view_image_text;
	String jsonString ;
	String urls;
	String jsonClass;
	String jsonSection;
	String jsonSubject;
	String jsonId;
	String tvShowPicked;
	String jsonDate;
	String jsonAss;
	String delete_assign_app;
	Toolbar toolbar;
	SwipeRefreshLayout mSwipeRefreshLayout;
	String studentClassString;
	String studentSectionString;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_assignents_to_delete);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When a key is missing, getString returns the default, which here is the key name itself.
		schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
		schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
		// Passed to the adapter unchanged.
		delete_assign_app = prefs.getString("delete_assign_app", "delete_assign_app");

		Log.d("delete", delete_assign_app);
		grid_view_image_text = findViewById(R.id.grid_view_image_text);
		toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.title));
		// With no stored "jsonurl", this becomes "url/json_code_assignment_view.php".
		urls = prefs.getString("jsonurl", "url") + "/json_code_assignment_view.php";
		try {
			// data() only starts the background task and returns at once; the list is filled later
			// in onPostExecute.
			data();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing "idd" yields the text "idd", which is not "4", so that case opens the admin
		// dashboard.
		final String idIntent=prefs.getString("idd", "idd");

		if (idIntent.equals("4")) {
			startActivity(new Intent(ViewAssignentsToDelete.this,
					DashBoardTeacher.class));
		} else {
			startActivity(new Intent(ViewAssignentsToDelete.this,
					DashBoardAdmin.class));

		}

	}

	@Override
	public void onRefresh() {
		// Finishing and relaunching the same intent gives a fresh instance with empty lists and a
		// new request, instead of appending a second copy of every record to the current lists.
		final Intent intent = getIntent();
	    finish();
	    startActivity(intent);
	}

	private void data() throws IOException, JSONException {
		final HashMap<String, String> map = new HashMap<String, String>();
		// The POST body carries a single field, "ids", whose value is one space.
		map.put("ids", " ");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result;
				try {
					HttpRequest req = new HttpRequest(urls);
					// Runs off the main thread. Any exception is turned into its text and
					// returned, so onPostExecute always receives a string.
					result = req.prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
				} catch (Exception e) {
					result = e.toString();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// If the activity was destroyed while the request ran, for example after a refresh
				// relaunched it, the result is dropped before any view is touched.
				if (isDestroyed()) return;
				// The order matters: the reads below take index 0 to 5 in this order.
				final String jsonKeys[] = { "class", "section", "sub", "ass", "date",
						"id", };
				try {

					JSONObject jsonResponse = new JSONObject(result);
					JSONArray assignments = jsonResponse.getJSONArray("StudentAssignment");
					for (int i = 0; i < assignments.length(); i++) {

						JSONObject assignment = assignments
								.getJSONObject(i);

						jsonClass = assignment.getString(jsonKeys[0]);
						jsonSection = assignment.getString(jsonKeys[1]);
						jsonSubject = assignment.getString(jsonKeys[2]);
						jsonAss = assignment.getString(jsonKeys[3]);
						jsonDate = assignment.getString(jsonKeys[4]);
						// A record missing any of these keys throws JSONException and ends the
						// loop. Records added before that stay in the lists, but no adapter is
						// set.
						jsonId = assignment.getString(jsonKeys[5]);

						classArray.add(jsonClass);
						sectionArray.add(jsonSection);
						subjectArray.add(jsonSubject);
						messageArray.add(jsonAss);
						dateArray.add(jsonDate);
						idArray.add(jsonId);


					}
					        // Stops the spinner that the pull gesture started.
					        if (mSwipeRefreshLayout.isRefreshing()) {
                  					  mSwipeRefreshLayout.setRefreshing(false);
			}
					ArrayAdapter<String> adapter = new MyAdapterForAssignDelete(
                       					 ViewAssignentsToDelete.this,classArray,sectionArray,subjectArray,dateArray,schoolNameString,schoolCodeString,idArray,messageArray ,delete_assign_app );
					
						grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);

					View loading_progress_xml= findViewById(R.id.loading_progress_xml);
					// The progress view is hidden only on success. When parsing fails, it stays
					// visible behind the dialog.
					loading_progress_xml.setVisibility(View.GONE);
					grid_view_image_text.setAdapter(adapter);
					// When the array is empty, the emptyElement view is shown in place of the
					// list.
					grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
					adapter.notifyDataSetChanged();

					grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

						}

					});

				} catch(JSONException e){

					final AlertDialog.Builder adb = new 		AlertDialog.Builder(ViewAssignentsToDelete.this);
					adb.setTitle("Alert!!");
					adb.setMessage("Some thing went wrong");
					adb.setCancelable(false);

					adb.setPositiveButton(" EXIT ",
							new DialogInterface.OnClickListener(){


								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									// The button opens the home launcher in a new, cleared task.
									// This activity is not finished here.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									intent.addFlags(Intent.			FLAG_ACTIVITY_CLEAR_TASK);

									intent
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);




								}});


					AlertDialog dialog = adb.create();
					dialog.show();
					e.printStackTrace();
					e.printStackTrace();
				}

			};

		}.execute();

	}

}
