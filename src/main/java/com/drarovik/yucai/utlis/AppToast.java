/*
 * Static helpers for user feedback: a shake animation for a view, and toasts. The text and
 * resource-id showToast overloads pass down to the form that takes a Context. When the caller
 * leaves them out, they fill in the application context from App and a short duration.
 * showIosToast instead inflates a custom layout, shows it centred, and keeps the last such toast
 * in a shared static field.
 */
package com.drarovik.yucai.utlis;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;

import org.apache.commons.lang3.StringUtils;

public class AppToast {
	/**
	 * The private constructor leaves the class usable only through its static methods.
	 */
	private AppToast(){}
    /**
     * Holds only the latest toast built by showIosToast, since each call replaces it with a new
     * instance.
     */
    private static Toast toast;  

    public static void shake(View view) {
    	Animation shake = AnimationUtils.loadAnimation(App.getAppContext(),
    	        R.anim.home_item_shake);
    	view.startAnimation(shake);
    }

	/**
	 * 
	 * 显示Toast信息 short
	 * 
	 * @param text
	 *            信息
	 */
	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(String text, int duration) {
		showToast(App.getAppContext(), text, duration);
	}

	public static void showToast(Context context, String text, int duration) {
		// Null, empty or whitespace-only text shows nothing, while the resource-id overloads have
		// no such check.
		if (StringUtils.isBlank(text))
			return;
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 显示Toast信息 short
	 * 
	 * @param resId
	 *            信息的资源id
	 */
	public static void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(int textId, int duration) {
		showToast(App.getAppContext(), textId, duration);
	}

	public static void showToast(Context context, int textId, int duration) {
		Toast.makeText(context, textId, duration).show();
	}
	
	/** 
     * 自定义Toast 
     *  
     */  
    public static void showIosToast(Context context, String info) {  
        /* 加载Toast布局 */  
        View toastRoot = LayoutInflater.from(context).inflate( 
                R.layout.layout_my_show, null);  
        /* 初始化布局控件 */  
        TextView infos = (TextView) toastRoot.findViewById(R.id.text);  
        /* 为控件设置属性 */  
        infos.setText(info);  
    
        /* 创建Toast */  
        toast = new Toast(context);  
        /* 设置Toast要显示的位置，居中显示，X轴和Y轴均不偏移 */  
        toast.setDuration(Toast.LENGTH_SHORT);  
        toast.setGravity(Gravity.CENTER, 0, 0);  
        /* 让Toast显示为我们自定义的样子 */  
        toast.setView(toastRoot);  
        toast.show();  
    }  


}
