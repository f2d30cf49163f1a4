/*
 * Settings screen whose preferences, including the duration dialog and a checkbox, come from
 * xml/samplepreferences.
 */
package com.peldeno.AngryCatLWP;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen, named by xml/wallpaper's settingsActivity. */
public class TemplateSettings extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.samplepreferences);
    }
}
