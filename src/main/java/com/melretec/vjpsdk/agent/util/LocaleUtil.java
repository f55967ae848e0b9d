/*
 * Chooses the app locale from the stored language selection and pushes it into the application's
 * resources. saveSystemLocale copies the device locale into PrefsUtil's in-memory slot, which
 * selection 0 reads back. It has to run before applyLocale, because applyLocale overwrites the
 * process default locales that saveSystemLocale reads.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.melretec.vjpsdk.agent.ui.JPApplication;

import java.util.Locale;

public final class LocaleUtil
{
  public static String getLanguageCode()
  {
    return getCurrentLocale().getLanguage().toLowerCase();
  }
  
  /**
   * Selection 2 yields Locale.TAIWAN, so getLanguageCode returns "zh". Any value other than 0, 1
   * or 2 falls back to Japanese.
   */
  public static Locale getCurrentLocale()
  {
    switch (PrefsUtil.getLanguageSelect())
    {
    default: 
      return Locale.JAPANESE;
    case 0: 
      return PrefsUtil.getLocale();
    case 1: 
      return Locale.CHINA;
    case 2: 
      return Locale.TAIWAN;
    }
  }
  
  public static void applyLocale()
  {
    Resources res = JPApplication.sContext.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    Locale lc = getCurrentLocale();
    conf.locale = lc;
    // From API 24 on, the default LocaleList and Locale are replaced as well; updateConfiguration
    // below runs on every version.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      LocaleList localeList = new LocaleList(new Locale[] { lc });
      LocaleList.setDefault(localeList);
      conf.setLocales(localeList);
      JPApplication.sContext.createConfigurationContext(conf);
      Locale.setDefault(lc);
    }
    res.updateConfiguration(conf, dm);
  }
  
  public static void saveSystemLocale()
  {
    Locale tmp;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      tmp = LocaleList.getDefault().get(0);
    } else {
      tmp = Locale.getDefault();
    }
    SdkLog.logDebugTag("JPSDK-LocalManageUtil", tmp.getLanguage());
    PrefsUtil.setLocale(tmp);
  }
}
