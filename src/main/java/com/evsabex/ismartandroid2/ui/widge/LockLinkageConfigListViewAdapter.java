/*
 * Adapter that renders smart-lock linkages as rows showing a "start-end" time range and the name
 * of a linked scene. Rows are recycled through a ViewHolder stored in each view's tag. The scene
 * name comes from the first helper item's scene id, matched against SceneManager's scene list.
 * Names starting with "ixdelor_" are replaced by the result of SystemUtil.getStringByName. The
 * dialog type clears the row background.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;

import java.util.ArrayList;
import java.util.List;

public class LockLinkageConfigListViewAdapter extends BaseAdapter{

	/**
	 * setType takes these values; any other value behaves like activity mode.
	 */
	private final int TYPE_ACTIVITY = 1;
	private final int TYPE_DIALOG = 2;
	
	private Context context;
	private List<Scene> mSceneList;
	
	private List<SmartLockLinkageVo> SmartLockLinkageVo = new ArrayList<SmartLockLinkageVo>();
	
	private class ViewHolder{
		public RelativeLayout relativeLayout;
		public TextView tvTime;
		public TextView tvScenId;
	}
	
	private int type = TYPE_ACTIVITY;
	
	public LockLinkageConfigListViewAdapter(Context context, List<SmartLockLinkageVo> SmartLockLinkageVo) {
		this.context = context;
		this.SmartLockLinkageVo = SmartLockLinkageVo;
		mSceneList = SceneManager.getInstance(context).getScenes();
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public List<SmartLockLinkageVo> getSmartLockLinkageVo() {
		return SmartLockLinkageVo;
	}

	@Override
	public int getCount() {
		return this.SmartLockLinkageVo.size();
	}

	@Override
	public Object getItem(int position) {
		return this.SmartLockLinkageVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise its holder is
		// read back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_smartlock_linkage_magic_listview_item, null);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_item);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.tvScenId = (TextView) convertView.findViewById(R.id.scene_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only dialog mode touches the background; activity mode keeps whatever the layout
		// defines.
		if(type == TYPE_DIALOG){
			holder.relativeLayout.setBackgroundDrawable(null);
		}
		SmartLockLinkageVo smartLockLinkageVo = this.SmartLockLinkageVo.get(position);
		if(smartLockLinkageVo != null ){
			// Each entry needs a magic helper and at least one helper item; only the first item's
			// scene id is shown.
			holder.tvTime.setText(smartLockLinkageVo.getSmartLockMagicHelper().getStartTime()+"-"+smartLockLinkageVo.getSmartLockMagicHelper().getEndTime());
			int selectScene = ((SmartLockMagicHelperItem) smartLockLinkageVo.getSmartLockMagicHelperItems().get(0)).getLockScenceId();
			holder.tvScenId.setText(getSceneName(selectScene));
		}
		return convertView;
	}
	
	
	
	private String getSceneName(int scenceId) {
		String sceneName = "";
		// A negative id or an id with no matching scene yields an empty name.
		if (scenceId >= 0) {
			// Lookups fetch the scene list again instead of using the one loaded in the
			// constructor.
			List<Scene> sceneList = SceneManager.getInstance(context).getScenes();
			if(sceneList.size()>0){
				for (int i = 0; i < sceneList.size(); i++) {
					Scene scene = sceneList.get(i);
					if (scene.getId() == scenceId) {
						sceneName = scene.getName();
						// Prefixed names are looked up through SystemUtil.getStringByName before
						// display.
						if (sceneName.startsWith("ixdelor_")) {
							sceneName = SystemUtil.getStringByName(context, sceneName);
						}
						break;
					}
				}
			}
		}
		return sceneName;
	}
	
}
