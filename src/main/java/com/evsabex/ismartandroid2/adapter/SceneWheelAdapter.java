package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.widget.wheel.AbstractWheelTextAdapter;

import java.util.List;

public class SceneWheelAdapter extends AbstractWheelTextAdapter {

    private List<Scene> mSceneList;
    private Context context;

    /**
     * The scene list is read once here, and item count and positions refer to this list.
     */
    public SceneWheelAdapter(Context context) {
        super(context, R.layout.item_wheel);
        this.context = context;
        mSceneList = SceneManager.getInstance(context).getScenes();
        setItemTextResource(R.id.tempValue);

    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        return view;
    }

    @Override
    public int getItemsCount() {
        return mSceneList.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        String str = mSceneList.get(index).getName();
        // built-in scene names are string resource keys
        if (str.startsWith("ixdelor_")) {
            str = SystemUtil.getStringByName(context, str);
        }
        return str;
    }

    /**
     * Returns the wheel position of the last scene whose stored name equals sceneName, or -1 if
     * none does. Raw names are compared, so a built-in scene must be looked up by its "ixdelor_"
     * key, not by its shown text.
     */
    public int getSceneId(String sceneName) {
        int sceneId = -1;
        for (int i = 0; i < mSceneList.size(); i++) {
            Scene model = mSceneList.get(i);
            if (null != model && model.getName().equals(sceneName)) {
                sceneId = i;
            }
        }
        return sceneId;
    }

    /**
     * A negative position gives null, and a position at or past the item count throws.
     */
    public String getSceneName(int sceneId) {
        String sceneName = null;
        if (sceneId >= 0) {
            sceneName = mSceneList.get(sceneId).getName();
        }
        return sceneName;
    }
}
