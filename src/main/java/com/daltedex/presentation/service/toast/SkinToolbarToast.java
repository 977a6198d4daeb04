/*
 * Describes a toolbar toast tied to a skin, filled either from an XML element or from a Parcel.
 * The XML constructor copies four optional attributes as raw strings, and a missing attribute
 * leaves its field null. writeExtraToParcel and readExtraFromParcel move the same four strings in
 * one fixed order, so a parcelled copy carries them alongside the ToolbarToast state.
 */
package com.daltedex.presentation.service.toast;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class SkinToolbarToast extends ToolbarToast {
    // @fmt.off
    private String skinPackageName;
    private String minSdkVersion;
    private String maxSdkVersion;
    private String rom;

    public SkinToolbarToast(XmlPullParser parser) {
        super(parser);

        String str;
        // Values are kept as raw text and are not checked here, so a minSdkVersion of "abc" is
        // stored unchanged.
        if ((str = parser.getAttributeValue(null, "rom")) != null) {
            rom = str;
        }

        if ((str = parser.getAttributeValue(null, "skinPackageName")) != null) {
            skinPackageName = str;
        }

        if ((str = parser.getAttributeValue(null, "minSdkVersion")) != null) {
            minSdkVersion = str;
        }

        if ((str = parser.getAttributeValue(null, "maxSdkVersion")) != null) {
            maxSdkVersion = str;
        }
    }

    /**
     * This constructor adds nothing of its own; the four extra fields get values only through
     * readExtraFromParcel.
     */
    public SkinToolbarToast(Parcel source) {
        super(source);
    }

    @Override
    protected void readExtraFromParcel(Parcel src) {
        // Field order here must match writeExtraToParcel exactly; Parcel strings are read by position,
        // not by name.
        rom = src.readString();
        skinPackageName = src.readString();
        minSdkVersion = src.readString();
        maxSdkVersion = src.readString();
    }

    @Override
    protected void writeExtraToParcel(Parcel dest, int flags) {
        // Null fields are written as well and read back as null, so all four slots are always
        // present and the read side stays aligned.
        dest.writeString(rom);
        dest.writeString(skinPackageName);
        dest.writeString(minSdkVersion);
        dest.writeString(maxSdkVersion);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<SkinToolbarToast> CREATOR = new Parcelable.Creator<SkinToolbarToast>() {
        @Override
        public SkinToolbarToast createFromParcel(Parcel source) {
            return new SkinToolbarToast(source);
        }

        @Override
        public SkinToolbarToast[] newArray(int size) {
            return new SkinToolbarToast[size];
        }
    };

    /**
     * The setters accept null, which matches the state left by a missing XML attribute.
     */
    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getRom() {
        return rom;
    }

    public void setSkinPackageName(String skinPackageName) {
        this.skinPackageName = skinPackageName;
    }

    public String getSkinPackageName() {
        return skinPackageName;
    }

    public void setMinSdkVersion(String minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public String getMinSdkVersion() {
        return minSdkVersion;
    }
    // @fmt.on
}
