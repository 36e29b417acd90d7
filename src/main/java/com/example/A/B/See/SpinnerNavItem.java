package com.example.A.B.See;

/**
 * An action bar navigation entry. MainMenu and GlassesCatalog declare lists of these but create
 * none.
 */
public class SpinnerNavItem {
}
