/*
 * Stores the language choice in the default SharedPreferences and keeps the saved system locale in
 * memory only. Every preference method needs JPApplication.sContext to be set.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melretec.vjpsdk.agent.ui.JPApplication;

import java.util.Locale;

public final class PrefsUtil
{
  /**
   * Not persisted: after a process restart this is English until setLocale runs again.
   */
  private static Locale currentLocale = Locale.ENGLISH;
  
  public static void saveLanguageSelect(int which)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(JPApplication.sContext);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("language_select", which);
    editor.commit();
  }
  
  /**
   * Returns 0 when nothing was saved, which LocaleUtil maps to the saved system locale.
   */
  public static int getLanguageSelect()
  {
    return PreferenceManager.getDefaultSharedPreferences(JPApplication.sContext).getInt("language_select", 0);
  }
  
  public static Locale getLocale()
  {
    return currentLocale;
  }
  
  public static void setLocale(Locale current)
  {
    currentLocale = current;
  }
  
  public static void putString(String key, String value)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(JPApplication.sContext);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  /**
   * Returns an empty string for a missing key.
   */
  public static String getString(String key)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(JPApplication.sContext);
    return prefs.getString(key, "");
  }
}
