package all.language.translator.hub.somalitoxhosatranslator;

import java.util.ArrayList;

/**
 * Mutable app-wide state: current language pair, the last translation and history selection. The
 * default values set the startup direction.
 */
public class Global {
    /**
     * Speech codes feed TextToSpeech Locales; the language codes feed translation and OCR hints.
     */
    public static String Sourcespeaklanguagecode = "so";
    public static String Sourcelanguage = "Somali";
    public static String Sourcelanguagecode = "so";
    public static String Targetspeaklanguagecode = "xh";
    public static String Targetlanguage = "Xhosa";
    public static String Targetlanguagecode = "xh";
    public static String Translatedtext = "";

    public static String HistorySourceSpeaklanguage = "";
    public static String HistorySourcelanguage = "";
    public static String HistorySourcetext = "";
    public static String HistoryTargetSpeaklanguage = "";
    public static String HistoryTargettext = "";
    public static String HistoryTargetlanguage = "";

    public static ArrayList<Message> historylist;
}
