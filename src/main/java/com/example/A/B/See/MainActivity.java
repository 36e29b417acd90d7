/*
 * Acts as the entry screen: when the session reports neither a logged-in user nor a guest it shows
 * a sign-in form, otherwise it starts MainMenu at once. From the form, Continue as Guest sets the
 * guest flag and opens MainMenu, Sign Up opens Signing with caller "SignUp", and Sign In shows or
 * hides the credential panel. Enter runs validSignInParams and, only if it passes, sends both
 * field values to Signing with caller "SignIn". The literal strings "E-Mail" and "Password" act as
 * placeholder labels, and they are shared by the initial setText calls, the focus listeners and
 * validation.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {

	private SessionManager m_session;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    // Created before the login check below, and captured by the guest listener.
	    m_session = new SessionManager(getApplicationContext());
		
	    // Only a user who is neither logged in nor a guest sees the form; if either flag is set,
	    // the else branch goes straight to MainMenu.
	    if (!m_session.isLoggedIn() && !m_session.isGuest())
	    {
		    setContentView(R.layout.activity_main);

			final EditText eMaileditText = (EditText)findViewById(R.id.eMailEditText);
			// The field's own text doubles as its label, and the focus listener and
			// validSignInParams compare against this exact string, so all three must change
			// together.
			eMaileditText.setText("E-Mail");
			
			final EditText passwordeditText = (EditText)findViewById(R.id.passwordEditText);
			passwordeditText.setText("Password");
			
			Button continueAsGuest = (Button)findViewById(R.id.ContinueAsGuest);
			continueAsGuest.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Collapses the sign-in panel if it is showing before this screen is left.
					if (((RelativeLayout) findViewById(R.id.relativeLayout)).getVisibility() == View.VISIBLE)
					{
						((RelativeLayout) findViewById(R.id.relativeLayout)).setVisibility(View.INVISIBLE);
					}
					// The flag is set before MainMenu starts, because MainMenu reads isGuest to
					// pick its title and its action items.
					m_session.setIsGuest(true);
					Intent intent = new Intent(MainActivity.this, MainMenu.class);
					startActivity(intent);
				}
			});
			
			Button signInButton = (Button)findViewById(R.id.SignIn);
			signInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts as a toggle: INVISIBLE becomes VISIBLE, and any other state, including
					// GONE, becomes INVISIBLE.
					if (((RelativeLayout) findViewById(R.id.relativeLayout)).getVisibility() == View.INVISIBLE)
					{	
						((RelativeLayout) findViewById(R.id.relativeLayout)).setVisibility(View.VISIBLE);
					}
					else
					{
						((RelativeLayout) findViewById(R.id.relativeLayout)).setVisibility(View.INVISIBLE);
					}
				}
			});
			
			Button signUpButton = (Button)findViewById(R.id.SignUp);
			signUpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						if (((RelativeLayout) findViewById(R.id.relativeLayout)).getVisibility() == View.VISIBLE)
						{
							((RelativeLayout) findViewById(R.id.relativeLayout)).setVisibility(View.INVISIBLE);
						}
						Intent intent = new Intent(MainActivity.this, Signing.class);
						// The "caller" extra tells Signing which flow started it, and sign-up
						// passes no credentials.
						intent.putExtra("caller", "SignUp");
						startActivity(intent);
				}
			});
			
			Button enterButton = (Button)findViewById(R.id.enterButton);
			enterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// When validation fails nothing is started, since validSignInParams has
						// already shown an alert.
						if ((MainActivity.this.validSignInParams()))
						{
							
							Intent intent = new Intent(MainActivity.this, Signing.class);
							intent.putExtra("caller", "SignIn");
							// These extra keys, "E-Mail" and "Password", are the names the
							// receiving activity must read.
							intent.putExtra("E-Mail", ((EditText) findViewById(R.id.eMailEditText)).getText().toString());
							intent.putExtra("Password", ((EditText) findViewById(R.id.passwordEditText)).getText().toString());
							startActivity(intent);
						}
				}
			});
			
			// Placeholder text is cleared on focus and restored when left empty
			eMaileditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    public void onFocusChange(View v, boolean hasFocus) 
			    {
					// Any text equal to the label counts as the label: a user who actually types
					// "E-Mail" will see it cleared the next time the field gains focus.
					if(!hasFocus) {
			        	if (eMaileditText.getText().toString().equals(""))
			        		eMaileditText.setText("E-Mail");			            
			        }
					else 
					{
			        	if ( eMaileditText.getText().toString().equals("E-Mail"))
			        		eMaileditText.setText("");	
			        }
			    }
			});	
			passwordeditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    public void onFocusChange(View v, boolean hasFocus) 
			    {
					// Same pattern for the password field, so the word "Password" shows as plain
					// field text until the field is focused.
					if(!hasFocus) {
			        	if (passwordeditText.getText().toString().equals(""))
			        		passwordeditText.setText("Password");			            
			        }
					else 
					{
			        	if ( passwordeditText.getText().toString().equals("Password"))
			        		passwordeditText.setText("");	
			        }
			    }
			});

			getActionBar().setDisplayHomeAsUpEnabled(true);
	    }
	    else
	    {
	    	// In this branch no content view is set, and the activity only hands off to MainMenu.
	    	Intent intent = new Intent(MainActivity.this, MainMenu.class);
			startActivity(intent);
	    }
	}
	
	/**
	 * Whitespace-only input, or the placeholder text itself, counts as empty. E-Mail is checked
	 * first, so at most one alert appears per call.
	 */
	private boolean validSignInParams()
	{
		// Returns true only if both checks pass; for example, e-mail "a@b" with password "  "
		// passes the first check, then fails the trimmed check and shows "Empty Password!".
		boolean valid = true;
		if (((EditText) findViewById(R.id.eMailEditText)).getText().toString().trim().isEmpty()
				|| ((EditText) findViewById(R.id.eMailEditText)).getText().toString().equals("E-Mail"))
		{
			new AlertDialog.Builder(this)
		    .setTitle("Invalid E-Mail")
		    .setMessage("E-Mail is empty!")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        // The OK listener does nothing, so pressing it only dismisses the dialog.
		        public void onClick(DialogInterface dialog, int which) { 
		        }
		     })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
			valid = false;
		}
		else if (((EditText) findViewById(R.id.passwordEditText)).getText().toString().trim().isEmpty()
				|| ((EditText) findViewById(R.id.passwordEditText)).getText().toString().equals("Password"))
		{
			new AlertDialog.Builder(this)
		    .setTitle("Invalid Password")
		    .setMessage("Empty Password!")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        }
		     })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
			valid = false;
		}
		
		return valid;
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	// Back goes to the home screen instead of a previous activity
	@Override
	public void onBackPressed() {
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    // This activity is not finished here, so it stays in its task behind the home screen.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}

}
