/*
 * Drives sign-in, sign-up, guest entry and logout through the real screens, using AppTest's
 * helpers and the local store server that AppTest starts. Each step builds the next screen from
 * the intent the current one started, so navigation, extras and dialogs are checked as the app
 * produces them. Every sign-up uses a fresh e-mail from newEmail, so accounts that the server kept
 * from earlier runs do not refuse it.
 */
package com.example.A.B.See;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.see.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountsTest extends AppTest {
    /**
     * Built on the application context, so a session set here is what the screens read, and what
     * they store is checked here.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void startShowsTheSignInFormOnlyWithoutASession() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals("E-Mail", text(main, R.id.eMailEditText));
        assertEquals("Password", text(main, R.id.passwordEditText));
        // The sign-in fields stay hidden until the SignIn button is pressed.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.relativeLayout).getVisibility());
        click(main, R.id.SignIn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout).getVisibility());

        // The guest flag alone skips the form. It is reset below, before a logged-in session is
        // tried.
        session.setIsGuest(true);
        assertTrue(next(start(MainActivity.class)) instanceof MainMenu);
        session.setIsGuest(false);
        session.createLoginSession("1", "Dana", "Levi", "dana@example.com", "56");
        assertTrue(next(start(MainActivity.class)) instanceof MainMenu);
    }

    @Test
    public void continueAsGuest() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ContinueAsGuest);
        Activity menu = next(main);
        // A guest's menu offers login.
        assertEquals("Hi guest", menu.getTitle());
        assertNotNull(shadowOf(menu).getOptionsMenu().findItem(R.id.action_login));
    }

    @Test
    public void signUp() throws Exception {
        Activity menu = next(signUp(newEmail(), "pw1", "pw1"));
        assertEquals("Hi Dana", menu.getTitle());
        assertNotNull(shadowOf(menu).getOptionsMenu().findItem(R.id.action_logout));
        // The picker was set to month 4, which is May, so the server's age is the whole years
        // since 1970-05-01: on 2025-04-30 that is 54, and from the next day it is 55.
        int age = Period.between(LocalDate.of(1970, 5, 1), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), session.getUserDetails().get(SessionManager.KEY_AGE));
    }

    @Test
    public void signInAndAWrongPassword() throws Exception {
        String email = newEmail();
        signUp(email, "pw1", "pw1");
        // Clears the session that sign-up created, so the sign-in path runs from a logged-out
        // state.
        session.logoutUser();

        MainActivity main = start(MainActivity.class);
        click(main, R.id.SignIn);
        type(main, R.id.eMailEditText, email);
        type(main, R.id.passwordEditText, "wrong");
        click(main, R.id.enterButton);
        // The Signing screen built from MainActivity's intent, with the e-mail and password
        // extras.
        Activity signing = next(main);
        assertEquals("Sign in failed: Wrong E-Mail or Password", alertText());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK finishes Signing, leaving MainActivity with its fields still filled.
        assertTrue("back to the form", signing.isFinishing());
        assertFalse(session.isLoggedIn());

        type(main, R.id.passwordEditText, "pw1");
        click(main, R.id.enterButton);
        // MainActivity starts Signing, and Signing starts MainMenu.
        assertEquals("Hi Dana", next(next(main)).getTitle());
    }

    @Test
    public void logOut() throws Exception {
        Activity menu = next(signUp(newEmail(), "pw1", "pw1"));
        click(menu, R.id.logoutButton);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get(SessionManager.KEY_USER_ID));
        // Logout starts the sign-in screen through the application, so next(null) finds it.
        assertNotNull("the sign-in form", next(null).findViewById(R.id.SignIn));
        assertTrue("the screens above it close", (shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void checkLoginOpensTheSignInScreenWithoutALogin() throws Exception {
        session.createLoginSession("1", "Dana", "Levi", "dana@example.com", "56");
        session.checkLogin();
        // A logged-in session starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        session.logoutUser();
        // Consumes the screen that logoutUser started, so the next check sees only what checkLogin
        // starts.
        next(null);
        session.checkLogin();
        assertTrue(next(null) instanceof MainActivity);
    }

    @Test
    public void refusals() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.SignIn);
        click(main, R.id.enterButton);
        // The e-mail is checked before the password.
        assertEquals("the placeholder is no e-mail", "Invalid E-Mail: E-Mail is empty!", alertText());
        type(main, R.id.eMailEditText, "dana@example.com");
        click(main, R.id.enterButton);
        assertEquals("Invalid Password: Empty Password!", alertText());
        // A blank e-mail is refused even once a value was typed before.
        type(main, R.id.eMailEditText, " ");
        click(main, R.id.enterButton);
        assertEquals("Invalid E-Mail: E-Mail is empty!", alertText());
        assertNull(shadowOf(main).getNextStartedActivity());

        Signing form = signUp(newEmail(), "pw1", "pw2");
        assertEquals("Invalid Password: The passwords are not the same!", alertText());
        // The tasks counter belongs to this test instance; zero means no request left for the
        // mismatched passwords.
        assertEquals("nothing sent", 0, tasks);
        assertNull(shadowOf(form).getNextStartedActivity());

        String email = newEmail();
        signUp(email, "pw1", "pw1");
        session.logoutUser();
        // The same e-mail a second time gets an empty answer from the server.
        signUp(email, "pw1", "pw1");
        assertEquals("Sign up failed: This E-Mail is already registered", alertText());
        assertFalse(session.isLoggedIn());
    }
}
