package com.renbelio.sfh.rest.api;

public class Route {

    /**
     * Each service joins this root with one of the resource paths below, for example
     * api/app/v1/qccode; the route has no leading slash, as the annotation gives it.
     */
    public static final String API_ROOT = "api/app/v1";

    public static final String EVENT = "/event";
    public static final String LOCATION = "/location";
    public static final String QCCODE = "/qccode";
    public static final String QCCODECATEGORY = "/qccodecategory";
    public static final String QCPART = "/qcpart";
    public static final String SETTING = "/setting";
    public static final String TRANSACTION = "/transaction";
    public static final String UNIT = "/unit";
    public static final String USER = "/user";
    public static final String USERSTATS = "/UserStats";
    public static final String WORKORDER = "/workorder";
    public static final String OFFSTANDARD = "/offstandard";
    public static final String OFFSTANDARDCONTRACT = "/offstandardcontract";
    public static final String OPERATIONAGGREGATE = "/operationaggregate";
    public static final String ID = "/id";
}
