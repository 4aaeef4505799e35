/*
 * Builds, but does not show, a centered short toast with a custom layout that holds an image, a
 * message and an emotion image. The caller must call show() on the result.
 */
package com.mimetra.logoquiz.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.R;

public class ToastUtil {

	public static Toast makeToast(Activity activity, int imageRes, String messageText, int emotionRes) {
		LayoutInflater inflater = LayoutInflater
				.from(activity);
		// This view is looked up only for the debug log; the toast layout below is inflated with
		// no parent.
		View root = activity.findViewById(R.id.llToast);

        if(DebugLog.enabled) {
            DebugLog.debug("ToastUtil", "root view " + root);
        }

		View layout = inflater.inflate(R.layout.toast_template, null);
		// A background alpha of 180 out of 255 leaves the toast partly see-through.
		layout.getBackground().setAlpha(180);
		ImageView image = (ImageView) layout.findViewById(R.id.tvImageToast);
		image.setImageResource(imageRes);
		TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
		tvToast.setText(messageText);
		ImageView emotionImage = (ImageView) layout.findViewById(R.id.image_emotion_toast);
		emotionImage.setImageResource(emotionRes);

		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		return toast;
	}

}
