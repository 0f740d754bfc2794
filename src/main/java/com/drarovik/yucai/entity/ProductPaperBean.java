/*
 * Parses the paper page of a question-bank product. data holds the product summary, a page of
 * PaperBean entries under paper_list.data, and the subject filters with their paper types.
 * ProductSectionBean reuses the product summary type, so changing its fields changes that response
 * too.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 题库产品试卷列表（/paper/index）接口返回
 */
public class ProductPaperBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 产品信息 */
        private ProductInfoBean product_info;
        /** 试卷分页列表 */
        private PaperListBean paper_list;
        /** 科目筛选项 */
        private List<SubjectListBean> subject_list;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public PaperListBean getPaper_list() {
            return paper_list;
        }

        public List<SubjectListBean> getSubject_list() {
            return subject_list;
        }

        public static class ProductInfoBean {
            /** 科目ID */
            private String subject_id;
            /** 产品名称 */
            private String name;
            /** 试题数量 */
            private String itemtotal;
            /** 1:已购买 */
            private int is_buy;
            /** 有效期至 */
            private String end_time;
            /** 价格 */
            private String good_price;

            public String getSubject_id() {
                return subject_id;
            }

            public String getName() {
                return name;
            }

            public String getItemtotal() {
                return itemtotal;
            }

            /**
             * Unlike most fields here, this is an int: 1 means bought. A missing key gives 0,
             * which reads as not bought.
             */
            public int getIs_buy() {
                return is_buy;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getGood_price() {
                return good_price;
            }
        }

        public static class PaperListBean {
            /**
             * The PaperBean items parsed here get no localId or user_id from the server.
             */
            private List<PaperBean> data;

            public List<PaperBean> getData() {
                return data;
            }
        }
    }
}
