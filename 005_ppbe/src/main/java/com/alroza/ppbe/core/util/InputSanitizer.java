package com.alroza.ppbe.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * Input sanitization utilities for preventing injection attacks.
 */
public class InputSanitizer {

    /**
     * Strip carriage return and line feed characters to prevent header/log injection.
     * @param input the input string
     * @return sanitized string with CR/LF removed
     */
    public static String stripNewlines(String input) {
        if (input == null) return input;
        return input.replaceAll("[\\r\\n]+", "");
    }

    /**
     * Strip shell metacharacters that could enable command injection.
     * @param input the input string
     * @return sanitized string with shell metacharacters removed
     */
    public static String stripShellMetachars(String input) {
        if (input == null) return input;
        return input.replaceAll("[;&|`]+", "");
    }

    /**
     * Strip only shell operators (&, |, `) while preserving semicolons.
     * @param input the input string
     * @return sanitized string with shell operators removed
     */
    public static String stripShellOperators(String input) {
        if (input == null) return input;
        return input.replaceAll("[&|`]+", "");
    }

    /**
     * Validate that input contains only alphanumeric characters.
     * @param input the input string
     * @return true if input matches ^[a-zA-Z0-9]+$
     */
    public static boolean isAlphanumeric(String input) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Validate that input contains only numeric characters and is non-empty.
     * @param input the input string
     * @return true if input matches ^[0-9]+$
     */
    public static boolean isNumeric(String input) {
        Pattern p = Pattern.compile("^[0-9]+$");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Sanitize parameter values by stripping CR/LF from both name and value.
     * @param params list of NameValuePair to sanitize
     * @return new list with sanitized name/value pairs
     */
    public static List<NameValuePair> sanitizeParams(List<NameValuePair> params) {
        if (params == null) return null;
        List<NameValuePair> sanitized = new ArrayList<>();
        for (NameValuePair p : params) {
            sanitized.add(new BasicNameValuePair(
                stripNewlines(p.getName()),
                stripNewlines(p.getValue())
            ));
        }
        return sanitized;
    }
}
