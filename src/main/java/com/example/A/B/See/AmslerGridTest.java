package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Runs the Amsler grid for each eye in turn. The first answer, from either button, records the
 * right eye. The second records the left eye and opens the summary.
 */
public class AmslerGridTest extends Activity 
{
	/**
	 * Set to true by the first answer from either button and never reset here. Any press after the
	 * second appends another left-eye line.
	 */
	private boolean m_testSecondEye = false;
	private SessionManager m_session; 
	/**
	 * Null until the first answer. The first answer replaces it and the second appends to it after
	 * a newline.
	 */
	private String m_testResult;

	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
		// white screen background
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);		 
		setContentView(R.layout.amsler_grid_test);
		m_session = new SessionManager(getApplicationContext());
		
		// Shown on every onCreate, over the grid. The distance hint toast appears only after the
		// dialog is confirmed.
		new AlertDialog.Builder(this).setTitle("Amsler Grid")
		.setMessage("The Amsler grid is a tool that eye doctors use to detect vision problems resulting from damage to the macula (the central part of the retina) or the optic nerve.\n\n·If you need reading glasses, please wear them while you use the Amsler grid. \n\n·Cover one eye, then focus on the    dot in the center.")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		    	Toast.makeText(AmslerGridTest.this, "The grid should be at about the same distance from your eyes that any other reading material would be.", Toast.LENGTH_LONG).show();
		}}).setIcon(android.R.drawable.ic_dialog_alert).show();
		
		//Set on click listener on cannot see button
		Button yesButton = (Button)findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				//if left eye failed too, show the test summary
				if(m_testSecondEye)
				{											
					m_testResult = m_testResult + "\nLeft eye faild the test";					
					// Both buttons send the same "test" and "result" extras. Keep the keys
					// identical in the two branches.
					Intent intent = new Intent(AmslerGridTest.this, TestsSummary.class);		
					intent.putExtra("test", "Amsler Grid");
					intent.putExtra("result", m_testResult);
					startActivity(intent); 
				}
				else
				{
					//Change boolean to know we are testing the seconds eye
					m_testSecondEye = true;
					m_testResult = "Right eye faild the test";
					
					//Change the TextView in the layout to test the second eye
					TextView coverEyesTextView = (TextView) findViewById(R.id.coverEyesTextView);
					coverEyesTextView.setText("Cover your right eye");
					
					//Show Toast - indicate the user to change eyes		
					Toast.makeText(AmslerGridTest.this, "Change eyes.", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		//Set on click listener on can see button
		Button noButton = (Button)findViewById(R.id.noButton);
		noButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				//if the second eye was tested, show the test summary
				if(m_testSecondEye)
				{					
					m_testResult = m_testResult + "\nLeft eye succeeded the test";
					Intent intent = new Intent(AmslerGridTest.this, TestsSummary.class);		
					intent.putExtra("test", "Amsler Grid");
					intent.putExtra("result", m_testResult);
					startActivity(intent);
				}
				else
				{
					//Change boolean to know we are testing the seconds eye
					m_testSecondEye = true;
					m_testResult = "Right eye succeeded the test";
					
					//Change the TextView in the layout to test the second eye
					TextView coverEyesTextView = (TextView) findViewById(R.id.coverEyesTextView);
					coverEyesTextView.setText("Cover your right eye");
					
					//Show Toast - indicate the user to change eyes		
					Toast.makeText(AmslerGridTest.this, "Change eyes.", Toast.LENGTH_LONG).show();			
				}			
			}
		});
	}
	
	/**
	 * Empty on purpose so Back does nothing. The test can only be left through the menu items or
	 * by finishing both eyes.
	 */
	@Override
	public void onBackPressed() 
	{	   
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{	
		// onPrepareOptionsMenu runs before every menu display. Without the clear, items would be
		// added again each time.
		menu.clear();

		//Insert items to the actionbar
		menu.add(Menu.NONE, 1, Menu.NONE, "Main Menu").setIcon(null);	
		menu.add(Menu.NONE, 2, Menu.NONE, "Vision Test Menu").setIcon(null);

		//Check enter as a guest or seeing the user's profile
		if(m_session.isGuest())
		{
			// Login and Logout share ID 3, and onOptionsItemSelected treats them the same way.
			menu.add(Menu.NONE, 3, Menu.NONE, "Login").setIcon(null);
		}
		else
		{
			menu.add(Menu.NONE, 3, Menu.NONE, "Logout").setIcon(null);
		}

		return super.onPrepareOptionsMenu(menu);     
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		//Check which button in the actionbar was chosen 
		switch (item.getItemId()) 
		{
		// These IDs must match the ones given in onPrepareOptionsMenu.
		case 1:
			Intent intent = new Intent(AmslerGridTest.this, MainMenu.class);					
			startActivity(intent);				
			break;

		case 2:
			intent = new Intent(AmslerGridTest.this, VisionTestsMenu.class);					
			startActivity(intent);				

			break;   
			
		case 3:
			// Runs for both Login and Logout. The guest flag is cleared before logging out, then
			// MainActivity is opened.
			m_session.setIsGuest(false);
			//By calling this func the user will be logged out.
			m_session.logoutUser();
            
			intent = new Intent(AmslerGridTest.this, MainActivity.class);					
			startActivity(intent);				

            break;   		

		default:        
			break;
		}
		return false;
	}
}
