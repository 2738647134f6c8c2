package com.TelvoNia.Einkaufen5.utils;

/**
 * Builds a plain text line by line, e.g. the device report of a feedback mail.
 */
public class TextBuilder {

    private static final String SEPARATOR = "--------------------";

    private final StringBuilder text = new StringBuilder();

    public void appendLine(String line) {
        text.append(line).append('\n');
    }

    public void appendSeparator() {
        appendLine(SEPARATOR);
    }

    public void newLine() {
        text.append('\n');
    }

    public String getText() {
        return text.toString();
    }
}
