/*
 * Holds a shop page link together with a source record id, a favorite flag, a title and a memo. It
 * converts between a ShoppingItem2 record, an Android Parcel and its own fields. setUrl normalises
 * the URL through Uri, stores the lowercased host, and derives pathCode for four recognised hosts.
 * isShopLink and isShopHost test text or a URL against those same hosts. The field order in
 * writeToParcel must match the Parcel constructor exactly.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

public class ShopLink extends ParcelableBase {
	protected long sourceId;
	protected boolean favorite;
	protected String url;
	protected String host;
	protected String pathCode;
	protected String title;
	protected String memo;

	public ShopLink() {
		super();
		// type and mimeType belong to ParcelableBase; sourceId starts at -1 until a constructor or
		// record supplies an id.
		type = 4;
		mimeType = "text/plain";
		sourceId = -1;
		favorite = false;
		url = null;
		host = null;
		pathCode = null;
		title = null;
		memo = null;
	}

	public ShopLink(long sourceId, boolean fav, String url, String title, String memo) {
		this();
		this.sourceId = sourceId;
		favorite = fav;
		// Going through setUrl rather than assigning directly also fills host and pathCode.
		setUrl(url);
		setTitle(title);
		setMemo(memo);
	}

	/**
	 * Reads the ParcelableBase part first, then the fields in the same order writeToParcel writes
	 * them. favorite arrives as an int, where any nonzero value means true.
	 */
	protected ShopLink(Parcel in) {
		super(in);
		sourceId = in.readLong();
		favorite = in.readInt() != 0;
		url = in.readString();
		host = in.readString();
		pathCode = in.readString();
		title = in.readString();
		memo = in.readString();
	}

	/**
	 * Record field mapping: archived to favorite, model to url, location to title, image to memo.
	 * toRecord applies the reverse mapping.
	 */
	public ShopLink(ShoppingItem2 item) {
		this();
		sourceId = item.getItemId();
		favorite = item.isArchived();
		setUrl(item.getModel());
		title = item.getLocation();
		memo = item.getImage();
	}

	/**
	 * Only the first URL found by extractUrls is tested, so text whose first URL is from another
	 * host gives false. No URLs also gives false.
	 */
	public static boolean isShopLink(CharSequence text) {
		List<String> urls = extractUrls(text);
		if (urls.size() > 0 && isShopHost(urls.get(0))) {
			return true;
		}
		return false;
	}

	/**
	 * The host is lowercased, so the match ignores case. A null or empty URL, a URL without a
	 * host, or any exception thrown while parsing gives false; the exception is printed.
	 */
	public static boolean isShopHost(String url) {
		if (url != null && !url.isEmpty()) {
			try {
				Uri u = Uri.parse(url);
				String h = u.getHost();
				if (h != null && !h.isEmpty()) {
					h = h.toLowerCase();
					if (h.equals(XorStrings.decode(primaryHost))) {
						return true;
					} else if (h.equals(XorStrings.decode(secondaryHost))) {
						return true;
					} else if (h.equals(XorStrings.decode(tertiaryHost))) {
						return true;
					} else if (h.equals(XorStrings.decode(quaternaryHost))) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * host and pathCode are not stored in the record; they are rebuilt by setUrl when a ShopLink
	 * is made from the record again.
	 */
	public ShoppingItem2 toRecord() {
		ShoppingItem2 item = new ShoppingItem2();
		item.setItemId(sourceId);
		item.setArchived(favorite);
		item.setModel(url);
		item.setLocation(title);
		item.setImage(memo);
		return item;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A null or empty url leaves all three URL fields as they were. The stored url is the Uri's
	 * string form.
	 */
	public void setUrl(String url) {
		if (url != null && !url.isEmpty()) {
			Uri u = Uri.parse(url);
			this.url = u.toString();
			host = u.getHost();
			if (host != null) {
				host = host.toLowerCase();
				List<String> path;
				// Hosts one and four expect primaryPathPrefix, and hosts two and three expect
				// secondaryPathPrefix. For a path like /<prefix>/abc/def, pathCode becomes "abc".
				// Only the first segment is lowercased for the comparison; the code segment keeps
				// its case.
				if (host.equals(XorStrings.decode(primaryHost))) {
					path = u.getPathSegments();
					if (path.size() >= 2 && path.get(0).toLowerCase().equals(XorStrings.decode(primaryPathPrefix))) {
						pathCode = path.get(1);
					}
				} else if (host.equals(XorStrings.decode(secondaryHost))) {
					path = u.getPathSegments();
					if (path.size() >= 2 && path.get(0).toLowerCase().equals(XorStrings.decode(secondaryPathPrefix))) {
						pathCode = path.get(1);
					}
				} else if (host.equals(XorStrings.decode(tertiaryHost))) {
					path = u.getPathSegments();
					if (path.size() >= 2 && path.get(0).toLowerCase().equals(XorStrings.decode(secondaryPathPrefix))) {
						pathCode = path.get(1);
					}
				} else if (host.equals(XorStrings.decode(quaternaryHost))) {
					path = u.getPathSegments();
					if (path.size() >= 2 && path.get(0).toLowerCase().equals(XorStrings.decode(primaryPathPrefix))) {
						pathCode = path.get(1);
					}
				}
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the ParcelableBase part first so the Parcel constructor can hand the stream to
		// super(in) before reading these fields.
		super.writeToParcel(dest, flags);
		dest.writeLong(sourceId);
		dest.writeInt(favorite ? 1 : 0);
		dest.writeString(url);
		dest.writeString(host);
		dest.writeString(pathCode);
		dest.writeString(title);
		dest.writeString(memo);
	}

	/**
	 * Required by the Parcelable contract to rebuild ShopLink instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ShopLink> CREATOR = new Parcelable.Creator<ShopLink>() {
		@Override
		public ShopLink createFromParcel(Parcel in) {
			return new ShopLink(in);
		}

		@Override
		public ShopLink[] newArray(int size) {
			return new ShopLink[size];
		}
	};

	/**
	 * Recognised hosts, compared in decoded form against the lowercased host in isShopHost and
	 * setUrl.
	 */
	private static final byte[] primaryHost = { (byte) -90, (byte) -95, (byte) -112, (byte) -124, (byte) 46, (byte) 2, (byte) -71, (byte) -48, (byte) -90, (byte) -95, (byte) -110 };
	private static final byte[] secondaryHost = { (byte) -95, (byte) -85, (byte) -109, (byte) -122, (byte) 45, (byte) 11, (byte) -74, (byte) -105, (byte) -79, (byte) -83, (byte) -105, (byte) -118, (byte) 48, (byte) 77, (byte) -87, (byte) -120 };
	private static final byte[] tertiaryHost = { (byte) -78, (byte) -71, (byte) -120, (byte) -63, (byte) 53, (byte) 22, (byte) -81, (byte) -97, (byte) -74, (byte) -90, (byte) -106, (byte) -99, (byte) 43, (byte) 77, (byte) -66, (byte) -111, (byte) -88 };
	private static final byte[] quaternaryHost = { (byte) -73, (byte) -85, (byte) -100, (byte) -122, (byte) 46, (byte) 6, (byte) -13, (byte) -116, (byte) -92, (byte) -91, (byte) -118, (byte) -101, (byte) 59, (byte) 13, (byte) -13, (byte) -99, (byte) -86, (byte) -32, (byte) -107, (byte) -97 };

	/**
	 * First path segment expected before the code segment; each prefix is shared by two of the
	 * hosts.
	 */
	private static final byte[] primaryPathPrefix = { (byte) -73, (byte) -85, (byte) -100, (byte) -122, (byte) 46, (byte) 6 };
	private static final byte[] secondaryPathPrefix = { (byte) -73, (byte) -85, (byte) -100, (byte) -122, (byte) 46, (byte) 6, (byte) -82 };
}
