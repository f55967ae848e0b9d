// Stand-in for LINE Login's permission scopes; only the profile scope is asked for.
package com.linecorp.linesdk;

public enum Scope {
    PROFILE
}
