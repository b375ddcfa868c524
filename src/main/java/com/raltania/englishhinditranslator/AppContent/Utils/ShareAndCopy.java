/*
 * Puts the given text on the system clipboard as a plain-text clip under a fixed label, then
 * confirms with a short toast.
 */
package com.raltania.englishhinditranslator.AppContent.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Clipboard helper for the word screens.
 */
public class ShareAndCopy {

    public static void Copyclipbord(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("Text Label", text));
        Toast.makeText(context, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }
}
