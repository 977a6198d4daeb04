/*
 * A toast that adds one integer, maxShowTime, read from the XML attribute of that name and carried
 * through a Parcel. Every lifecycle hook is left empty.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToolbarAdsToast extends PresentToast {
	private int maxShowTime = 0;

	public ToolbarAdsToast(XmlPullParser parser) {
		super(parser);
		// A missing attribute, or text that is not an integer, leaves maxShowTime at 0.
		String maxShowTime = parser.getAttributeValue(null, "maxShowTime");
		if (maxShowTime != null) {
			try {
				this.maxShowTime = Integer.parseInt(maxShowTime);
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser) throws XmlPullParserException, IOException {

	}

	@Override
	protected void onShown() {

	}

	@Override
	protected void onClosed() {
	}

	@Override
	protected void reset() {
	}

	@Override
	protected void logState() {
	}

	@Override
	protected void release() {
	}

	@Override
	protected void readExtraFromParcel(Parcel in) {
		// Must read exactly what writeExtraToParcel writes, in the same order: one int.
		maxShowTime = in.readInt();
	}

	@Override
	protected void writeExtraToParcel(Parcel dest, int flags) {
		dest.writeInt(maxShowTime);
	}

	/**
	 * Android's Parcelable contract looks up this static CREATOR to rebuild instances, which it
	 * does through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ToolbarAdsToast> CREATOR = new Parcelable.Creator<ToolbarAdsToast>() {
		@Override
		public ToolbarAdsToast[] newArray(int size) {
			return new ToolbarAdsToast[size];
		}

		@Override
		public ToolbarAdsToast createFromParcel(Parcel in) {
			return new ToolbarAdsToast(in);
		}
	};

	public ToolbarAdsToast(Parcel in) {
		super(in);
	}

	/**
	 * Returns 0 when the attribute was absent or could not be parsed as an integer.
	 */
	public int getMaxShowTime() {
		return maxShowTime;
	}
}
