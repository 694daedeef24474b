package all.language.translator.hub.somalitoxhosatranslator;

/**
 * One saved translation, a row of SQLiteAdapter's translator table as the history list shows it.
 */
public class Message {
    int id;
    String strlang1;
    String strlang2;
    String taglang1;
    String taglang2;
    String created_at;
}
