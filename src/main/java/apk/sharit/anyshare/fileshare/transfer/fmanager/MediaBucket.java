/*
 * Describes one media folder by id, name, path, count and timestamp; equality and hashing use
 * bucketId only.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

public class MediaBucket {
	public String name;
	public int bucketId;
	public long timestamp;
	public int count;
	public String path=null;
	public boolean checked=false;
	
	public MediaBucket(int id, String name,String path,boolean type) {
		this.bucketId = id;
		this.name = emptyIfNull(name);
		this.path=path;
	}
	
	@Override
	public int hashCode() {
		return bucketId;
	}
	
	@Override
	public boolean equals(Object bucket) {
		// Two buckets with id 5 are equal even if their name, path or checked differ.
		return bucket instanceof MediaBucket && ((MediaBucket) bucket).bucketId == bucketId;
	}

	public static String emptyIfNull(String value) {
		return (value == null) ? "" : value;
	}
}
