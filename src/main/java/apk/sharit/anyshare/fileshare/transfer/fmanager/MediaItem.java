/*
 * Plain serializable holder for one media entry's metadata, filled through setters. MediaAdapter
 * reads mediaType to choose how a cell is drawn: type 4 shows the icon from applicationInfo, type
 * 3 loads from coverPath, and type 1 loads from path. It also uses path for the selection check
 * and the cell label.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

public class MediaItem implements Serializable { 
	private long mediaId;
	private String mimeType;
	private String title;
	/**
	 * Public and also exposed through getPath and setPath, so callers may write it either way;
	 * both reach the same field.
	 */
	public String path;
	private String artistName;
	private String coverPath;
	private long size;
	private long dateAdded;
	private long dateModified;
	private long duration;
	private String displayName;
	private String bucketName;
	/**
	 * Read by MediaAdapter for type 4 cells; when it is null there, a transparent drawable is
	 * shown.
	 */
	private ApplicationInfo applicationInfo;
	/**
	 * Plain int codes with no constants here; 1, 3 and 4 change how MediaAdapter draws the cell,
	 * and any other value passes no path to the loader.
	 */
	private int mediaType;
	private boolean status;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaMimeType() {
		return mimeType;
	}

	public void setMediaMimeType(String mediaMimeType) {
		this.mimeType = mediaMimeType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String mediaPath) {
		this.path = mediaPath;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long mediaSize) {
		this.size = mediaSize;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public String toString() {
		// Lists every field except bucketName and applicationInfo in one comma-separated line.
		return "status : " + status + ",mediaType : " + mediaType + ",mediaId : " + mediaId + ",mediaMimeType : " + mimeType + ",mediaTitle : " + title + ",mediaPath : "
				+ path + ",artistName : " + artistName + ",mediaCoverPath : " + coverPath + ",mediaSize : " + size + ",dateAdded : " + dateAdded
				+ ",dateModified : " + dateModified + ",duration : " + duration + ",displayName : " + displayName;
	}

}
