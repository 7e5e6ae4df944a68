package com.mellavik.vtompthree;

/**
 * One entry of the VideoToMP3 folder as the extracted MP3 list shows it.
 */
public class MP3File {

	private String path;
	private String title;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
