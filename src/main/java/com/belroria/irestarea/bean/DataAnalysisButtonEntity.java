/*
 * Plain data model for a toolbar response: a result code and description plus a list of toolbar
 * entries. Each entry holds an action url, an image url, an action name and one nested sub-tool,
 * which has its own action name, url and tool name. The classes only carry values; they contain
 * accessors and no logic.
 */
package com.belroria.irestarea.bean;

import java.util.List;

public class DataAnalysisButtonEntity {

    /**
     * rc and des are kept as strings exactly as set, with no parsing or validation.
     */
    private String rc;
    private String des;

    private List<ToolbarBean> toolbar;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<ToolbarBean> getToolbar() {
        return toolbar;
    }

    public void setToolbar(List<ToolbarBean> toolbar) {
        this.toolbar = toolbar;
    }

    public static class ToolbarBean {
        private String acturl;
        private String imgurl;
        private String actname;
        /**
         * Nests a single further action under this entry, rather than a list.
         */
        private SubtoolBean subtool;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getActname() {
            return actname;
        }

        public void setActname(String actname) {
            this.actname = actname;
        }

        public SubtoolBean getSubtool() {
            return subtool;
        }

        public void setSubtool(SubtoolBean subtool) {
            this.subtool = subtool;
        }

        public String getActurl() {
            return acturl;
        }

        public void setActurl(String acturl) {
            this.acturl = acturl;
        }

        public static class SubtoolBean {
            private String actname;
            private String acturl;
            private String toolname;

            public String getActname() {
                return actname;
            }

            /**
             * Unlike the outer setters, the SubtoolBean setters return this, so calls can be
             * chained, e.g. new SubtoolBean().setActname(a).setActurl(u).setToolname(t).
             */
            public SubtoolBean setActname(String actname) {
                this.actname = actname;
                return this;
            }

            public String getActurl() {
                return acturl;
            }

            public SubtoolBean setActurl(String acturl) {
                this.acturl = acturl;
                return this;
            }

            public String getToolname() {
                return toolname;
            }

            public SubtoolBean setToolname(String toolname) {
                this.toolname = toolname;
                return this;
            }
        }
    }
}
