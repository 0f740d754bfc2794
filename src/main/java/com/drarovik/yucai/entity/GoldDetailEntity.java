/*
 * Maps the paged coin ledger. Entries sit at getData().getData(), and each gives source, time,
 * direction and amount as strings.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 学习币明细(分页)
 */
public class GoldDetailEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /** 明细列表 */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 来源 */
            private String typeName;
            /** 时间 */
            private String create_time;
            /** 收支:收入/支出 */
            private String flowName;
            /** 数额 */
            private String amount;

            public String getTypeName() {
                return typeName;
            }

            public String getCreate_time() {
                return create_time;
            }

            /**
             * The income or expense label, as text; a display can choose a plus or minus prefix
             * from it.
             */
            public String getFlowName() {
                return flowName;
            }

            /**
             * Text, so parse it before totalling: "10" and "5" sum to 15 only as numbers, not to
             * "105" as joined strings.
             */
            public String getAmount() {
                return amount;
            }
        }
    }
}
