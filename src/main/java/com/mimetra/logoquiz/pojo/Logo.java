package com.mimetra.logoquiz.pojo;

public class Logo {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final int ENABLE_NO = 0;
    public static final int ENABLE_YES = 1;
    
    public static final int GUESS_YES = 1;
    public static final int GUESS_NO = 0;

	public int mId;
	public String mImage;
	public String mImageFull;
	public String mName;
	public String mAlterName;
	public boolean mGuess = false;
	public int mLevel;
	public int mStage;
	public boolean mEnable = true;
	
	static final String TAG = Logo.class.getSimpleName();
	
	/**
	 * Points per difficulty: level 1 gives 1, level 2 gives 3, level 3 gives 5, any other level
	 * gives 0.
	 */
	public static int getScoreByLevel(int level) {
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
	 * "logo_images/abc.png". mImage must not be null.
	 */
	public String handleImageName(){
		String imageName = mImage.replace(".png", "");
		imageName = imageName.replace(".jpg", "");
		imageName = "logo_images/" + imageName + ".png";
		return imageName;
	}
}
