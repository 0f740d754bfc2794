/*
 * Describes one subject in a paper catalogue: its name and the papers under it, where each paper
 * carries only a name. Both levels expose getters only.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 试卷目录：科目及其试卷
 */
public class TestModel {
    /** 科目名称 */
    private String subname;
    /** 试卷 */
    private List<PapersBean> papers;

    public String getSubname() {
        return subname;
    }

    public List<PapersBean> getPapers() {
        return papers;
    }

    public static class PapersBean {
        /** 试卷名称 */
        private String name;

        public String getName() {
            return name;
        }
    }
}
