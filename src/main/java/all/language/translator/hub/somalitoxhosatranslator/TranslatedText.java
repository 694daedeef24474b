/*
 * Translates a text from one language code to another through a chain of remote translation
 * endpoints and leaves the result in the shared static Global.Translatedtext. The constructor does
 * all the work: it sends a request, reads one line of the reply, and parses it either as nested
 * JSON arrays or as an object with "sentences" and "dict". If the result is empty, the reply is
 * too short, or anything throws, it calls getTranslatedTextBySingle, which falls back in the same
 * way to getTranslatedTextgoogleapi and then to getmymemoryapi. Each step clears
 * Global.Translatedtext before its request, so the value left after construction comes from the
 * last step that ran. Callers read Global.Translatedtext after constructing; the instance itself
 * keeps only the last raw reply.
 */
package all.language.translator.hub.somalitoxhosatranslator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing an instance performs synchronous network requests, up to four in a row; the
 * constructor returns nothing, and its output is the static Global.Translatedtext.
 */
public class TranslatedText {
    /**
     * First line of the most recent reply body; each fallback resets it to "" before its own
     * request, and getTranslatedTextgoogleapi reads it again in its catch block to retry parsing
     * it as an array.
     */
    String rawResponse;


    /**
     * The language codes and Text are concatenated into the query string exactly as passed in.
     */
    public TranslatedText(final String Text, final String Source_Language, final String Target_Language) {
        // Cleared first so the empty check after parsing can tell whether any branch produced
        // text.
        Global.Translatedtext = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            // Both timeouts are in milliseconds, so 10000 gives 10 seconds for connecting and 10
            // seconds for each socket read.
            httpParameters.setParameter("http.connection.timeout",
                    10000);
            httpParameters.setParameter("http.socket.timeout", 10000);
            httpParameters.setParameter("http.protocol.content-charset",
                    "UTF-8");
            HttpProtocolParams.setUserAgent(httpParameters,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            // This request asks for several extra data sections, so the reply may come back either
            // array-shaped or object-shaped; the branches below handle both.
            HttpPost httpPost = new HttpPost(
                    "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl="
                            + Source_Language + "&tl=" + Target_Language + "&q=" + Text);

            // Only the first line of the body is read, and anything after a line break is ignored;
            // the buffer size of 8 affects only buffering, not how much is read.
            rawResponse = new BufferedReader(new InputStreamReader(
                    httpClient.execute(httpPost).getEntity().getContent(),
                    StandardCharsets.UTF_8), 8).readLine();
            // A null reply, or one of 4 characters or fewer, skips parsing and goes straight to
            // the next endpoint.
            if (rawResponse != null && rawResponse.length() > 4) {
                // The five-bracket test must come before the three-bracket one, because any reply
                // containing "[[[[[\"" also contains "[[[\"" as a substring.
                if (rawResponse.contains("[[[[[\"")) {
                    // Element 0 of the outer array is a list of segments, and the first item of
                    // each segment is a translated piece, joined in order: [[["Hola ","Hello
                    // "],["mundo","world"]]] gives "Hola mundo".
                    JSONArray jSonArray = (JSONArray) new JSONArray(rawResponse).get(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jSonArray.length(); i++) {
                        stringBuilder.append(((JSONArray) jSonArray.get(i)).get(0).toString());
                    }
                    // Only this branch adds a trailing newline to the joined text.
                    Global.Translatedtext = stringBuilder + "\n";
                } else if (rawResponse.contains("[[[\"")) {
                    JSONArray jSonArray = (JSONArray) new JSONArray(rawResponse).get(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jSonArray.length(); i++) {
                        stringBuilder.append(((JSONArray) jSonArray.get(i)).get(0).toString());
                    }
                    Global.Translatedtext = stringBuilder.toString();
                } else if (rawResponse.contains("\"trans\"")) {
                    JSONObject jSonObjectmain = new JSONObject(rawResponse);
                    Global.Translatedtext = "";
                    if (jSonObjectmain.getJSONArray("sentences") != null) {
                        StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                        for (int i = 0; i < jSonObjectmain.getJSONArray("sentences").length(); i++) {
                            if (jSonObjectmain.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                stringBuilder.append(jSonObjectmain.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                            }
                        }
                        Global.Translatedtext = stringBuilder.toString();
                    }
                    // Dictionary terms go after a blank line, one per line, and each is added only
                    // when the text built so far does not already contain it, ignoring case. For
                    // example, translation "House" with terms ["house","home"] adds only "home\n".
                    // Even when no term is new, the "\n\n" already makes the text non-empty.
                    if (jSonObjectmain.has("dict")) {
                        Global.Translatedtext = Global.Translatedtext + "\n\n";
                        for (int j = 0; j < jSonObjectmain.getJSONArray("dict").length(); j++) {
                            if (jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms") != null) {
                                StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                                for (int i = 0; i < jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").length(); i++) {
                                    String s1 = jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").getString(i);
                                    // This is a substring test, so a term "cat" is dropped when
                                    // "category" is already present; lowercasing uses the device's
                                    // default locale.
                                    if (!stringBuilder.toString().toLowerCase(Locale.getDefault()).contains(s1.toLowerCase(Locale.getDefault()))) {
                                        stringBuilder.append(s1);
                                        stringBuilder.append("\n");
                                    }
                                }
                                Global.Translatedtext = stringBuilder.toString();
                            }
                        }
                    }

                }
                // An empty result (no branch matched, or every segment was empty) moves on to the
                // next endpoint.
                if (Global.Translatedtext.isEmpty()) {
                    Global.Translatedtext = getTranslatedTextBySingle(Text, Source_Language, Target_Language);
                }

            } else {
                Global.Translatedtext = getTranslatedTextBySingle(Text, Source_Language, Target_Language);
            }
        } catch (Exception e) {
            // Any exception, whether network, timeout, JSON parsing or a failed cast, also goes to
            // the next endpoint; the stack trace is printed only after that whole fallback chain
            // has returned.
            Global.Translatedtext = getTranslatedTextBySingle(Text, Source_Language, Target_Language);
            e.printStackTrace();
        }
    }


    // First fallback: the plain gtx endpoint; falls back to getTranslatedTextgoogleapi.
    private String getTranslatedTextBySingle(final String Text, final String Source_Language, final String Target_Language) {
        // Parses the reply exactly as the constructor does, but it both sets Global.Translatedtext
        // and returns it, and the caller assigns that return value back to the same field.
        Global.Translatedtext = "";
        rawResponse = "";
        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            httpParameters.setParameter("http.connection.timeout",
                    10000);
            httpParameters.setParameter("http.socket.timeout", 10000);
            httpParameters.setParameter("http.protocol.content-charset",
                    "UTF-8");
            HttpProtocolParams.setUserAgent(httpParameters,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            // The request differs from the constructor's only in dropping the extra data-section
            // parameters, so replies are usually the plain array shape.
            HttpPost httpPost = new HttpPost(
                    "https://translate.googleapis.com/translate_a/single?client=gtx&sl="
                            + Source_Language + "&tl=" + Target_Language + "&q=" + Text);

            rawResponse = new BufferedReader(new InputStreamReader(
                    httpClient.execute(httpPost).getEntity().getContent(),
                    StandardCharsets.UTF_8), 8).readLine();
            if (rawResponse != null && rawResponse.length() > 4) {
                if (rawResponse.contains("[[[[[\"")) {
                    JSONArray jSonArray = (JSONArray) new JSONArray(rawResponse).get(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jSonArray.length(); i++) {
                        stringBuilder.append(((JSONArray) jSonArray.get(i)).get(0).toString());
                    }
                    Global.Translatedtext = stringBuilder + "\n";
                } else if (rawResponse.contains("[[[\"")) {
                    JSONArray jSonArray = (JSONArray) new JSONArray(rawResponse).get(0);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < jSonArray.length(); i++) {
                        stringBuilder.append(((JSONArray) jSonArray.get(i)).get(0).toString());
                    }
                    Global.Translatedtext = stringBuilder.toString();
                } else if (rawResponse.contains("\"trans\"")) {
                    JSONObject jSonObjectmain = new JSONObject(rawResponse);
                    Global.Translatedtext = "";
                    if (jSonObjectmain.getJSONArray("sentences") != null) {
                        StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                        for (int i = 0; i < jSonObjectmain.getJSONArray("sentences").length(); i++) {
                            if (jSonObjectmain.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                                stringBuilder.append(jSonObjectmain.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                            }
                        }
                        Global.Translatedtext = stringBuilder.toString();
                    }
                    if (jSonObjectmain.has("dict")) {
                        Global.Translatedtext = Global.Translatedtext + "\n\n";
                        for (int j = 0; j < jSonObjectmain.getJSONArray("dict").length(); j++) {
                            if (jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms") != null) {
                                StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                                for (int i = 0; i < jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").length(); i++) {
                                    String s1 = jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").getString(i);
                                    if (!stringBuilder.toString().toLowerCase(Locale.getDefault()).contains(s1.toLowerCase(Locale.getDefault()))) {
                                        stringBuilder.append(s1);
                                        stringBuilder.append("\n");
                                    }
                                }
                                Global.Translatedtext = stringBuilder.toString();
                            }
                        }
                    }

                }
                // As in the constructor, an empty result, a short reply or an exception all lead
                // to the next step.
                if (Global.Translatedtext.isEmpty()) {
                    Global.Translatedtext = getTranslatedTextgoogleapi(Text, Source_Language, Target_Language);
                }
            } else {
                Global.Translatedtext = getTranslatedTextgoogleapi(Text, Source_Language, Target_Language);
            }

        } catch (Exception e) {
            Global.Translatedtext = getTranslatedTextgoogleapi(Text, Source_Language, Target_Language);

            e.printStackTrace();
        }
        return Global.Translatedtext;
    }


    // Second fallback: the dict-chrome-ex endpoint; falls back to getmymemoryapi.
    private String getTranslatedTextgoogleapi(final String Text, final String Source_Language, final String Target_Language) {
        // Unlike the two earlier steps, it does no bracket-prefix test and parses any non-empty
        // reply straight away as a JSON object.
        Global.Translatedtext = "";
        rawResponse = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            httpParameters.setParameter("http.connection.timeout",
                    10000);
            httpParameters.setParameter("http.socket.timeout", 10000);
            httpParameters.setParameter("http.protocol.content-charset",
                    "UTF-8");
            HttpProtocolParams.setUserAgent(httpParameters,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)");


            HttpPost httpPost = new HttpPost(
                    "https://clients5.google.com/translate_a/t?client=dict-chrome-ex&sl="
                            + Source_Language + "&tl=" + Target_Language
                            + "&ie=UTF-8&oe=UTF-8&q=" + Text);
            rawResponse = new BufferedReader(new InputStreamReader(
                    httpClient.execute(httpPost).getEntity().getContent(),
                    StandardCharsets.UTF_8), 8).readLine();

            // Any non-empty reply is accepted here, not just one longer than 4 characters.
            if (rawResponse != null && rawResponse.length() > 0) {
                // If the reply is a JSON array rather than an object, the JSONObject constructor
                // throws a JSONException, and the catch block below retries it as an array.
                JSONObject jSonObjectmain = new JSONObject(this.rawResponse);
                Global.Translatedtext = "";
                if (jSonObjectmain.getJSONArray("sentences") != null) {
                    StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                    for (int i = 0; i < jSonObjectmain.getJSONArray("sentences").length(); i++) {
                        if (jSonObjectmain.getJSONArray("sentences").getJSONObject(i).has("trans")) {
                            stringBuilder.append(jSonObjectmain.getJSONArray("sentences").getJSONObject(i).getString("trans"));
                        }
                    }
                    Global.Translatedtext = stringBuilder.toString();
                }
                if (jSonObjectmain.has("dict")) {
                    Global.Translatedtext = Global.Translatedtext + "\n\n";
                    for (int j = 0; j < jSonObjectmain.getJSONArray("dict").length(); j++) {
                        if (jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms") != null) {
                            StringBuilder stringBuilder = new StringBuilder(Global.Translatedtext);
                            for (int i = 0; i < jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").length(); i++) {
                                String s1 = jSonObjectmain.getJSONArray("dict").getJSONObject(j).getJSONArray("terms").getString(i);
                                if (!stringBuilder.toString().toLowerCase(Locale.getDefault()).contains(s1.toLowerCase(Locale.getDefault()))) {
                                    stringBuilder.append(s1);
                                    stringBuilder.append("\n");
                                }
                            }
                            Global.Translatedtext = stringBuilder.toString();
                        }
                    }
                }

                if (Global.Translatedtext.isEmpty()) {
                    Global.Translatedtext = getmymemoryapi(Text, Source_Language, Target_Language);
                }

            } else {
                Global.Translatedtext = getmymemoryapi(Text, Source_Language, Target_Language);
            }


        } catch (Exception e2) {

            // The response may be a plain JSON array instead of an object.
            if (rawResponse != null && rawResponse.length() > 0) {
                try {
                    // Element 0 of the array is taken as the whole translation, so ["Hola"] gives
                    // "Hola"; an empty string or any JSONException moves on to getmymemoryapi.
                    Global.Translatedtext = new JSONArray(this.rawResponse).getString(0);
                    if (Global.Translatedtext.isEmpty()) {
                        Global.Translatedtext = getmymemoryapi(Text, Source_Language, Target_Language);
                    }

                } catch (JSONException e) {
                    Global.Translatedtext = getmymemoryapi(Text, Source_Language, Target_Language);
                    e.printStackTrace();
                }

            } else {
                Global.Translatedtext = getmymemoryapi(Text, Source_Language, Target_Language);
                e2.printStackTrace();
            }
        }
        return Global.Translatedtext;
    }

    /**
     * The last step in the chain, with nothing after it: a non-200 status or any exception leaves
     * Global.Translatedtext as "", which is what the caller ends up with. Each language code is
     * cut at its first underscore, so "so_SO" and "xh" become "so|xh", which is URL-encoded to
     * "so%7Cxh"; a code with no underscore passes through whole.
     */
    private String getmymemoryapi(String Text, String isCode, String osCode) {
        try {
            String url = "https://mymemory.translated.net/api/get?q=" + Text + "&langpair=" + URLEncoder.encode(StringUtils.substringBefore(isCode, "_") + "|" + StringUtils.substringBefore(osCode, "_"), "UTF-8");
            // This step uses a GET request and sets no timeout or user-agent parameters of its
            // own.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == 200) {
                // The translation is read from responseData.translatedText in the JSON body; a
                // missing key throws and ends in the "" result.
                Global.Translatedtext = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("responseData").getString("translatedText");
            } else {
                Global.Translatedtext = "";
            }
        } catch (Exception e) {
            Global.Translatedtext = "";
            e.printStackTrace();
        }
        // The field is returned as well as set, so the caller's assignment stores the same value
        // again.
        return Global.Translatedtext;
    }
}
