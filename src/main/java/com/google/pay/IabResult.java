/*
 * Wraps a billing response code and builds a message that appends the code and its standard text.
 */
package com.google.pay;

/**
 * The outcome of a billing call: the service's response code and a message that names it.
 */
public class IabResult {

    private static final String[] TEXTS = {"OK", "User canceled", "Service unavailable", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Codes 0 to 8 index TEXTS, and anything else, such as ERROR -1001, reads "Unknown error";
        // for example, (5, "x") gives "x (response: 5: Developer error)".
        String text = response >= 0 && response < TEXTS.length ? TEXTS[response] : "Unknown error";
        this.message = message + " (response: " + response + ": " + text + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
