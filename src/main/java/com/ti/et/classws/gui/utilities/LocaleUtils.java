package com.ti.et.classws.gui.utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Locale dependent formatting of dates and times.
 */
public class LocaleUtils
{
    private static final Logger LOGGER = Logger.getLogger(LocaleUtils.class.getName());
    
    /**
     * Gets the time that is formatted according to user's country
     *
     * @param time current time
     *
     * @return formatted time
     */
    public static String getLocalizedTime(Date time)
    {
        String localTime = "";

        if (time != null)
        {
            DateFormat df = DateFormat.getTimeInstance();
            localTime = df.format(time);
        }
        else
        {
            LOGGER.severe("getLocalizedTime(Date time) - Parameter Date cannot be null.");
        }

        return localTime;
    }

    /**
     * Create a date string using format MM-dd or dd-MM depending on locale.
     * @param dateTime - date
     * @return - String of date formatted by locale
     */
    public static String getLocalizedMonthDayDate(final Date dateTime)
    {
        String result = "";

        if (null != dateTime)
        {
            AppLocale appLocale = AppLocale.getLocale();
            String pattern = "dd-MM"; // Set to dd-MM as default
            switch (appLocale)
            {    
                case EN:
                case SV:
                    pattern = "MM-dd";
                    break;
                default:
                    break;
            }
            
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            result = formatter.format(dateTime);
        }
        return result;
    }

    /**
     * Create a date string using format MM-dd-yyyy or dd-MM-yyyy depending on locale.
     * @param dateTime - date
     * @return - String of date formatted by locale
     */
    public static String getLocalizedMonthDayYearDate(final Date dateTime)
    {
        String result = "";

        if (null != dateTime)
        {
            AppLocale appLocale = AppLocale.getLocale();
            String pattern = "dd-MM-yyyy"; // Set to dd-MM-yyyy as default
            switch (appLocale)
            {    
                case EN:
                case SV:
                    pattern = "MM-dd-yyyy";
                    break;
                default:
                    break;
            }
            
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            result = formatter.format(dateTime);
        }
        return result;
    }
    
    /**
     * Create a date string using format EEEE MMMM dd or EEEE dd MMMM depending on locale.
     * @param dateTime - date
     * @return - String of date formatted by locale
     */
    public static String getLocalizedMonthDayOfWeekDate(final Date dateTime)
    {     
            AppLocale appLocale = AppLocale.getLocale();
            String pattern = "EEEE dd MMMM"; // Set to EEEE dd MMMM as default
            switch (appLocale)
            {    
                case EN:        //English
                case SV:        //Swedish
                    pattern = "EEEE MMMM dd";
                    break;
                default:
                    break;
            }
            
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            return formatter.format(dateTime);
    }
    /**
     * Enum class for application specific locales
     */
     enum AppLocale
    {
        DA("da"), DE("de"), EN("en"), ES("es"), FR("fr"), IT("it"), NL("nl"), NO("no"), PT("pt"), FI("fi"), SV("sv");

        private String language;

        /**
         * Constructor
         *
         * @param lang language for locale
         */
        private AppLocale(String lang)
        {
            this.language = lang;
        }

        /**
         * Get the application locale matching the language of the default locale.
         *
         * @return matching AppLocale, EN if none matches
         */
        static AppLocale getLocale()
        {
            // Defaults to EN for the application locale;
            AppLocale currentAppLocale = AppLocale.EN;

            for (AppLocale t : values())
            {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(t.language))
                {
                    currentAppLocale = t;
                    break;
                }
            }

            return currentAppLocale;
        }
                
    }
}
