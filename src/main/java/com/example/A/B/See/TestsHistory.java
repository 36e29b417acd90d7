/*
 * Reads the session and, only for a logged-in user, asks the server for tests/list/ followed by
 * the user id. Because no body is passed, ServerTask sends a GET. handleResponse turns each JSON
 * object into a map keyed by FIELDS and binds them with a SimpleAdapter. A guest, or an empty
 * answer, gets a message dialog instead.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's saved tests, newest first, as the store server keeps them.
 */
public class TestsHistory extends Activity implements ServerTask.Listener
{
	/**
	 * Serves both as the JSON keys read and as the adapter's source keys. Its order must match the
	 * view id array below: date, then test, then result.
	 */
	private static final String[] FIELDS = { "date", "test", "result" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_list);

		SessionManager session = new SessionManager(getApplicationContext());
		// Passing no body makes the request a GET.
		if (session.isLoggedIn())
			new ServerTask(this, this, "Loading history...")
					.execute("tests/list/" + session.getUserDetails().get(SessionManager.KEY_USER_ID));
		else
			showMessage("Please log in to see your tests history");
	}

	private void showMessage(String message)
	{
		new AlertDialog.Builder(this).setTitle("Tests history").setMessage(message)
				.setPositiveButton(android.R.string.yes, null).show();
	}

	@Override
	public void handleResponse(JSONArray list) throws JSONException
	{
		// The list stays without an adapter.
		if (list.length() == 0)
		{
			showMessage("No saved tests yet");
			return;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject test = list.getJSONObject(i);
			// Every field must be in each object, or getString throws before any row is shown.
			Map<String, String> row = new HashMap<String, String>();
			for (String field : FIELDS)
				row.put(field, test.getString(field));
			rows.add(row);
		}
		((ListView) findViewById(R.id.historylist)).setAdapter(new SimpleAdapter(this, rows, R.layout.history_item,
				FIELDS, new int[] { R.id.dateTestTextView, R.id.testTypeTextView, R.id.testResultTextView }));
	}
}
