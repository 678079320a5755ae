/*
 * Turns one location's message properties into per-language JSON files under a static asset
 * folder. convertAll runs convertLanguage once per language code. Each run reads the English
 * properties resource for the location to learn the keys and makes sure the output directory
 * exists. It then looks up each key's text in that language through the matching bundle and writes
 * a flat JSON object. The three bundles are built once when the class loads and are shared by
 * every instance and call.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertiesToJsonConverter {

    private static String localKey = "local";
    private static String remoteKey = "remote";
    private static String managementKey = "management";
    /**
     * Created at class initialization; buildJson picks one of the three by the inputLocation
     * string.
     */
    private static i18nMessages localMessages = LocalMessages.create();
    private static i18nMessages remoteMessages = RemoteMessages.create();
    private static i18nMessages managementMessages = ManagementMessages.create();

    /**
     * Writes one <code>.json file per listed code, all into the same directory; a failure caught
     * inside convertLanguage only skips that language and the loop goes on.
     */
    public void convertAll(String inputLocation, String outputLocation){
        final List<String> langs = new ArrayList<>();
        langs.add("de");
        langs.add("en");
        langs.add("fr");
        langs.add("ja");
        langs.add("pl");
        langs.add("zh_cn");
        langs.add("zh");
        langs.add("cs");
        langs.add("es_es");
        langs.add("hr_hr");
        langs.add("ru");
        langs.add("ua");
        langs.add("pt");
        for (String n : langs) {
            convertLanguage(inputLocation, n, outputLocation);
        }
    }

    /**
     * Keys always come from messages_en.properties under /i18n/<inputLocation>/ on the classpath,
     * whatever the language, so every language file gets the English key set; output goes to
     * <outputLocation>/static/assets/i18n/<language>.json.
     */
    private void convertLanguage(String inputLocation, String language, String outputLocation) {
        Logger.println("properties2Json " + inputLocation + " " + language + " " + outputLocation );
        InputStream in = null;
        InputStreamReader in2 = null;
        BufferedReader br = null;
        String content = "";
        IdleResourceUtil cleaner = new IdleResourceUtil();
        String outputPath = "";
        try {
            in = this.getClass().getResourceAsStream("/i18n/"+inputLocation+"/messages_en.properties");
            in2 = new InputStreamReader(in);
            br = new BufferedReader(in2);
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops whatever terminator the line had, so each line is rejoined with
                // CRLF; the key pattern needs that CRLF, including after the last line.
                content += line + "\r\n";
            }
            outputPath = outputLocation + File.separator + "static" + File.separator + "assets" + File.separator + "i18n";
        } catch (IOException e) {
            Logger.println("properties2Json IOException " + e.toString());
            return;
        } catch (Exception e){
            Logger.println("properties2Json Exception " + e.toString());
            return;
        } finally {
            cleaner.cleanUp(br);
            cleaner.cleanUp(in2);
            cleaner.cleanUp(in);
        }
        // A directory that cannot be created ends this language without writing anything.
        boolean checkedDirectories = checkAndBuildDirectoryPath(outputPath);
        if(!checkedDirectories) return;
        String path = outputPath + File.separator + language + ".json";
        Logger.println(path);
        List<String> keys = extractKeys(content);
        String json = "";
        if (keys != null) {
            json = buildJson(keys, inputLocation, language);
            writeFileContext(path, json);
        }
    }

    // collects the key part of every "key=value" line
    private List<String> extractKeys(String context) {
        List<String> allMatches = matchKeys(context, "(.*?)=(.*?)\r\n");
        return allMatches;
    }

    /**
     * FileWriter replaces any existing file and encodes with the platform default charset; write
     * errors are only logged, so the caller cannot tell that the file failed.
     */
    private void writeFileContext(String fName, String context) {
        FileWriter writer = null;
        BufferedWriter bw = null;
        try {
            writer = new FileWriter(fName);
            bw = new BufferedWriter(writer);
            bw.write(context);

        } catch (IOException ex) {
            Logger.println(ex);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Logger.println(e);
            }
        }
    }

    /**
     * Lines without '=' never match because '.' does not cross the line break; the key is the text
     * before the first '=', so "title=Hello=World\r\n" yields "title".
     */
    private List<String> matchKeys(String input, String pattern) {

        List<String> allMatches = new ArrayList<>();
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        while (m.find()) {
            allMatches.add(m.group().substring(0, m.group().indexOf("=")));
        }
        return allMatches;
    }

    private String buildJson(List<String> keys, String inputLocation, String language) {
        // An inputLocation other than the three known keys falls back to the local bundle.
        i18nMessages messages = localMessages;
        if (inputLocation.equals(localKey)) {
            messages = localMessages;
        } else if (inputLocation.equals(remoteKey)) {
            messages = remoteMessages;
        } else if (inputLocation.equals(managementKey)) {
            messages = managementMessages;
        }
        String json = "";
        String value = "";
        for (String key : keys) {
            value = messages.getString(language, key);
            // Escapes backslashes, double quotes, tabs and line breaks so they cannot end the JSON
            // string early. In replaceAll, "\\\\\"" produces the two characters \".
            value = value.replace("\\", "\\\\");
            value = value.replaceAll("\"", "\\\\\"");
            value = value.replaceAll("\t", "\\\\t");
            value = value.replace("\n", "\\n");
            value = value.replace("\r", "\\r");
            // Each entry ends with a comma plus CRLF, three characters that the trim below relies
            // on.
            json += "\t\"" + key + "\" : \"" + value + "\",\r\n";
        }
        if (!json.isEmpty()){
            // Cuts the final ",\r\n" so the last entry has no trailing comma; with no keys the
            // result stays empty and an empty file is written.
            json = "{\r\n" + json.substring(0, json.length() - 3) + "\r\n}";
        }
        return json;
    }

    /**
     * Creates the whole missing chain of directories; returns false only when that creation
     * throws, and true when the path already exists.
     */
    private boolean checkAndBuildDirectoryPath(String sPath){
        Path p = Paths.get(sPath);
        if (!Files.exists(p)) {
            try {
                Files.createDirectories(p);
            } catch (IOException ex) {
                Logger.println(ex);
                return false;
            }
        }
        return true;
    }

}
