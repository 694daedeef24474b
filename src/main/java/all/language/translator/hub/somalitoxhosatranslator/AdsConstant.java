package all.language.translator.hub.somalitoxhosatranslator;

/**
 * Shared counters that pace interstitial ads across screens; getAds advances count_start from
 * count_start toward count_total.
 */
public class AdsConstant {
    public static int count_start=1;
    public static int count_increment=1;
    public static int count_total=8;
    public static int count_reset=1;
    public static int count_load_ads=7;
}
