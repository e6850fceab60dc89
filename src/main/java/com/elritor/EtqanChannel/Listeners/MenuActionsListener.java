/*
 * Callbacks through which a menu passes video, navigation, reload, search and playlist requests to
 * whatever implements them.
 */
package com.elritor.EtqanChannel.Listeners;

import com.elritor.EtqanChannel.DataModel.VideoModel;

public interface MenuActionsListener{
	void onOpenVideo(VideoModel video);
	void goBack();
	void openInfo();
	void reloadData();
	void showMenu();
	void onSetPlayList(int id);
	void searchFor(String searchWords);
}
