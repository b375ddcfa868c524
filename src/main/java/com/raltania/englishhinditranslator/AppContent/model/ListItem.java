package com.raltania.englishhinditranslator.AppContent.model;

import java.io.Serializable;

/**
 * One dictionary row. Fav stays null when the three-argument constructor is used.
 */
public class ListItem implements Serializable {
    public String EnglishWord, HindiWord, WordId, Fav;

    public ListItem(String w1, String w2, String w3,String F) {
        this.EnglishWord = w1;
        this.HindiWord = w2;
        this. WordId = w3;
        this.Fav = F;
    }

    public ListItem(String w1, String w2, String w3) {
        this.EnglishWord = w1;
        this.HindiWord = w2;
        this. WordId = w3;
    }
}
