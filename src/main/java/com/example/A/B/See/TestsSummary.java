/*
 * Shows the finished test's name and result from the intent extras, and wires four buttons. Save
 * posts the user id, test and result to tests/add, and only for a logged-in user. "Test again"
 * picks the test screen from the test name. The other two buttons return to the menus.
 * handleResponse only reports the outcome of the save in a toast.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;

/**
 * Where each vision test ends: shows its result, saves it for a signed-in user, and leads on.
 */
public class TestsSummary extends Activity implements ServerTask.Listener
{
	/**
	 * Checked at each click, so the login state at press time decides whether to save.
	 */
	private SessionManager m_session;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tests_summary);
		m_session = new SessionManager(getApplicationContext());

		// Both are final because the click listeners capture them. The retry button calls equals
		// on test, so the "test" extra must be present.
		final String test = getIntent().getStringExtra("test");
		final String result = getIntent().getStringExtra("result");
		((TextView) findViewById(R.id.summaryTextView)).setText(test + "\n\n" + result);

		findViewById(R.id.saveTestResultButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_session.isLoggedIn())
				{
					new ServerTask(TestsSummary.this, TestsSummary.this, "Saving...",
							"userId", m_session.getUserDetails().get(SessionManager.KEY_USER_ID),
							"test", test, "result", result).execute("tests/add");
				}
				else
				{
					new AlertDialog.Builder(TestsSummary.this).setTitle("Login needed")
							.setMessage("Please log in to save your test results")
							.setPositiveButton(android.R.string.yes, null)
							.setIcon(android.R.drawable.ic_dialog_alert).show();
				}
			}
		});

		findViewById(R.id.examinedAgainButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Amsler Grid is the fallback: any name other than "Color Blindness" or "Near
				// Vision" reopens AmslerGridTest.
				Class<?> testClass = AmslerGridTest.class;
				if (test.equals("Color Blindness"))
					testClass = ColorBlindnessExam.class;
				else if (test.equals("Near Vision"))
					testClass = NearVisionTest.class;
				// This screen stays on the back stack under the new test.
				startActivity(new Intent(TestsSummary.this, testClass));
			}
		});

		findViewById(R.id.backToVisionTestsMenuButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TestsSummary.this, VisionTestsMenu.class));
			}
		});

		findViewById(R.id.backToMainMenuButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TestsSummary.this, MainMenu.class));
			}
		});
	}

	/**
	 * A failed request reaches no toast at all, because ServerTask's empty string fails to parse
	 * before this is called.
	 */
	@Override
	public void handleResponse(JSONArray list)
	{
		// The server answers [] for a user it does not know.
		Toast.makeText(this, list.length() == 0 ? "The result was not saved" : "Test result saved",
				Toast.LENGTH_SHORT).show();
	}
}
