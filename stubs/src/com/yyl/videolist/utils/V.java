// Stand-in for the VLC video list SDK (com.yyl.videolist): not rebuilt; findViewById without casts.
package com.yyl.videolist.utils;

import android.app.Activity;
import android.view.View;

public class V {

    private V() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findV(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findV(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
