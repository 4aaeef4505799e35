package com.mimetra.logoquiz.stage;

/**
 * Plain data holder for one tip row of the hints table; callers read and set the public fields
 * directly.
 */
public class StageEntry {
    public int id;
    public int used;
    public int logoId;
    public String tip;
    public int tipNo;
}
