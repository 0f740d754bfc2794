/*
 * Models a two-level tree for practice chapters. A chapter gives its id and name through the
 * FirstLevel overrides, and its ChildrenBean sections through getChild. Each section gives its id
 * and its title through the SecondLevel overrides. A generic list or tree can therefore show
 * chapters and sections without knowing their field names.
 */
package com.drarovik.yucai.entity;

import com.drarovik.yucai.inter.FirstLevel;
import com.drarovik.yucai.inter.SecondLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterPracticeResult extends FirstLevel implements Serializable {


    /**
     * id : 1
     * name : 劣质子宫肌瘤的诊断和治疗
     * children : [{"id":"2","title":"诊治劣质子宫肌瘤常见误区","version":"58a2f7725cf89"},{"id":"4","title":"低位横切口","version":"58a2f7725cf89"}]
     */

    public String id;
    public String name;

    /**
     * Starts as an empty list, so getChild returns an empty list for a chapter with no sections,
     * unless null is assigned later.
     */
    public List<ChildrenBean> children = new ArrayList<>();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<ChildrenBean> getChild() {

        return this.children;
    }

    public static class ChildrenBean extends SecondLevel {

        /**
         * id : 2
         * title : 诊治劣质子宫肌瘤常见误区
         * version : 58a2f7725cf89
         */

        public String id;
        public String title;

        /**
         * A section has a title rather than a name, so getName returns the title. The version
         * shown in the sample has no field here and is not kept.
         */
        @Override
        public String getName() {
            return this.title;
        }

        @Override
        public String getId() {
            return this.id;
        }
    }
}
