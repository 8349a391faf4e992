package com.evsabex.ismartandroid2.dao;

import com.evsabex.ismartandroid2.model.ColorModel;

/** The preset colours; the eight that ColorDialog titles color1..color8 are put in once. */
public class ColorsBaseDao extends AbstractDao<ColorModel> {

    private static final int[][] PRESETS = {
            {255, 0, 0, 0}, {255, 128, 0, 0}, {255, 255, 0, 0}, {0, 255, 0, 0},
            {0, 255, 255, 0}, {0, 0, 255, 0}, {139, 0, 255, 0}, {0, 0, 0, 255}};

    public ColorsBaseDao() {
        super("colors");
    }

    @Override
    protected void seed() {
        for (int[] c : PRESETS) {
            insert(new ColorModel(c[0], c[1], c[2], c[3], "1.0"));
        }
    }
}
