/*
 * Mutable record of one hint linked to a logo by mLogoId, with USED_NO and USED_YES as flag
 * values.
 */
package com.mimetra.logoquiz.pojo;

public class Hint {
	public static final int USED_NO = 0;
	public static final int USED_YES = 1;
    
	public int mId;
	public String mTip;
	public int mTipNo;
	public int mUsed;
	public int mLogoId;
    
    static final String TAG = Hint.class.getSimpleName();
}
