/*
 * Pairs a ParseException's message and error offset with an underlying cause exception.
 */
package com.ti.et.portfoliows.gui;

import java.text.ParseException;

class PortfolioParseException
    extends ParseException
{
    private static final long serialVersionUID = -2254427436984278862L;

    public PortfolioParseException(String msg, int errorOffset, Throwable subThrowableException)
    {
        super(msg, errorOffset);
        // ParseException has no constructor that takes a cause, so it is attached here.
        this.initCause(subThrowableException);
    }
}
