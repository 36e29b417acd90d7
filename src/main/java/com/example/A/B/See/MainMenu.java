/*
 * Serves as the hub after sign-in or guest entry: it greets the user by session name, and its
 * buttons open VisionTestsMenu, TestsHistory, GlassesCatalog and DesignGlasses. The Logout button
 * and the login and logout action items all clear the guest flag, call logoutUser and return to
 * MainActivity. The guest flag set in MainActivity decides both the title and which options menu
 * resource is inflated. The navigation listener is implemented but always returns false.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class MainMenu extends Activity implements ActionBar.OnNavigationListener{
	
	// Currently displayed action bar
	private ActionBar actionBar;
	
	// Action bar spinner adapter
	private TitleNavigationAdapter adapter;
	
	// Navigation titles
	private ArrayList<SpinnerNavItem> navSpinner;
		
	/**
	 * Set in onCreate, which runs before the framework builds the options menu that reads it.
	 */
	private SessionManager m_session;
	
	private static Menu m_activityMenu;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_session = new SessionManager(getApplicationContext());
		
		
		setContentView(R.layout.main_menu);
		
		// The name is only shown to non-guests.
		String userName = m_session.getUserDetails().get(SessionManager.KEY_NAME);
		
		if (!m_session.isGuest())
			setTitle("Hi " + userName);
		else 
			setTitle("Hi guest");
			
		Button visionTestsButton = (Button)findViewById(R.id.visionTestsButton);
		visionTestsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent(MainMenu.this, VisionTestsMenu.class));				
			}
		});
		
		Button testsHistoryButton = (Button)findViewById(R.id.testsHistoryButton);
		testsHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent(MainMenu.this, TestsHistory.class));
			}
		});
		
		Button glassesCatalogButton = (Button)findViewById(R.id.glassesCatalogButton);
		glassesCatalogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					startActivity(new Intent(MainMenu.this, GlassesCatalog.class));
			}
		});
		
		Button designButton = (Button)findViewById(R.id.designButton);
		designButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(MainMenu.this, DesignGlasses.class);
					startActivity(intent);
			}
		});
		
		Button logoutButton = (Button)findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
					// These are the same steps as the two action items below, so all three exits
					// leave the session the same way.
					m_session.setIsGuest(false);
					m_session.logoutUser();
					
					Intent intent = new Intent(MainMenu.this, MainActivity.class);
					startActivity(intent);
			}
		});
		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
    	MenuInflater inflater = getMenuInflater();
    	
    	// Guests and signed-in users get different action resources, and the item ids from both
    	// sets are handled in onOptionsItemSelected.
    	if (!m_session.isGuest())
    		inflater.inflate(R.menu.logged_in_activity_main_actions, menu);
    	else
    		inflater.inflate(R.menu.guest_activity_main_actions,menu);
    	
        return super.onCreateOptionsMenu(menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {	    
	        case R.id.action_tests_history:
	        	startActivity(new Intent(MainMenu.this, TestsHistory.class));
	            return true;
            // Login and logout run the same steps: for a guest, logging in means leaving the guest
            // session and returning to the sign-in screen.
            case R.id.action_login:
	        	m_session.setIsGuest(false);
				m_session.logoutUser();
				
				Intent intentLogin = new Intent(MainMenu.this, MainActivity.class);
				startActivity(intentLogin);
		        return true;
	        case R.id.action_logout:
	        	m_session.setIsGuest(false);
				m_session.logoutUser();
				
				Intent intentLogout = new Intent(MainMenu.this, MainActivity.class);
				startActivity(intentLogout);
		      	return true;
	    // Unrecognised ids fall through to the framework's default handling.
	    default:
	      return super.onOptionsItemSelected(item);
        }
   }
    
    // Back is disabled on the main menu
    @Override
	public void onBackPressed() {
		// The back press is swallowed, so this screen can only be left by logging out or by going
		// home.
		return;
	}



	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Returning false reports the selection as unhandled, and no list navigation is set up in
		// this class.
		return false;
	}

}
