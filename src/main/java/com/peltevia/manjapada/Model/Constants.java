/*
 * Three shared string constants; CHANEL_NAME and CHANEL_DESC hold the same text.
 */
package com.peltevia.manjapada.Model;

public class Constants {
    public static final String CHANEL_ID = "ManjappadaChanelID";
    public static final String CHANEL_NAME = "Manjappada";
    public static final String CHANEL_DESC = "Manjappada";
}
