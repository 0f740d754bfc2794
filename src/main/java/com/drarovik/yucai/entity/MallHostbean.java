/*
 * Maps the mall home reply into one data object: a banner group and four hot lists for courses,
 * question banks, library documents and books. The banner group holds four lists, one per section.
 * Their element types all extend AppMallBannerBean, so they share its image and link fields. The
 * library and book lists reuse LibraryBean and BookBean, the same types as the dedicated list
 * replies.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 商城首页（/index/mall）接口返回：轮播图、热门课程、题库、文库、图书
 */
public class MallHostbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 各模块轮播图 */
        private BannersBean banners;
        /** 热门课程 */
        private List<HotCourseBean> hotCourse;
        /** 热门题库 */
        private List<TopicQuestionBean> question;
        /** 热门文库 */
        private List<LibraryBean> document;
        /** 热门图书 */
        private List<BookBean> book;

        public BannersBean getBanners() {
            return banners;
        }

        public List<HotCourseBean> getHotCourse() {
            return hotCourse;
        }

        public List<TopicQuestionBean> getQuestion() {
            return question;
        }

        /**
         * Reuses LibraryBean, the same Serializable type as the library list.
         */
        public List<LibraryBean> getDocument() {
            return document;
        }

        /**
         * Reuses BookBean, so hot books and book list entries share one shape.
         */
        public List<BookBean> getBook() {
            return book;
        }

        /**
         * 各模块轮播图
         */
        public static class BannersBean {
            /** 商城首页轮播 */
            private List<AppMallBannerBean> app_mall_banner;
            /** 网校轮播 */
            private List<AppCourseBean> app_course;
            /** 文库轮播 */
            private List<AppDocumentBean> app_document;
            /** 题库轮播 */
            private List<AppQuestionBean> app_question;

            /**
             * Any of the four lists is null when its key is absent, so check each one before
             * building a carousel.
             */
            public List<AppMallBannerBean> getApp_mall_banner() {
                return app_mall_banner;
            }

            public List<AppCourseBean> getApp_course() {
                return app_course;
            }

            public List<AppDocumentBean> getApp_document() {
                return app_document;
            }

            public List<AppQuestionBean> getApp_question() {
                return app_question;
            }

            /**
             * Base banner shape; the three section types below add nothing, so code can take any
             * of them as AppMallBannerBean.
             */
            public static class AppMallBannerBean {
                /** 图片地址 */
                private String path;
                /** 点击跳转链接 */
                private String img_url;

                public String getPath() {
                    return path;
                }

                public String getImg_url() {
                    return img_url;
                }
            }

            /** 网校轮播:同商城首页轮播 */
            public static class AppCourseBean extends AppMallBannerBean {
            }

            /** 文库轮播:同商城首页轮播 */
            public static class AppDocumentBean extends AppMallBannerBean {
            }

            /** 题库轮播:同商城首页轮播 */
            public static class AppQuestionBean extends AppMallBannerBean {
            }
        }

        /**
         * 热门课程
         */
        public static class HotCourseBean {
            /** 封面图片地址 */
            private String img;
            /** 课程名称 */
            private String name;
            /** 价格 */
            private String price;
            /** 套餐/班级ID */
            private String target_id;
            /** 目标类型 */
            private String target_type;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Read this together with getTarget_type: the same id string names a package or a
             * class depending on that type.
             */
            public String getTarget_id() {
                return target_id;
            }

            /**
             * A text discriminator; ClassEntity carries a field of the same name.
             */
            public String getTarget_type() {
                return target_type;
            }
        }
    }
}
