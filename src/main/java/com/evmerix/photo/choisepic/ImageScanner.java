/*
 * Queries the media store for all external image paths, newest id first, and groups them by the
 * name of their parent directory. The static fields are shared settings read by the grid adapter
 * and activity: multiSelect turns on check boxes and toggling, and a positive maxSelectCount caps
 * a selection.
 */
package com.evmerix.photo.choisepic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 相册浏览类
 */
public final class ImageScanner {

	public static boolean multiSelect = false;
	public static int maxSelectCount = 3;
	
	/**
	 * Returns the second-to-last segment, e.g. "/storage/DCIM/a.jpg" splits into "", "storage",
	 * "DCIM", "a.jpg" and gives "DCIM"; paths with two or fewer segments, such as "/a.jpg", give
	 * null and join no folder.
	 */
	private static String parentDirName(String path){
		String[] ps = path.split("/");
		if(ps != null && ps.length > 2){
			return ps[ps.length - 2];
		}
		return null;
	}
	
	/**
	 * 获取本地所有图片
	 * 
	 * @param context
	 * @return 返回本地图片目录列表
	 */
	public static List<ImageChoiseFileTraversal> listFolders(Context context) {

		List<ImageChoiseFileTraversal> dirs = new ArrayList<ImageChoiseFileTraversal>();
		
		List<String> images = queryImagePaths(context);
		List<String> folders = new ArrayList<String>();

		if (images != null) {
			
			// Grouping goes by name only, so same-named directories in different places form one
			// folder; the TreeSet drops duplicate names and sorts them.
			Set<String> dirSet = new TreeSet<String>();
			for (int i = 0; i < images.size(); i++) {
				String parentName = parentDirName(images.get(i));
				if (parentName != null) {
					folders.add(parentName);
				}
			}
			
			for (int i = 0; i < folders.size(); i++) {
				dirSet.add(folders.get(i));
			}

			String[] dirNames = dirSet.toArray(new String[] {});
			for (int i = 0; i < dirNames.length; i++) {
				ImageChoiseFileTraversal traversal = new ImageChoiseFileTraversal();
				traversal.folderName = dirNames[i];

				dirs.add(traversal);
			}
			// Each folder then takes every image whose parent name matches, in query order.
			for (int j = 0; j < dirs.size(); j++) {
				for (int u = 0; u < images.size(); u++) {
					if (dirs.get(j).folderName.equals(parentDirName(images.get(u)))) {
						dirs.get(j).filePaths.add(images.get(u));
					}
				}
			}
		}
		return dirs;
	}

	private static ArrayList<String> queryImagePaths(Context context) {
		// The intent only supplies the external images content URI for the query.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri uri = intent.getData();

		ArrayList<String> paths = new ArrayList<String>();
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, MediaStore.Images.Media._ID + " desc");

		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				paths.add(new File(name).getAbsolutePath());
			}
		} finally {
			cursor.close();
		}
		return paths;
	}
}
