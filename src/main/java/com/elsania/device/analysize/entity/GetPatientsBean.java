package com.elsania.device.analysize.entity;

/**
 * Meiwo refractor command "getPatients": {"cmd":..., "body":{"search":{"_id":...}}}.
 */
public class GetPatientsBean {

    private String cmd;

    private BodyBean body;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private SearchBean search;

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public static class SearchBean {
            private String _id;

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }
}
