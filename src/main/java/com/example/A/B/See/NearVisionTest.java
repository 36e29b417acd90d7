/*
 * Runs a near-vision reading test as an Android screen: it shows up to ten digit charts one at a
 * time, checks each typed answer when the "next" action is chosen, and advances on a match. A
 * wrong answer swaps in a random other chart, and a third wrong answer on a level ends the test.
 * The user's age comes from SessionManager for a signed-in user, or from a picker dialog for a
 * guest. The summary combines the number of charts passed with that age into a result string and
 * hands it to TestsSummary.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;

@SuppressLint("NewApi")
public class NearVisionTest extends Activity implements NumberPicker.OnValueChangeListener {
	
	/**
	 * Number of charts answered correctly in sequence; setImageSize uses it to pick the next chart
	 * and eyeExaminationSummary uses it to pick the result band.
	 */
	private int m_countNextClicks = 0;
	/**
	 * Index of the chart whose image is on screen, which decides the expected answer in
	 * onOptionsItemSelected; it equals m_countNextClicks except after badAnswer has swapped in
	 * another chart.
	 */
	int m_lastPicNumber = 0;
	/**
	 * Stays 0 until the session value or the picker's OK button sets it; only
	 * eyeExaminationSummary reads it.
	 */
	private int m_userAge;
	/**
	 * Wrong answers given on the current level; reset to 0 on each correct answer, so every level
	 * allows two swaps before the third miss ends the test.
	 */
	private int m_secondChance = 0;
	private SessionManager m_session;
	
	private ProgressBar progressBar;
	/**
	 * Mirrors the bar's value in steps of 10 so the text label can show the same percentage.
	 */
	private int progressStatus = 0;
	private TextView textView;
	private Handler handler = new Handler();
	
	/**
	 * Points at whichever chart ImageView is visible; setImageSize moves it to the next view,
	 * while badAnswer only changes the image it shows.
	 */
	private ImageView m_eyeExamImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		setContentView(R.layout.near_vision_test);
		
		progressBar = (ProgressBar) findViewById(R.id.nearVisionProgressBar);
		textView = (TextView) findViewById(R.id.nearVisionProgressBartextView);
		textView.setText("0%");
		
		// Session class instance
		m_session = new SessionManager(getApplicationContext());
		// A signed-in user's age is read from the stored session, so the test can start at once; a
		// guest must choose an age first.
		if (!m_session.isGuest())
		{
			// get user data from session
			HashMap<String, String> user = m_session.getUserDetails();
			m_userAge = Integer.parseInt(user.get(SessionManager.KEY_AGE));
			Toast.makeText(NearVisionTest.this, "Examine when you wear glasses (if needed) at a distance of 35 cm", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The dialog cannot be cancelled, so a guest has to confirm an age before answering.
			showAgePicker();
		}
		// Level 0 starts on the first ImageView with the chart whose expected answer is checked in
		// case 0 below.
		m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic0);
		m_eyeExamImg.setVisibility(View.VISIBLE);
		m_eyeExamImg.setImageResource(R.drawable.t0437);

	}
	
	private void updateProgressBar()
	{
		// Adds 10 only while the bar is below 90: from 80 it goes to 90, and later calls leave it
		// at 90, so nine correct answers fill it to 90%.
		if (progressBar.getProgress() < 90)
		{
			progressStatus = progressStatus + 10;
			progressBar.setProgress(progressStatus);
			textView.setText(progressStatus + "%");
		}
	}
	
	/**
	 * Handles both the fixed navigation items added in onPrepareOptionsMenu and the inflated
	 * "next" action that submits an answer; it returns true for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 1:
			Intent mainMenuIntent = new Intent(this, MainMenu.class);
	        this.startActivity(mainMenuIntent);
			break;
			
		case 2:
			Intent visionTestsMenuIntent = new Intent(this, VisionTestsMenu.class);
	        this.startActivity(visionTestsMenuIntent);
			break;
			
		case 3:
			// Clears the guest flag before logoutUser wipes the stored session, so the next
			// session starts as not a guest.
			m_session.setIsGuest(false);
			m_session.logoutUser();
			Intent loginIntent = new Intent(this, MainActivity.class);
	        this.startActivity(loginIntent);
			break;
		
		case R.id.action_next:
			// An empty field is ignored: no level change, no counted miss and no chart swap.
			if (!(((EditText) findViewById(R.id.eyeExamEditText)).getText().toString()).equals(""))
			{
				String answer = (((EditText) findViewById(R.id.eyeExamEditText)).getText().toString());
				((EditText) findViewById(R.id.eyeExamEditText)).setText("");
				// The switch is on the chart shown, not on the level reached, so after a swap the
				// expected answer belongs to the replacement chart.
				switch (m_lastPicNumber)
				{
					case 0:
						// Each case expects the digits that also appear in its chart's drawable
						// name. On a match the level advances and the shown index jumps back to
						// it. For example, after a swap to chart 4 on level 2, entering "4364"
						// sets m_countNextClicks to 3 and shows chart 3. Otherwise misses 0 and 1
						// call badAnswer, and the third miss ends the test with the current level.
						if (answer.equals("0437"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					case 1:
						if (answer.equals("1578"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					case 2:
						if (answer.equals("2893"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
					case 3:
						if (answer.equals("3236"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
					case 4:
						if (answer.equals("4364"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					case 5:
						if (answer.equals("5745"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					case 6:
						if (answer.equals("6846"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					case 7:
						if (answer.equals("7213"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
					case 8:
						if (answer.equals("8827"))
						{
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							m_secondChance = 0;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
						
					// Correct on chart 9 raises the level to 10 at most, and setImageSize then
					// ends the test instead of showing another chart.
					case 9:
						if (answer.equals("9563"))
						{
							m_secondChance = 0;
							m_countNextClicks++;
							m_lastPicNumber = m_countNextClicks;
							setImageSize();
						}
						else if (m_secondChance < 2)
						{
							badAnswer();
						}
						else eyeExaminationSummary();
						break;
				}
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Advances the progress bar, then hides the previous level's ImageView and shows the one for
	 * the new level with its chart. Each level uses its own view from the layout.
	 */
	private void setImageSize()
	{
		updateProgressBar();
		switch (m_countNextClicks)
		{
			case 1:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic0);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic1);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t1578);
				break;
				
			case 2:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic1);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic2);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t2893);
				break;
			case 3:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic2);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic3);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t3236);
				break;
			case 4:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic3);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic4);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t4364);
				break;
			case 5:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic4);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic5);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t5745);
				break;
			case 6:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic5);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic6);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t6846);
				break;
			case 7:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic6);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic7);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t7213);
				break;
			case 8:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic7);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic8);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t8827);
				break;
			case 9:
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic8);
				m_eyeExamImg.setVisibility(View.INVISIBLE);
				m_eyeExamImg = (ImageView) findViewById(R.id.eyeExamPic9);
				m_eyeExamImg.setVisibility(View.VISIBLE);
				m_eyeExamImg.setImageResource(R.drawable.t9563);
				break;
			// Ten correct answers in a row leave no chart to show, so the summary opens directly.
			case 10:
				eyeExaminationSummary();
				break;
			default:
				break;

		}
	}
	
	/**
	 * Counts a miss and shows a randomly chosen chart from 0 to 9 other than the one on screen. It
	 * reuses the current ImageView and leaves m_countNextClicks unchanged, so the level is not
	 * lost.
	 */
	private void badAnswer()
	{
		m_secondChance++;
		Random rand = new Random();
		// Any of the ten charts may be drawn, including ones above the current level.
		int chart = rand.nextInt(10);
		switch (chart)
		{
			case 0:
				// Drawing the chart already shown undoes the miss count and draws again by
				// recursion. The count therefore rises by exactly one per call, and the recursion
				// stops once another index comes up.
				if (m_lastPicNumber == 0)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t0437);
					m_lastPicNumber = 0;
				}
				break;
			
			case 1:
				if (m_lastPicNumber == 1)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t1578);
					m_lastPicNumber = 1;
				}
				break;
			case 2:
				if (m_lastPicNumber == 2)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t2893);
					m_lastPicNumber = 2;
				}
				break;
				
			case 3:
				if (m_lastPicNumber == 3)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t3236);
					m_lastPicNumber = 3;
				}
				break;
				
			case 4:
				if (m_lastPicNumber == 4)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t4364);
					m_lastPicNumber = 4;
				}
				break;
				
			case 5:
				if (m_lastPicNumber == 5)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t5745);
					m_lastPicNumber = 5;
				}
				break;
				
			case 6:
				if (m_lastPicNumber == 6)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t6846);
					m_lastPicNumber = 6;
				}
				break;
				
			case 7:
				if (m_lastPicNumber == 7)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t7213);
					m_lastPicNumber = 7;
				}
				break;
				
			case 8:
				if (m_lastPicNumber == 8)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t8827);
					m_lastPicNumber = 8;
				}
				break;
				
			case 9:
				if (m_lastPicNumber == 9)
				{
					m_secondChance--;
					badAnswer();
				}
				else
				{
					m_eyeExamImg.setImageResource(R.drawable.t9563);
					m_lastPicNumber = 9;
				}
				break;
		}
	}
	
	/**
	 * Opens TestsSummary with a result built from the level reached and the user's age.
	 */
	@SuppressWarnings("deprecation")
	private void eyeExaminationSummary()
	{
		findViewById(R.id.action_next).setVisibility(View.GONE);
		String examResult = "Low visual acuity: \n";
		// Levels 0 and 1 give the same advice at any age. Levels 2 to 8 pick a band from age
		// ranges. Level 9 appends a success text to the header, and level 10 replaces the whole
		// string. For example, ending on level 5 at age 52 falls in the 50–56 range and yields
		// "1.75+". Ending on level 8 at age 30 matches no range, so the age-mismatch advice is
		// used.
		switch (m_countNextClicks)
		{
		case 0:
			examResult += "Recommended to consult a doctor";
			break;
		case 1:
			examResult += "Recommended to consult a doctor";	
			break;
		case 2:
			if (m_userAge >= 50 && m_userAge <= 62)
				examResult += "2.25+";
			else if (m_userAge >= 63)
				examResult += "2.50+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 3:
			if (m_userAge >= 50 && m_userAge <= 62)
				examResult += "2.25+";
			else if (m_userAge >= 63)
				examResult += "2.50+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 4:
			if (m_userAge >= 44 && m_userAge <= 56)
				examResult += "1.75+";
			else if (m_userAge >= 57 && m_userAge <= 63)
				examResult += "2.00+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 5:
			if (m_userAge >= 44 && m_userAge <= 49)
				examResult += "1.50+";
			else if (m_userAge >= 50 && m_userAge <= 56)
				examResult += "1.75+";
			else if (m_userAge >= 57 && m_userAge <= 63)
				examResult += "2.00+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 6:
			if (m_userAge >= 38 && m_userAge <= 43)
				examResult += "1.25+";
			else if (m_userAge >= 44 && m_userAge <= 56)
				examResult += "1.50+";
			else if (m_userAge >= 57 && m_userAge <= 63)
				examResult += "1.75+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 7:
			if (m_userAge >= 38 && m_userAge <= 43)
				examResult += "1.00+";
			else if (m_userAge >= 44 && m_userAge <= 49)
				examResult += "1.25+";
			else if (m_userAge >= 50 && m_userAge <= 56)
				examResult += "1.50+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 8:
			if (m_userAge >= 33 && m_userAge <= 43)
				examResult += "0.75+";
			else if (m_userAge >= 44 && m_userAge <= 49)
				examResult += "1.00+";
			else
				examResult += "Test result does not match your age"
						+ "\nRecommended to consult a doctor";
			break;
		case 9:
			examResult += "Examination Succeeded";	
			break;
		case 10:
			examResult = "Examination Succeeded";
			break;
		}
		// The "test" and "result" extras carry the test name and the built text to the summary
		// screen.
		Intent summaryIntent = new Intent(this, TestsSummary.class);
		summaryIntent.putExtra("test", "Near Vision");
		summaryIntent.putExtra("result", examResult);
        startActivity(summaryIntent);
	}
	
	/**
	 * The menu is cleared and rebuilt each time it is shown, so item 3 reads "Login" or "Logout"
	 * from the current guest flag. Both labels share id 3 and run the same branch in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.clear();
		getMenuInflater().inflate(R.menu.color_blindness_actionbar, menu);
		menu.add(Menu.NONE, 1, Menu.NONE, "Main Menu").setIcon(null);
		menu.add(Menu.NONE, 2, Menu.NONE, "Vision Test Menu").setIcon(null);
		if (m_session.isGuest())
		{
			menu.add(Menu.NONE, 3, Menu.NONE, "Login").setIcon(null);
		}
		else
		{
			menu.add(Menu.NONE, 3, Menu.NONE, "Logout").setIcon(null);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Builds a modal age dialog whose OK button stores the picked value in m_userAge and shows the
	 * distance reminder that signed-in users get in onCreate.
	 */
	private void showAgePicker()
	{
		 final Dialog d = new Dialog(this);
         d.setTitle("Set your age please");
         d.setContentView(R.layout.age_picker);
         d.setCancelable(false);
         Button okButton = (Button) d.findViewById(R.id.okButton);
         final NumberPicker agePicker = (NumberPicker) d.findViewById(R.id.agePicker);
         // Ages from 0 to 140 can be picked; with wrapping off the wheel stops at both ends.
         agePicker.setMaxValue(140);
         agePicker.setMinValue(0);
         agePicker.setWrapSelectorWheel(false);
         agePicker.setOnValueChangedListener(this);

         okButton.setOnClickListener(new View.OnClickListener()
         {
         @Override
         public void onClick(View v)
         {
        	 // The age is read only when OK is pressed; value changes before that are only logged
        	 // by onValueChange.
        	 m_userAge = agePicker.getValue();
        	 d.dismiss();
        	 Toast.makeText(NearVisionTest.this, "Examine when you wear glasses (if needed) at a distance of 35 cm", Toast.LENGTH_LONG).show();
         }
        });

         d.show();
	}

	/**
	 * Only logs each new picker value; it does not set m_userAge.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		// Log the newly selected value from picker
		Log.i("value is",""+newVal);
	}

	/**
	 * Empty, so the back key does nothing here; the test is left through the menu items or by
	 * reaching the summary.
	 */
	@Override
	public void onBackPressed() {}
}
