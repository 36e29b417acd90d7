package com.example.A.B.See;

/**
 * The action bar navigation adapter that MainMenu declares but never creates.
 */
public class TitleNavigationAdapter {
}
