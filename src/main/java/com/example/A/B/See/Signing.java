/*
 * Decides in onCreate, from the "caller" extra, whether to sign in or to sign up. For sign-in it
 * posts the e-mail and password extras at once and sets no layout, so only the progress dialog and
 * any alert appear. For sign-up it builds the form, keeps the picked birth date in m_birthDate,
 * and posts only after validSignUpParams passes. Both requests answer through handleResponse: an
 * empty array gives an alert, and otherwise the first object becomes the session and MainMenu
 * opens in place of this screen.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in or up with the store server, as the "caller" extra says, and opens MainMenu
 * with the session of the user that the server answers with.
 */
public class Signing extends Activity implements ServerTask.Listener
{
	/**
	 * Created in onCreate and filled only by handleResponse, from the server's answer.
	 */
	private SessionManager m_session;
	/**
	 * True only when the extra is exactly "SignIn"; an absent extra means sign-up. handleResponse
	 * reads it again to choose which failure it reports.
	 */
	private boolean m_signIn;
	/**
	 * yyyy-MM-dd, or null until a date is picked.
	 */
	private String m_birthDate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_session = new SessionManager(getApplicationContext());
		// Calling equals on the literal keeps a missing extra from throwing; it just gives false.
		m_signIn = "SignIn".equals(getIntent().getStringExtra("caller"));

		if (m_signIn)
		{
			// The return below skips the form setup, so the sign-up widgets are never looked up in
			// this mode.
			new ServerTask(this, this, "Signing in...", "email", getIntent().getStringExtra("E-Mail"),
					"password", getIntent().getStringExtra("Password")).execute("user/signIn");
			return;
		}

		setContentView(R.layout.sign_up);
		final TextView birthDateTextView = (TextView) findViewById(R.id.datePickerTextView);
		birthDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(Signing.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker counts months from 0.
						m_birthDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
						birthDateTextView.setText("Birth date: " + m_birthDate);
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure an alert is already shown and no request is sent.
				if (validSignUpParams())
				{
					// Keys and values alternate, and ServerTask packs each pair into one JSON
					// object. m_birthDate cannot be null here, because validSignUpParams checks
					// it.
					new ServerTask(Signing.this, Signing.this, "Signing up...",
							"firstName", text(R.id.nameEditText), "lastName", text(R.id.LastNameEditText),
							"email", text(R.id.eMailEditText2), "password", text(R.id.passwordEditText2),
							"birthDate", m_birthDate).execute("user/signUp");
				}
			}
		});
	}

	/**
	 * Returns the text as typed, untrimmed, so passwords are compared and sent exactly as entered.
	 */
	private String text(int editTextId)
	{
		return ((EditText) findViewById(editTextId)).getText().toString();
	}

	/**
	 * Checks the fields in the form's order, so at most one alert appears per call.
	 */
	private boolean validSignUpParams()
	{
		// The confirmation field is in the list, so an empty confirmation is reported as empty
		// before any mismatch is checked.
		int[] fields = { R.id.nameEditText, R.id.LastNameEditText, R.id.eMailEditText2, R.id.passwordEditText2,
				R.id.confirmPassEditText };
		for (int field : fields)
		{
			// A field holding only spaces counts as empty, but the untrimmed text is what gets
			// sent.
			if (text(field).trim().isEmpty())
			{
				// The hint names the field: a field hinted H gives the title "Invalid H" and the
				// message "H is empty!".
				String name = ((EditText) findViewById(field)).getHint().toString();
				return alert("Invalid " + name, name + " is empty!", null);
			}
		}
		if (!text(R.id.passwordEditText2).equals(text(R.id.confirmPassEditText)))
			return alert("Invalid Password", "The passwords are not the same!", null);
		if (m_birthDate == null)
			return alert("Invalid Birth Date", "Please pick your birth date", null);
		return true;
	}

	/**
	 * Shows an alert in MainActivity's style and returns false.
	 */
	private boolean alert(String title, String message, DialogInterface.OnClickListener onOk)
	{
		// A null onOk lets the button just close the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.yes, onOk)
				.setIcon(android.R.drawable.ic_dialog_alert).show();
		return false;
	}

	@Override
	public void handleResponse(JSONArray list) throws JSONException
	{
		// The server answers an empty array for wrong credentials when signing in, and for a taken
		// e-mail when signing up.
		if (list.length() == 0)
		{
			if (m_signIn)
			{
				// Back to the sign-in form.
				alert("Sign in failed", "Wrong E-Mail or Password", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}
			else
			{
				// The form stays open, with its fields kept, so the e-mail can be changed and sent
				// again.
				alert("Sign up failed", "This E-Mail is already registered", null);
			}
			return;
		}

		// Only the first object is read. A missing key makes getString throw, and ServerTask
		// catches and logs that, so no session is made.
		JSONObject user = list.getJSONObject(0);
		m_session.createLoginSession(user.getString("userId"), user.getString("firstName"),
				user.getString("lastName"), user.getString("email"), user.getString("age"));
		startActivity(new Intent(this, MainMenu.class));
		// Removes this screen from the back stack, so Back from MainMenu does not return to the
		// form.
		finish();
	}
}
