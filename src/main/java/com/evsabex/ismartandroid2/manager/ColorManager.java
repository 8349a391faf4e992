/*
 * A lazily created singleton that reads every stored preset colour from the colour DAO on each
 * call, with no caching.
 */
package com.evsabex.ismartandroid2.manager;

import com.evsabex.ismartandroid2.dao.AbstractDao;
import com.evsabex.ismartandroid2.dao.DAOFactory;
import com.evsabex.ismartandroid2.model.ColorModel;

import java.util.ArrayList;
import java.util.List;

/** The preset colours, read through the colour DAO. */
public class ColorManager {

    private static ColorManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ColorManager getInstance() {
        if (instance == null) {
            instance = new ColorManager();
        }
        return instance;
    }

    public List<ColorModel> getAllColor() {
        AbstractDao<ColorModel> dao = DAOFactory.getDao(DAOFactory.DaoType.Color);
        // Copies the id-ordered map values into a new list, so callers get the colours in
        // insertion order.
        return new ArrayList<>(dao.queryAll().values());
    }
}
