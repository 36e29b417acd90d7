/*
 * Runs a four-plate colour vision quiz in which the user types the number seen on each plate. Each
 * tap on the action-bar "next" item increments m_countNextClicks and calls changeImages.
 * changeImages stores the typed number at that count minus one, then shows the next plate and
 * progress text, or after the fourth answer calls testSummary. testSummary compares answers with
 * m_correctAnswers by index and opens TestsSummary with a pass or fail text. The menu also offers
 * navigation and login or logout.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ColorBlindnessExam extends Activity
{
	private TextView progress;
	private int m_countNextClicks = 0;
	/**
	 * Slot i holds the answer given for plate i+1, filled by changeImages in order.
	 */
	private int[] m_answersFromUser = new int[4];
	private int[] m_correctAnswers = new int[]{12, 42, 6, 2};
	private SessionManager m_session; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
        // white screen background
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        
		setContentView(R.layout.color_blindness_test);   	
		progress = (TextView) findViewById(R.id.progressTextView);
		m_session = new SessionManager(getApplicationContext());
	}

	/**
	 * Expects m_countNextClicks already incremented to 1..4. For example, the first tap makes the
	 * count 1, stores the answer at index 0, shows the next image and sets "2/4". The fourth tap
	 * stores at index 3 and calls testSummary.
	 */
	private void changeImages() 
	{
		try
		{
			//Save the answer the user gave 
			m_answersFromUser[(m_countNextClicks - 1)] = Integer.parseInt(((EditText) findViewById(R.id.answerEditText)).getText().toString());
			((EditText) findViewById(R.id.answerEditText)).setText("");
			
			switch(m_countNextClicks)
			{
			case 1:
				((ImageView)findViewById(R.id.numberImageView)).setImageResource(R.drawable.img42);
				progress.setText("2/4");
				break;
			case 2:
				((ImageView)findViewById(R.id.numberImageView)).setImageResource(R.drawable.img6);
				progress.setText("3/4");
				break;
			case 3:
				((ImageView)findViewById(R.id.numberImageView)).setImageResource(R.drawable.img2);
				progress.setText("4/4");
				break;
			case 4:
				testSummary();
				break;
			}
		}
		catch(Exception e)
		{
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
			dlgAlert.setMessage("Please insert a number");
			dlgAlert.setPositiveButton("OK", null);
			((EditText) findViewById(R.id.answerEditText)).setText("");
			dlgAlert.show();
			// Undoes the increment from onOptionsItemSelected, so a non-numeric or out-of-range
			// entry leaves the same plate and slot for the next try.
			m_countNextClicks--;
		}		
	}

	private void testSummary()
	{	
		//Hide the action bar's next button
		findViewById(R.id.action_next).setVisibility(View.GONE);

		//Check for each number that there is an equal between the correct answer and answer from user
		Boolean wrongAnswer = false;
		// Stops at the first mismatch; a single wrong answer out of four fails the whole
		// examination.
		for(int i = 0; (i < 4) && (!wrongAnswer); i++)
		{
			if(m_correctAnswers[i] != m_answersFromUser[i])
				wrongAnswer = true;
		}

		String testResult = "";
		if(!wrongAnswer)
		{
			testResult = "Examination Succeeded";
		}
		else
		{
			testResult = "Examination Failed\nRecommended to consult a doctor";
		}
		Intent intent = new Intent(ColorBlindnessExam.this, TestsSummary.class);		
		intent.putExtra("test", "Color Blindness");
		intent.putExtra("result", testResult);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.clear();
		getMenuInflater().inflate(R.menu.color_blindness_actionbar, menu);

		//Insert items to the actionbar
		menu.add(Menu.NONE, 1, Menu.NONE, "Main Menu").setIcon(null);	
		menu.add(Menu.NONE, 2, Menu.NONE, "Vision Test Menu").setIcon(null);

		//Check enter as a guest or seeing the user's profile
		if(m_session.isGuest())
		{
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
		case 1:
			//Move to mainMenu screen
			Intent intent = new Intent(ColorBlindnessExam.this, MainMenu.class);					
			startActivity(intent);				
			break;    

		case 2:
			intent = new Intent(ColorBlindnessExam.this, VisionTestsMenu.class);					
			startActivity(intent);				
			break; 
			
		case 3:
			m_session.setIsGuest(false);
			//By calling this func the user will be logged out.
			m_session.logoutUser();
            
			intent = new Intent(ColorBlindnessExam.this, MainActivity.class);					
			startActivity(intent);				

            break;

		// An empty field is ignored without counting the tap. Other non-numbers are handled by the
		// catch in changeImages.
		case R.id.action_next:

			//Check if the user gave an answer before continue to the next test
			if(((EditText) findViewById(R.id.answerEditText)).getText().toString().equals(""))
				break;
			m_countNextClicks++;
			changeImages();
			break;

		default:        
			break;
		}
		// Returns false for every item, including ones it has already handled.
		return false;
	}

	@Override
	public void onBackPressed() 
	{	   
	}

}
