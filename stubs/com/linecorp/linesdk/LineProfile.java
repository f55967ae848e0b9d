// Stand-in for LINE Login's user profile.
package com.linecorp.linesdk;

/**
 * Holds only the id and name, without LINE's picture URL and status message.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
