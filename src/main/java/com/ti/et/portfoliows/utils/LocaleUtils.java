package com.ti.et.portfoliows.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;

public class LocaleUtils {

	private static final Logger LOG = Logger.getLogger(LocaleUtils.class.getName());
	
    /**
     * Supported language enum.
     */
    enum AppLocale {
        DA("da"), DE("de"), EN("en"), ES("es"), FR("fr"), IT("it"),
        NL("nl"), NO("no"), PT("pt"), FI("fi"), SV("sv");

        private String language;

        AppLocale(final String language) {
            this.language = language;
        }

        static AppLocale getLocale() {
            AppLocale locale = AppLocale.EN;

            for (AppLocale aLocale : values()) {
                if (Locale.getDefault().getLanguage().equalsIgnoreCase(aLocale.language)) {
                    locale = aLocale;
                    break;
                }
            }
            return locale;
        }
    }
	
    /**
     * Returns a string representation of the time.
     * 
     * @param date A Date object representing the time you want formatted.
     * @return A string representation of the time.
     */
    public static String getLocalizedTime(final Date date) {
    	String sReturn = "";

        if (date == null) {
            LOG.severe("getLocalizedTime(Date time) - Parameter Date cannot be null.");
        } else {
        	sReturn = DateFormat.getTimeInstance().format(date);
        }
        return sReturn;
    }
    
    /**
     * Returns a date with the format dd-MM or MM-dd. For English, US and Canadian locales, the static reflects MM-dd.
     * 
     * @param date A date object.
     * @return A formatted date.
     */
    public static String getLocalizedMonthDayDate(final Date date) {
    	String sReturn = "";

        if (null != date) {
        	final AppLocale locale = AppLocale.getLocale();
            String datePattern = "dd-MM";
            switch (locale) {
                case EN:
                	datePattern = "MM-dd";
                    break;
                default:
                    break;
            }
            final SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            sReturn = sdf.format(date);
        }
        return sReturn;
    }

    /**
     * Returns a date with the format dd-MM-yyyy or MM-dd-yyyy. For English, US and Canadian locales, the static reflects MM-dd-yyyy.
     * 
     * @param date A date object.
     * @return A formatted date.
     */
    public static String getLocalizedMonthDayYearDate(final Date date) {
    	String sReturn = "";

        if (null != date) {
        	final AppLocale locale = AppLocale.getLocale();
            String datePattern = "dd-MM-yyyy";
            switch (locale) {
                case EN:
                	datePattern = "MM-dd-yyyy";
                    break;
                default:
                    break;
            }
            final SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            sReturn = sdf.format(date);
        }
        return sReturn;
    }
    
    /**
     * Returns a date with the format EEEE dd MMMM or EEEE MMMM dd. For English, US and Canadian locales, the static reflects EEEE MMMM dd.
     * 
     * @param date A date object.
     * @return A formatted date.
     */
    public static String getLocalizedMonthDayOfWeekDate(final Date date) {
    	final AppLocale locale = AppLocale.getLocale();
        String datePattern = "EEEE dd MMMM";
        switch (locale) {
            case EN:
            	datePattern = "EEEE MMMM dd";
                break;
            default:
                break;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }
}
