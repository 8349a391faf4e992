/*
 * Holds one scene timer. MagicManager writes every field except id to the timer's row and uses id
 * to find that row on update.
 */
package com.ixdelor.ismartandroid2.model;

public class SceneTimer extends BaseModel {
	/**
	 * Set by MagicManager.addSceneTimer from the new row id; updates match on it.
	 */
	private int id;
	private String name;
	/**
	 * Stored in the SCENE_ID column.
	 */
	private int sceneId;
	private String time;
	private String timeZone;
	private int repeat;
	private int status;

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

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
