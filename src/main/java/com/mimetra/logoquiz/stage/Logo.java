/*
 * Holds one quiz logo's data and flags and makes it Parcelable, so it can be passed between
 * Android components. Static helpers turn a difficulty level into points, and an instance method
 * builds the logo's asset image path. writeToParcel and the Parcel constructor must read and write
 * the same fields, with the same types, in the same order, because the parcel stores no field
 * names. Android uses CREATOR to rebuild instances.
 */
package com.mimetra.logoquiz.stage;

import android.os.Parcel;
import android.os.Parcelable;

public class Logo implements Parcelable {
    /**
     * Difficulty levels that getScoreByLevel turns into points.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final int ENABLE_NO = 0;
    public static final int ENABLE_YES = 1;
    
    public static final int GUESS_YES = 1;
    public static final int GUESS_NO = 0;

	public int id;
	public String image;
	public String imageFull;
	public String name;
	public String alternativeName;
	public boolean guessed = false;
	public int level;
	public int stage;
	public boolean enable = true;
	public int score;
	public String wikiUrl;
	
	static final String TAG = Logo.class.getSimpleName();
	
	/**
	 * Points per difficulty: level 1 gives 1, level 2 gives 3, level 3 gives 5, any other level
	 * gives 0.
	 */
	public static int getScoreByLevel(int level) {
		// A level outside 1 to 3 matches no case and leaves ret at 0.
		int ret = 0;
        switch (level) {
        case LEVEL_1:
            ret = 1;
            break;
        case LEVEL_2:
            ret = 3;
            break;
        case LEVEL_3:
            ret = 5;
            break;
        }
        return ret;
	}
	
	/**
	 * Removes every ".png" and ".jpg" and forces a .png asset path, e.g. "abc.jpg" gives
	 * "logo_images/abc.png". image must not be null.
	 */
	public String handleImageName(){
		String imageName = image.replace(".png", "");
		imageName = imageName.replace(".jpg", "");
		// ".png" is added even when image had neither extension, so "abc" gives
		// "logo_images/abc.png".
		imageName = "logo_images/" + imageName + ".png";
		return imageName;
	}

	public Logo() {
	}

	/**
	 * Fields are written and read in declaration order.
	 */
	protected Logo(Parcel in) {
		id = in.readInt();
		image = in.readString();
		imageFull = in.readString();
		name = in.readString();
		alternativeName = in.readString();
		// Booleans are stored as ints, and only 1 reads back as true.
		guessed = in.readInt() == 1;
		level = in.readInt();
		stage = in.readInt();
		enable = in.readInt() == 1;
		score = in.readInt();
		wikiUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(image);
		out.writeString(imageFull);
		out.writeString(name);
		out.writeString(alternativeName);
		// Written as 1 or 0 to match the == 1 test in the Parcel constructor.
		out.writeInt(guessed ? 1 : 0);
		out.writeInt(level);
		out.writeInt(stage);
		out.writeInt(enable ? 1 : 0);
		out.writeInt(score);
		out.writeString(wikiUrl);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public static final Parcelable.Creator<Logo> CREATOR = new Parcelable.Creator<Logo>() {
		@Override
		public Logo createFromParcel(Parcel in) {
			return new Logo(in);
		}

		@Override
		public Logo[] newArray(int size) {
			// The framework fills this array, which starts with all elements null.
			return new Logo[size];
		}
	};
}
