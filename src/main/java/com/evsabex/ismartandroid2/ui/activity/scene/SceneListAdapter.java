/*
 * Shows a list of scenes in rows that slide sideways to reveal a delete button, and keeps the
 * shown order and the stored order in step. getView fills recycled rows and stamps each clickable
 * view with its row position, which onClick and deleteListener read back as an index into mItems.
 * onShowMenu tracks the row whose menu is open, deleteListener removes a scene on the server
 * before removing it locally, and drop renumbers and saves every scene after a drag. mItems is the
 * caller's list, changed in place, so getCount follows every removal and move.
 */
package com.evsabex.ismartandroid2.ui.activity.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.ui.widge.ConfirmWaitDialog;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;
import com.evsabex.ismartandroid2.ui.widge.CustomerDialog;
import com.evsabex.ismartandroid2.ui.widge.DragSortListView;
import com.evsabex.ismartandroid2.ui.widge.MenuHorizontalScrollView;

import java.util.List;

public class SceneListAdapter extends ArrayAdapter<Scene> implements MenuHorizontalScrollView.MenuHorizontalScrollViewListener, View.OnClickListener, DragSortListView.DropListener {
    private static final String TAG = "SceneListAdapter";
    private Activity mContext;
    /**
     * The caller's list itself, not a copy; removals and moves made here change it, and getCount
     * reads its size because the list is not handed to the ArrayAdapter superclass.
     */
    private List<Scene> mItems;
    private int mScreenWidth = 0;
    /**
     * Row whose menu onShowMenu last saw open; null until the first menu opens.
     */
    private MenuHorizontalScrollView preScrollView;

    public SceneListAdapter(Activity context, List<Scene> list, int screenWidth) {
        super(context, R.layout.scene_item);
        mContext = context;
        this.mItems = list;
        this.mScreenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    private class ViewHolder {
        CustomeImageView icon;
        TextView name;
        MenuHorizontalScrollView layout;// 整体布局
        Button delete;
        View content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Scene item = mItems.get(position);
        // Views are found and wired only for a new row; a recycled convertView already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.scene_item, null);

            TextView name = (TextView) convertView.findViewById(R.id.scene_name);
            CustomeImageView scene_icon = (CustomeImageView) convertView.findViewById(R.id.scene_img);

            ViewHolder holder = new SceneListAdapter.ViewHolder();
            holder.name = name;
            holder.icon = scene_icon;

            holder.layout = (MenuHorizontalScrollView) convertView.findViewById(R.id.hsv);
            holder.layout.setListener(this);

            holder.content = convertView.findViewById(R.id.ll_content);
            // The content is widened to the screen width so that it alone fills the visible row
            // inside the horizontal scroll view.
            ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
            lp.width = mScreenWidth;
            holder.content.setOnClickListener(this);

            holder.layout.setMenuId(R.id.del_btn);
            holder.delete = (Button) convertView.findViewById(R.id.del_btn);
            holder.delete.setOnClickListener(deleteListener);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Positions are set on every call, not only at creation, because a recycled row can show a
        // different scene; the click handlers parse these tags back into indexes into mItems.
        holder.content.setTag(position);
        holder.delete.setTag(position);

        String icon = item.getIcon();
        int iconId = SystemUtil.getDrawableId(icon);
        // getDrawableId gives 0 when the stored icon name has no drawable, so such scenes show the
        // default scene icon.
        if (iconId == 0) {
            iconId = R.drawable.zq_scene_icon1;
        }
        holder.icon.setImageResource(iconId);

        holder.name.setText(replaceName(item.getName()));
        // Resets the scroll so a menu left open on a recycled row does not appear on the scene now
        // bound to it.
        holder.layout.scrollTo(0, 0);
        return convertView;
    }

    /**
     * Names with the "ixdelor_" prefix are string resource names and are shown as their localized
     * text. Other names are shown as stored.
     */
    private String replaceName(String name) {
        if (name.startsWith("ixdelor_")) {
            name = SystemUtil.getStringByName(mContext, name);
        }
        return name;
    }

    @Override
    public void onShowMenu(MenuHorizontalScrollView view) {
        // Only one row's menu stays open: opening another row hides the previous one, while
        // reopening the same row leaves it as it is.
        if (preScrollView != null && preScrollView != view) {
            preScrollView.hideMenu();
        }
        preScrollView = view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag is the row position that getView set.
        final int idx = Integer.parseInt(v.getTag().toString());
        if (id == R.id.ll_content) {
            Intent intent = new Intent();
            // The scene object itself goes to the detail screen under the "scene" extra.
            intent.putExtra("scene", mItems.get(idx));

            ActivityManager.gotoActivity(mContext, "ACTIVITY_SCENE_DETAIL", intent);
        } else {
            if (id == R.id.del_btn) {
                // The confirmation text is formatted with the count 1.
                String shotTest = mContext.getString(R.string.are_you_sure_delete_no_effect);
                shotTest = String.format(shotTest, 1);
                CustomerDialog dialog = new CustomerDialog(mContext, new CustomerDialog.onDialog() {
                    @Override
                    public void onDialogEnsure() {
                        // This path removes the scene from the list and from SceneManager, without
                        // a server request, and then redraws the list.
                        Scene s = mItems.remove(idx);
                        SceneManager.getInstance(mContext).deleteScene(s, null);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onDialogDismiss() {
                    }
                }, mContext.getString(R.string.zq_nitoce_title), shotTest,
                        mContext.getString(R.string.ok), mContext.getString(R.string.cancle));
                dialog.show();
            }
        }
    }

    /**
     * Delete button handler: a ConfirmWaitDialog asks for confirmation, then stays open while
     * deleteSceneTimeBySceneId runs on the server with the scene id. The scene leaves the local
     * store and the list only after that request succeeds.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            String shotTest = mContext.getString(R.string.are_you_sure_delete_no_effect);
            shotTest = String.format(shotTest, 1);
            final ConfirmWaitDialog cwd = new ConfirmWaitDialog(mContext, shotTest, mContext.getString(R.string.deleting), new ConfirmWaitDialog.OnConfirmWaitDialogListener()
            {

				@Override
				public void confirm(final ConfirmWaitDialog dialog) {
					// The row position is read when the user confirms, from the tag of the delete
					// button that was pressed.
					int tag = Integer.parseInt(v.getTag().toString());
		            final int idx = tag;
		            final Scene s = mItems.get(idx);
		            RemoteDeviceControlService.getinstance().deleteSceneTimeBySceneId(s.getId(), new AsyncHttpResponseHandler() {
		                @Override
		                public void onSuccess(int status, String str) {
		                    SceneManager.getInstance(mContext).deleteScene(s, null);
		                    try {
		                        // The 300 ms pause runs on the response thread, before the UI
		                        // update is posted.
		                        Thread.sleep(300);
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
		                    // The list, dialog and adapter updates go through runOnUiThread, so they
		                    // run on the UI thread whichever thread delivers the response.
		                    mContext.runOnUiThread(new Runnable() {
		                        @Override
		                        public void run() {
		                            mItems.remove(idx);
		                            dialog.dismiss();
		                            notifyDataSetChanged();
		                        }
		                    });

		                }

		                @Override
		                public void onFailure(Throwable throwable, String errors) {
		                    // On failure the list and the store are left as they were; a toast
		                    // reports the failure and the dialog closes.
		                    try {
		                        Thread.sleep(300);
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
		                    SystemUtil.toast(mContext, R.string.save_to_server_failed, Toast.LENGTH_SHORT);

		                    mContext.runOnUiThread(new Runnable() {
		                        @Override
		                        public void run() {
		                            dialog.dismiss();
		                        }
		                    });
		                }
		            });					
				}

				@Override
				public void cancel(ConfirmWaitDialog dialog) {
				}
            	
            }, R.style.dialog, mScreenWidth);
            cwd.show();
        }
    };

    @Override
    public void drop(int from, int to) {
        // A drop onto the same position changes nothing and saves nothing.
        if (from != to) {
            Scene f = mItems.remove(from);
            mItems.add(to, f);

            // Every scene gets its list index as its order and is saved, so the stored order
            // matches the list. For example, [A, B, C] with drop(0, 2) becomes [B, C, A] with
            // orders 0, 1 and 2.
            for (int i = 0; i < mItems.size(); i++) {
                Scene s = mItems.get(i);
                s.setOrders(i);
                s.update(mContext, null);
            }
            notifyDataSetChanged();
        }
    }
}
