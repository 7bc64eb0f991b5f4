/*
 * Flat record of 32 public String fields with no nested types or methods, so any value a caller
 * treats as a number or date must be parsed there, and an unset one is null rather than zero.
 */
package com.priterex.esports.bean;

public class MyCompetitionBean {
    public String rn;
    public String hyid;
    public String ddid;
    public String lxdh;
    public String hdxmfy;
    public String bmsj;
    public String dwbh;
    public String shzt;
    public String ssbt;
    public String ssmc;
    public String hdksrq;
    public String zbmc;
    public String csrq;
    public String xm;
    public String ssid;
    public String sslb;
    public String bmjsrq;
    public String sfzhm;
    public String hdjsrq;
    public String id;
    public String xb;
    public String jtzz;
    public String bmlx;
    public String hdxmmc;
    public String dwmc;
    public String xmmc;
    public String bmrs;
    public String bmksrq;
    public String jfje;
    public String jfzt;
    public String zbid;
    public String xmfyid;
}
