/*
 * Holds an id and a display name as CharSequence values.
 */
package com.drarovik.yucai.entity;

import android.content.Context;

public class ActionItem {
    public CharSequence id;
    public CharSequence name;

    public ActionItem(CharSequence id, CharSequence name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The Context is accepted but not stored; this constructor sets the same two fields as the
     * other one.
     */
    public ActionItem(Context context, CharSequence id, CharSequence name) {
        this.id = id;
        this.name = name;
    }
}
