/*
 * Holds a play list's title and videos; toString returns the title, which is the text of the menu
 * rows.
 */
package com.elritor.EtqanChannel.DataModel;

import java.util.ArrayList;

public class PlayListModel{
	private final String title;
	private final ArrayList<VideoModel> videos;

	public PlayListModel(String title, ArrayList<VideoModel> videos){
		this.title = title;
		// The caller's list is stored as given, not copied.
		this.videos = videos;
	}

	public String getTitle(){
		return title;
	}

	public ArrayList<VideoModel> getVideos(){
		return videos;
	}

	/** The row text of the menu. */
	@Override
	public String toString(){
		return title;
	}
}
