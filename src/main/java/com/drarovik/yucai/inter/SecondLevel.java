/*
 * Abstract item exposing only an id and a name, with no children.
 */
package com.drarovik.yucai.inter;

public abstract class SecondLevel {
    public abstract String getId();
    public abstract String getName();
}
