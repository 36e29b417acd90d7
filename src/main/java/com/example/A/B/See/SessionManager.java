package com.example.A.B.See;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user's details in a private preferences file, and a guest flag in memory.
 */
public class SessionManager 
{
    // Shared Preferences
    SharedPreferences pref;
     
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
     
    // Context
    Context _context;
     
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
     
    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHivePref";
     
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
     
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "firstName", KEY_LAST_NAME = "lastName";
     
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    
    // User id (make variable public to access from outside)
    public static final String KEY_USER_ID = "userId";
    
    // User age (make variable public to access from outside)
    public static final String KEY_AGE = "age";
    
    // Guest
    private static boolean m_isGuest = false;
     
    // Constructor
    public SessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused for every write, and each method commits its own changes.
        editor = pref.edit();
    }
     
    /**
     * Create login session
     * */
    public void createLoginSession(String i_userId, String i_firstName, String i_lastName, String i_email, String i_age)
    {
    	editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, i_firstName);
        editor.putString(KEY_LAST_NAME, i_lastName);
        editor.putString(KEY_USER_ID, i_userId);
        editor.putString(KEY_EMAIL, i_email);
        // Age is stored as a string; NearVisionTest parses it with Integer.parseInt.
        editor.putString(KEY_AGE, i_age);
        editor.commit();
    }
     
    /**
     * Check login method will check user login status
     * If false it starts the login page
     * */
    public void checkLogin()
    {
        // Check login status
        if(!this.isLoggedIn())
        {
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }
    }
     
    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails()
    {
        // user data
        HashMap<String, String> user = new HashMap<String, String>();
        // Keys that were never stored map to null, as after logoutUser.
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_LAST_NAME, pref.getString(KEY_LAST_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_AGE, pref.getString(KEY_AGE, null));
        return user;
    }
     
    /**
     * Clear session details
     * */
    public void logoutUser()
    {
        // Clearing all data from Shared Preferences
    	editor.clear();
    	// clear removes every key in the file, IS_LOGIN included, so isLoggedIn is false
    	// afterwards. The guest flag is static and not in the file, so it is left unchanged.
    	editor.commit();
         
        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the context may be the application context, as NearVisionTest
        // passes, and starting an activity from outside an activity requires it. It is added, so
        // that CLEAR_TOP still closes the screens above the sign-in screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }
     
    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
    
    public boolean isGuest()
    {
    	// The flag is static, so it is shared by every SessionManager instance in the process and
    	// lost when the process ends.
    	return m_isGuest;
    }
    
    public void setIsGuest(boolean isGuest)
    {
    	m_isGuest = isGuest;
    }
}
