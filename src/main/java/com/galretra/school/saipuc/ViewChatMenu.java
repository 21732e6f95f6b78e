/*
 * Shows the contacts the server returns for chat and opens a chat screen for the one tapped.
 * onCreate does all setup only when the launching intent has extras. It reads stored settings,
 * builds the list URL and the chat endpoints, then calls data(). data() POSTs in the background,
 * parses the "StudentChat" array into three parallel lists, and binds names and images to
 * MyAdapterForChatParent. A tap passes the chosen teacher's id and the stored endpoints to
 * SendChatStu. Any exception during onCreate is only printed, and a JSON parse failure shows a
 * dialog that ends the app.
 */
package com.galretra.school.saipuc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewChatMenu extends AppCompatActivity {

	String schoolNameString;
	String schoolCodeString;
	/**
	 * Filled together in onPostExecute, so a list position selects the same contact in each of the
	 * three lists.
	 */
	ArrayList<String> teacherIds = new ArrayList<String>();
	ArrayList<String> teacherNames = new ArrayList<String>();
	ArrayList<String> imageArray = new ArrayList<String>();
	ListView grid_view_image_text;	
	String jsonString ;
	String urls;
	String jsonTeacherName;
	String jsonTeacherId;
	String jsonTeacherImage;
	String tvShowPicked;
	Toolbar toolbar;
	String studentId;
	String studentClassString;
	String studentSectionString;
	String jsonTeacherChatView;
	String jsonTeacherChatSend;
	String jsonParentChatSend;
	String studentYearString;
	String exammarks;
	String app_exam;
	String jsonSchoolName;

	String jsonYear;
	String jsonExamTotal;
	String intentclass;
	String intentsection;
	String jsonClass;
	String jsonExamType;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_chat_menu);
         try {
         	Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// This value is only a fallback. It is replaced below by the stored "id"
				// preference whenever that key exists.
				studentId = extras.getString("id");
				intentclass = extras.getString("class");
				intentsection = extras.getString("section");
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				schoolCodeString = prefs.getString("school_code", "school_code");
				schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

				// Class and section default to an empty string when they are not stored.
				studentClassString = prefs.getString("jsonClass", "");
				studentSectionString = prefs.getString("jsonSection", "");
				studentYearString = prefs.getString("jsonYear", "jsonYear");
				exammarks = prefs.getString("exammarks", "exammarks");
				app_exam = prefs.getString("app_exam", "app_exam");
				studentId = prefs.getString("id", studentId);
				// Both chat endpoints share the stored base URL and are forwarded unchanged to
				// SendChatStu on a tap.
				jsonTeacherChatView = prefs.getString("jsonurl", "url") + "/json_chat_view.php";
				jsonTeacherChatSend = prefs.getString("jsonurl", "url") + "/ChatStartApp";
				// Read directly as a stored full value, not built from the base URL.
				jsonParentChatSend = prefs.getString("PARENTCHATSEND", "PARENTCHATSEND");
				grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
				toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
				setSupportActionBar(toolbar);
				toolbar.setTitleTextColor(Color.WHITE);
				getSupportActionBar().setHomeButtonEnabled(true);
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				getSupportActionBar().setTitle(getString(R.string.title));
				urls = prefs.getString("jsonurl", "url") + "/teacherChatView.php";
				// Spaces and plus signs are percent-encoded, so a base of "my school" yields
				// "my%20school/teacherChatView.php".
				urls = urls.replace(" ", "%20");
				urls = urls.replace("+", "%2B");
				// Called inside the extras check, so without extras no request is made and the
				// list stays empty.
				data();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String idIntent=prefs.getString("idd", "idd");
		// For "1", Studentdashboard gets the current studentId plus stored details. Each stored
		// value defaults to its own key name when missing.
		if (idIntent.equals("1")) {
			Intent intent = new Intent(
					ViewChatMenu.this, Studentdashboard.class);
			intent.putExtra("mobile",   prefs.getString("mobile",
					"mobile"));

			intent.putExtra("id",   studentId);

			intent.putExtra("jsonClass",   prefs.getString("jsonClass",
					"jsonClass"));
			intent.putExtra("jsonSection",   prefs.getString("jsonSection",
					"jsonSection"));
			intent.putExtra("school_code",   prefs.getString("school_code",
					"school_code"));
			startActivity(intent);

		}else{
			// Any other "idd", including a missing one, opens the admin dashboard.
			startActivity(new Intent(ViewChatMenu.this,
					DashBoardAdmin.class));
		}

	}




	private void data() throws IOException, JSONException {

		final HashMap<String, String> map = new HashMap<String, String>();
		// The request body is the single field "ids" with a space as its value.
		map.put("ids"," ");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result;
				try {
					HttpRequest req = new HttpRequest(
							urls);

					result = req.prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
				} catch (Exception e) {
					// Failures become the exception's text, which is not a JSON object, so the
					// parse below then throws and the error dialog appears.
					result = e.toString();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Drops the result if the activity was destroyed while the request was running.
				if (isDestroyed()) return;

				// Keys are read by index: 0 is the name, 1 is the id and 2 is the image value.
				final String jsonKeys[] = {"t_fname","teach_id", "final_file" };
				try {

					JSONObject jsonResponse = new JSONObject(result);
					JSONArray teachers = jsonResponse.getJSONArray("StudentChat");
					for (int i = 0; i < teachers.length(); i++) {

						JSONObject teacher = teachers
								.getJSONObject(i);

						jsonTeacherName = teacher.getString(jsonKeys[0]);
						jsonTeacherId = teacher.getString(jsonKeys[1]);
						jsonTeacherImage = teacher.getString(jsonKeys[2]);

						// teacherNames receives t_fname values and teacherIds receives teach_id values.
						// Index i refers to the same contact in all three lists.
						teacherNames.add(jsonTeacherName);
						teacherIds.add(jsonTeacherId);
						imageArray.add(jsonTeacherImage);

					}


					// The adapter gets only names and images. Ids stay in teacherIds and are looked
					// up by position when a row is clicked.
					MyAdapterForChatParent adapter = new MyAdapterForChatParent(
							ViewChatMenu.this,teacherNames,imageArray	 );
					// Hidden only after a successful parse. On failure, the progress view stays
					// behind the dialog.
					grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
					View loading_progress_xml= findViewById(R.id.loading_progress_xml);
					loading_progress_xml.setVisibility(View.GONE);
					grid_view_image_text.setAdapter(adapter);
					// Shown instead of the list when the server returns no contacts.
					grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));

					grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							tvShowPicked = String.valueOf(parent.getItemAtPosition(position));

							Intent intent = new Intent(ViewChatMenu.this, SendChatStu.class);

							Bundle b = new Bundle();
							// The position is valid for teacherIds because it has the same length as
							// teacherNames, which backs the adapter.
							b.putString("TEACHERID", teacherIds.get(position));
							b.putString("TEACHERCHATVIEW", jsonTeacherChatView);
							b.putString("TEACHERCHATSEND",jsonTeacherChatSend);
							b.putString("PARENTCHATSEND", jsonParentChatSend);
							// studentId is the stored "id" when present, otherwise the launching
							// intent's "id".
							b.putString("id",studentId);
							b.putString("STUNAME", teacherNames.get(position));
							b.putString("SCHOOLNAME", schoolNameString);
							b.putString("SCHOOLCODE", schoolCodeString);

							intent.putExtras(b);

							startActivity(intent);
						}

					});

				} catch (JSONException e) {
					final AlertDialog.Builder adb = new AlertDialog.Builder(ViewChatMenu.this);
					adb.setTitle("Alert!!");
					adb.setMessage("Some thing went wrong");
					adb.setCancelable(false);

					adb.setPositiveButton(" EXIT ",
							new DialogInterface.OnClickListener(){


								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									// Opens the home launcher, finishes this screen, then
									// System.exit(0) ends the whole process, so nothing after this
									// runs.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									intent.addFlags(Intent.			FLAG_ACTIVITY_CLEAR_TASK);

									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									ViewChatMenu.this.finish();
									System.exit(0);

								}});


					AlertDialog dialog = adb.create();
					dialog.show();
					e.printStackTrace();

				}

			};

		}.execute();

	}



}
