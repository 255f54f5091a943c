package com.ralvevan.magiceffect.Hawghkins;

/** One template of a strip or grid: the asset path of its image. */
public class Hallftyuji {
    /**
     * Relative to the assets root, as AssetManager.open takes it, e.g. "dualmirror/" plus a file
     * name.
     */
    private final String dirName;

    public Hallftyuji(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
