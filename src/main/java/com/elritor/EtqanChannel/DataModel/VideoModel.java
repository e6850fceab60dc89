/*
 * Holds a video's title and description; the title is both the row text and the text searchFor
 * matches against.
 */
package com.elritor.EtqanChannel.DataModel;

public class VideoModel{
	private final String title;
	private final String description;

	public VideoModel(String title, String description){
		this.title = title;
		this.description = description;
	}

	public String getTitle(){
		return title;
	}

	public String getDescription(){
		return description;
	}

	/** The row text of the video list. */
	@Override
	public String toString(){
		return title;
	}
}
