/*
 * Abstract item with an id, a name and a list of SecondLevel children of type T.
 */
package com.drarovik.yucai.inter;

import java.util.List;

public abstract class FirstLevel<T extends SecondLevel> {

    public abstract String getId();
    public abstract String getName();
    public abstract List<T>  getChild();
}
