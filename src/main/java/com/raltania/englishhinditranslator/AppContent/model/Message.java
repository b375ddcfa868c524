/*
 * Holds a pair of texts in two languages, each with its own tag, plus an ID and a favourite flag.
 * These are exposed both as public fields and through getters and setters that only read and write
 * them.
 */
package com.raltania.englishhinditranslator.AppContent.model;

public class Message {
    public String ID,Fav,tagLang1,tagLang2,strLang1,strLang2;

    public String getFav() {
        return Fav;
    }

    public String getID() {
        return ID;
    }

    public String getStrLang1() {
        return strLang1;
    }

    public String getStrLang2() {
        return strLang2;
    }

    public String getTagLang1() {
        return tagLang1;
    }

    public String getTagLang2() {
        return tagLang2;
    }

    public void setFav(String fav) {
        Fav = fav;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStrLang1(String strLang1) {
        this.strLang1 = strLang1;
    }

    public void setStrLang2(String strLang2) {
        this.strLang2 = strLang2;
    }

    public void setTagLang1(String tagLang1) {
        this.tagLang1 = tagLang1;
    }

    public void setTagLang2(String tagLang2) {
        this.tagLang2 = tagLang2;
    }
}
