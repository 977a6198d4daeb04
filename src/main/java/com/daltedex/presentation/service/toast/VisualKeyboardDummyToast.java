/*
 * A toast with no behaviour of its own: it parses no extra attributes, writes no extra parcel data
 * and leaves every lifecycle hook empty, so everything it carries comes from PresentToast.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VisualKeyboardDummyToast extends PresentToast {

	/**
	 * Declares IllegalArgumentException, which ToastFactory.parseToast catches and turns into a
	 * null result instead of a toast.
	 */
	public VisualKeyboardDummyToast(XmlPullParser parser)
			throws IllegalArgumentException {
		super(parser);
	}

	@Override
	public void parseAttributes(XmlPullParser parser)
			throws XmlPullParserException, IOException {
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

	/**
	 * Empty, matching writeExtraToParcel, which writes nothing.
	 */
	@Override
	protected void readExtraFromParcel(Parcel in) {
	}

	@Override
	protected void writeExtraToParcel(Parcel dest, int flags) {
	}

	/**
	 * Android uses this CREATOR to rebuild the toast from a Parcel, going through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<VisualKeyboardDummyToast> CREATOR = new Parcelable.Creator<VisualKeyboardDummyToast>() {
		@Override
		public VisualKeyboardDummyToast[] newArray(int size) {
			return new VisualKeyboardDummyToast[size];
		}

		@Override
		public VisualKeyboardDummyToast createFromParcel(Parcel in) {
			return new VisualKeyboardDummyToast(in);
		}
	};

	public VisualKeyboardDummyToast(Parcel in) {
		super(in);
	}

}
