// Stand-in for Firebase ML language identification (com.google.firebase.ml.naturallanguage.
// languageid; not served): names the language of a text from the Unicode script most of its
// letters are written in, as a BCP-47 code ("und" when it cannot tell), in a completed Play
// services Task.
package com.google.firebase.ml.naturallanguage.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseLanguageIdentification {

    private static final Map<Character.UnicodeScript, String> LANGUAGES = new EnumMap<>(Character.UnicodeScript.class);

    static {
        LANGUAGES.put(Character.UnicodeScript.LATIN, "en");
        LANGUAGES.put(Character.UnicodeScript.TELUGU, "te");
        LANGUAGES.put(Character.UnicodeScript.DEVANAGARI, "hi");
        LANGUAGES.put(Character.UnicodeScript.TAMIL, "ta");
        LANGUAGES.put(Character.UnicodeScript.KANNADA, "kn");
        LANGUAGES.put(Character.UnicodeScript.MALAYALAM, "ml");
        LANGUAGES.put(Character.UnicodeScript.BENGALI, "bn");
        LANGUAGES.put(Character.UnicodeScript.ARABIC, "ar");
    }

    /**
     * This guesses from the script most letters are written in, so any Latin text gives "en"; the
     * library runs an on-device model over many languages.
     */
    public Task<String> identifyLanguage(String text) {
        Map<Character.UnicodeScript, Integer> counts = new EnumMap<>(Character.UnicodeScript.class);
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.isLetter(codePoint)) {
                counts.merge(Character.UnicodeScript.of(codePoint), 1, Integer::sum);
            }
        }
        Character.UnicodeScript main = null;
        for (Map.Entry<Character.UnicodeScript, Integer> entry : counts.entrySet()) {
            if (main == null || entry.getValue() > counts.get(main)) {
                main = entry.getKey();
            }
        }
        String language = main == null ? null : LANGUAGES.get(main);
        // This Task is already complete; the library's Task finishes later.
        return Tasks.forResult(language != null ? language : "und");
    }
}
