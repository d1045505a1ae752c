/*
 * The outer class has no fields and only groups PageBean, whose three values are fixed at
 * construction because it has no setters.
 */
package com.fennebex.colornumber.bean;

/**
 * Online pictures, one PageBean each.
 */
public class UserOnlineWork {

    /**
     * One online picture: its name, whether it is sold, and the link of its GIF text.
     */
    public static class PageBean {
        private String name;
        private boolean forSale;
        /**
         * Kept exactly as given; nothing here checks the link or fetches it.
         */
        private String gifUrl;

        public PageBean(String name, boolean forSale, String gifUrl) {
            this.name = name;
            this.forSale = forSale;
            this.gifUrl = gifUrl;
        }

        public String getName() {
            return name;
        }

        public boolean isForSale() {
            return forSale;
        }

        public String getGifUrl() {
            return gifUrl;
        }
    }
}
