/*
 * Holds one scene row as SceneManager.getScenes reads it. update saves name, icon and orders back
 * through SceneManager and reports the outcome to the handler.
 */
package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.SceneManager;

public class Scene extends BaseModel {
	private int id;
	private String name;
	private String icon;
	private int orders;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	/** Saves this scene's row. */
	public void update(Context context, DataModifyHandler<Scene> handler) {
		// Runs synchronously. The handler gets this same scene with any exception, and a missing
		// row is not reported as an error.
		SceneManager.getInstance(context).updateScene(this, handler);
	}
}
