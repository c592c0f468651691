// Stand-in for Firebase ML natural language (com.google.firebase.ml.naturallanguage; the
// firebase-ml-natural-language artifacts are not served): gives the language identifier.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public class FirebaseNaturalLanguage {

    private static final FirebaseNaturalLanguage INSTANCE = new FirebaseNaturalLanguage();

    private final FirebaseLanguageIdentification languageIdentification = new FirebaseLanguageIdentification();

    private FirebaseNaturalLanguage() {
    }

    /**
     * This needs no FirebaseApp; the library throws IllegalStateException when the default app is
     * not initialized.
     */
    public static FirebaseNaturalLanguage getInstance() {
        return INSTANCE;
    }

    public FirebaseLanguageIdentification getLanguageIdentification() {
        return languageIdentification;
    }
}
