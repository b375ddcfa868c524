/*
 * Holds one dictionary row as plain public fields. It is Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.raltania.englishhinditranslator.AppContent.model;

import java.io.Serializable;

public class ListItem implements Serializable {
    public String EnglishWord, HindiWord, WordId, Fav;

    public ListItem(String englishWord, String hindiWord, String wordId,String fav) {
        this.EnglishWord = englishWord;
        this.HindiWord = hindiWord;
        this. WordId = wordId;
        this.Fav = fav;
    }

    /**
     * Used by queries that do not select Fav, so Fav stays null.
     */
    public ListItem(String englishWord, String hindiWord, String wordId) {
        this.EnglishWord = englishWord;
        this.HindiWord = hindiWord;
        this. WordId = wordId;
    }
}
