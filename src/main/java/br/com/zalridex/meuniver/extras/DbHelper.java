/*
 * Opens a per-language SQLite database, copying a prebuilt file from assets/files the first time
 * it is needed. Each language has its own file, so rows written under one device language are not
 * seen after switching to another.
 */
package br.com.zalridex.meuniver.extras;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DbHelper {

    /**
     * Each code needs a matching DBMEUNIVER_<code>.db in assets. If that file is absent, the copy
     * fails and the error is only logged.
     */
    private static final Set<String> SUPPORTED_LANGUAGES = new HashSet<>(
            Arrays.asList("en", "pt", "de", "es", "fr", "ja", "ko")
    );

    private static boolean isLanguageSupported(String language) {
        return SUPPORTED_LANGUAGES.contains(language);
    }

    public static SQLiteDatabase getDb(Context context) {
        String language = Locale.getDefault().getLanguage();
        // Example: locale pt_BR gives "pt" and DBMEUNIVER_pt.db. Locale it_IT gives "it", which is
        // not listed, so it falls back to DBMEUNIVER_en.db.
        String dbName = isLanguageSupported(language) ? "DBMEUNIVER_" + language + ".db" : "DBMEUNIVER_en.db";

        String dbPath = context.getDatabasePath(dbName).getPath();
        File dbFile = new File(dbPath);

        // Se o banco não existir internamente, copia do assets
        if (!dbFile.exists()) {
            copyDatabase(context, dbName);
        }

        // Without the CREATE flag a missing file is not made, so after a failed copy this call
        // throws instead of opening an empty database.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static void copyDatabase(Context context, String dbName) {
        String outputFile = context.getDatabasePath(dbName).getPath();
        // Creates the databases folder first, since FileOutputStream cannot create missing parent
        // directories.
        new File(outputFile).getParentFile().mkdirs();
        // The copy goes to a temporary file that takes the database's name only once complete,
        // so a copy that fails partway leaves no database and the next getDb copies again.
        File tmpFile = new File(outputFile + ".tmp");
        try (InputStream inputStream = context.getAssets().open("files/" + dbName);
             OutputStream outputStream = new FileOutputStream(tmpFile)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
        } catch (Exception e) {
            Log.e("DbHelper", "Error copying database", e);
            return;
        }
        tmpFile.renameTo(new File(outputFile));
    }
}
