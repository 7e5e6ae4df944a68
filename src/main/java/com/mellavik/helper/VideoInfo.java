/*
 * Holds one media-store video row for the list: its id, path, display texts and thumbnail column
 * names, plus a selection flag that the row's check box flips.
 */
package com.mellavik.helper;

/**
 * One video of the media store as the video list shows it.
 */
public class VideoInfo {

	private int id;
	private String[] thumbColumns;
	private String path;
	private String name;
	private String format;
	private String size;
	private String duration;
	/**
	 * Starts false; it changes only through setSelected, so the list must call it to keep the flag
	 * in step with the check box.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getThumbColumns() {
		return thumbColumns;
	}

	public void setThumbColumns(String[] thumbColumns) {
		this.thumbColumns = thumbColumns;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
