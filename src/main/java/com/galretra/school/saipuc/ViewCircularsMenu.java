/*
 * Fetches the "Message" type circulars for the stored class and section and lists each one's
 * message, date and subject. Setup and the request happen only when the launching intent has
 * extras, although the toolbar is set in every case. data() POSTs in the background, then fills
 * three parallel lists and binds them to MyAdapterCirculars. Tapping a row opens a custom dialog
 * with that circular's text and subject, which is closed by tapping its image. A JSON parse
 * failure shows a blocking dialog that exits the app.
 */
package com.galretra.school.saipuc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCircularsMenu extends AppCompatActivity {

	/**
	 * Index i refers to the same circular in each list. The click handler reads subjectList by row
	 * position on that basis.
	 */
	ArrayList<String> dateList = new ArrayList<String>();
	ArrayList<String> subjectList = new ArrayList<String>();
	ArrayList<String> message = new ArrayList<String>();
	String idString;
	String schoolCodeString;
	String schoolNameString;
	JSONArray jArray;
	JSONObject jObject;
	ListView grid_view_image_text;	
	String jsonString ;
	String circularString;
	String jsonDate;
	String jsonSubject;
	String jsonMessage;
	String studentClassString;
	String studentSectionString;
	String jsonCircId;
	String circulartype;
	TextView title,messageText;
	ImageView image;
	Toolbar toolbar;
	String urls;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_circulars_menu);
		grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);		
		toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idString = extras.getString("id");
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			schoolCodeString = prefs.getString("school_code",
					"school_code");
			schoolNameString = prefs
					.getString("SCHOOLNAME", "SCHOOLNAME");

			// The intent's "id" is kept only when no "id" preference is stored.
			idString = prefs.getString("id", idString);




			circularString = prefs.getString("jsonurl", "url")+"/json_code_circulars.php";
			// Class and section default to their key names when missing, and those names are then
			// sent as filter values.
			studentClassString = prefs
					.getString("jsonClass", "jsonClass");
			studentSectionString = prefs.getString("jsonSection",
					"jsonSection");
			getSupportActionBar().setTitle(getString(R.string.title));
			// The type is fixed, so this screen only ever requests "Message" circulars.
			circulartype = "Message";
			// Filters go in the query string, each value percent-encoded, for example
			// "?class=10&section=A&type=Message". The POST body still carries "ids".
			urls = prefs.getString("jsonurl", "url")+"/json_code_circulars.php?class="+Uri.encode(studentClassString)+"&section="+Uri.encode(studentSectionString)+"&type="+circulartype;
			// Logs the full request URL, including the class and section filters.
			Log.d("urls",urls);
			
			
			try {
				data();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}

	}

	@Override
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String idIntent=prefs.getString("idd", "idd");
		// Back opens the dashboard when "idd" is "1". For any other value, it closes the screen.
		if(idIntent.equals("1"))
		{
			final Intent intent = new Intent(ViewCircularsMenu.this,
					Studentdashboard.class);
			intent.putExtra("mobile",   prefs.getString("mobile",
					"mobile"));
			// Forwards the same id this screen resolved in onCreate.
			intent.putExtra("id",   idString);
			intent.putExtra("school_code",   prefs.getString("school_code",
					"school_code"));
			intent.putExtra("jsonClass",   prefs.getString("jsonClass",
					"jsonClass"));
			intent.putExtra("jsonSection",   prefs.getString("jsonSection",
					"jsonSection"));
			startActivity(intent);

		} else {
			super.onBackPressed();
		}
	}

	private void data() throws IOException, JSONException {

		final HashMap<String, String> map = new HashMap<String, String>();
		// The single body field "ids" holds a space.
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
					// Any failure returns the exception's text. That text does not parse as JSON,
					// which leads to the error dialog.
					result = e.toString();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Skips all view work if the activity was destroyed during the request.
				if (isDestroyed()) return;
				// Keys are read by index in this order. A missing key throws and ends parsing for
				// the whole response.
				final String jsonKeys[] = { "n_date", "n_sub", "n_mes","n_id" };
				try {

					JSONObject jsonResponse = new JSONObject(result);
					// The array key is "StudentAssignment", the same name the server uses on the
					// assignment screen.
					JSONArray circulars = jsonResponse.getJSONArray("StudentAssignment");
					for (int i = 0; i < circulars.length(); i++) {

						JSONObject circular = circulars
								.getJSONObject(i);

						jsonDate = circular.getString(jsonKeys[0]);
						jsonSubject = circular.getString(jsonKeys[1]);
						jsonMessage = circular.getString(jsonKeys[2]);
						jsonCircId = circular.getString(jsonKeys[3]);

						dateList.add(jsonDate);
						subjectList.add(jsonSubject);
						message.add(jsonMessage);

					}

					View loading_progress_xml= findViewById(R.id.loading_progress_xml);
					// Hidden only on success. After a parse failure, the loading view remains
					// under the dialog.
					loading_progress_xml.setVisibility(View.GONE);

					// The argument order is message, date, then subject.
					MyAdapterCirculars adapter = new MyAdapterCirculars(ViewCircularsMenu.this, message,dateList,subjectList );
					grid_view_image_text = (ListView) ViewCircularsMenu.this.findViewById(R.id.grid_view_image_text);
					grid_view_image_text.setAdapter(adapter);
					grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));			

					grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

							// The adapter's item at this position, turned into text, becomes the
							// dialog's body.
							final String tvShowPicked = String.valueOf(parent.getItemAtPosition(position));
							// The subject comes straight from subjectList at the same position.
							final String subjectPicked = String.valueOf(subjectList.get(position));

							LayoutInflater inflater = LayoutInflater.from(ViewCircularsMenu.this);
							// A new dialog view is inflated on every tap. The passed parent is
							// null because the view is attached through builder.setView.
							View dialog = inflater.inflate(R.layout.custom_dialog_circular, null);
							messageText = (TextView) dialog.findViewById(R.id.message);
							title = (TextView) dialog.findViewById(R.id.circ);
							// These fields are overwritten on each tap, so they always refer to
							// the most recently opened dialog.
							image=(ImageView)dialog.findViewById(R.id.assiging);

							messageText.setText(tvShowPicked);
							title.setText(subjectPicked);

							AlertDialog.Builder builder= new AlertDialog.Builder(ViewCircularsMenu.this); // "this" is context
							builder.setView(dialog);

							final AlertDialog alertDialog = builder.create();
							// The window background is set after create() and before show(), so
							// the custom layout is drawn without the default dialog frame color.
							alertDialog.getWindow().setBackgroundDrawable(new		ColorDrawable(android.graphics.Color.TRANSPARENT));
							alertDialog.show();
							// Tapping the image is a way to close this dialog.
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.dismiss();

								}

							});
						}


					});

				}  catch (JSONException e) {
					// Uses the fully qualified androidx builder because the imported AlertDialog
					// here is the platform class used for the circular dialog.
					final androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(ViewCircularsMenu.this);
					adb.setTitle("Alert!!");
					adb.setMessage("Some thing went wrong");
					adb.setCancelable(false);

					adb.setPositiveButton(" EXIT ",
							new DialogInterface.OnClickListener(){


								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									intent.addFlags(Intent.			FLAG_ACTIVITY_CLEAR_TASK);

									intent
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

									// Finishes this screen and then ends the process with
									// System.exit(0).
									ViewCircularsMenu.this.finish();
									System.exit(0);

								}});


					androidx.appcompat.app.AlertDialog dialog = adb.create();
					dialog.show();
					e.printStackTrace();

				}

			};

		}.execute();

	}



}
