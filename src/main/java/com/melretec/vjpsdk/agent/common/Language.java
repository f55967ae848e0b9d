/*
 * Integer language selectors: 0 leaves the choice automatic, and 1 to 4 pick a fixed language.
 */
package com.melretec.vjpsdk.agent.common;

public interface Language {

    int AUTO = 0;
    int CHINA = 1;
    int TAIWAN = 2;
    int ENGLISH = 3;
    int JAPAN = 4;

}
