package com.raltania.englishhinditranslator.AppContent.Utils;

import com.raltania.englishhinditranslator.AppContent.model.Message;

import java.util.ArrayList;

/**
 * State shared by the favourite-translation screens: the text size in sp and the list on show.
 */
public class Data {
    public static int fontsize = 18;
    public static ArrayList<Message> favoritelist = new ArrayList<>();
}
