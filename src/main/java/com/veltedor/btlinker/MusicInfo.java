package com.veltedor.btlinker;

/**
 * A song found in the MediaStore.
 */
public class MusicInfo {
	private String path;

	public void setPath(String path) {
		this.path = path;
	}
}
