/*
 * Gson target for the goods-list answers, with fields named after their JSON keys. Each goods item
 * carries its store id, prices, limit flag and the payment channels offered for it.
 */
package com.selvivia.nhnovel.model;

import java.util.List;

/** A catalogue answer: its third_on and its items. */
public class PayBean extends MonthCardBean {
    public List<ItemsBean> items;

    /**
     * One goods row: goods_id is what the server knows it by, google_id is the product looked up
     * in the store, and price is shown with a dollar prefix.
     */
    public static class ItemsBean {
        public String goods_id;
        public String google_id;
        public String title;
        public String price;
        public String fat_price;
        public boolean is_limit;
        public long novel_id;
        public int novel_type;
        public List<PalChannelBean> pal_channel;

        public String getPrice() {
            return price;
        }

        public String getFat_price() {
            return fat_price;
        }

        /**
         * A payment channel; choose is the flag the channel list reads to highlight the chosen
         * row.
         */
        public static class PalChannelBean {
            public String title;
            public int pay_type;
            public String gateway;
            public boolean choose;

            public String getTitle() {
                return title;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getGateway() {
                return gateway;
            }
        }
    }
}
