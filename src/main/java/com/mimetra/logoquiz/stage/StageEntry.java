package com.mimetra.logoquiz.stage;

/**
 * Plain data holder for one stage row; callers read and set the public fields directly.
 */
public class StageEntry {
    public int stage;
    public int score;
    public int level;
    public String answer;
    public int hintCount;
}
