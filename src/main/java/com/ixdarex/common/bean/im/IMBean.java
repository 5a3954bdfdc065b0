/*
 * A flat instant-message record with short field names that is carried between Android components
 * as a Parcelable. Callers fill it through the getters and setters, or get it from a Parcel. The
 * Parcel constructor and writeToParcel must handle all 25 fields in one shared order and with
 * matching types. Parcel stores ints, longs and strings without type tags, so a mismatch misaligns
 * every field after it.
 */
package com.ixdarex.common.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The field declaration order does not matter. Only the read and write sequence in the two Parcel
 * methods defines the wire layout.
 */
public class IMBean implements Parcelable {
    //发送者id
    private String f ;
    //接受者id
    private String t ;
    //消息内容
    private String c ;

    //发送时间
    private long st;

    /**
     * 是否是离线消息，0在线1离线
     */
    private String tog;
    //酒店id
    private String rds ;
    //fg 发送者头像
    private String fg ;
    //fn 发送者名字
    private String fn ;
    /**
     * 消息类型，100文本内容消息   、
     * 101富文本消息（链接、html） 、
     * 102图文混排、
     * 103 推荐商品、
     * 104 表情包发送、
     * 105 发送图片链接、
     * 106 语音、
     * 107 视频、
     * 108 定位
     */
    private int mt ;

    /**
     * 会话类型，0个人聊天，1群聊
     */
    private int ft ;
    /**
     * @rdc 请输入酒店id
     * @rds 酒店名字
     * @k 用户key
     * @at 访问终端类型：0android 1ios 2web 3pc 5小程序 6微信 7云呼 8自动回复
     * @ext 请输入扩展字段 消息内容是定位信封的时候 传入地址格式：{\"address:\"xxx\"}
     * @cct 会话类型 0个人会话 2管家会话 3管家群
     * @a 是否需要回执 值：0不需要，1需要
     * reTy:
     * @s 请输入密钥
     * ty:
     * sty:管家头像类型 0用户头像 1酒店头像
     */
    private String rdc ;
    /**
     * k and s are plain strings and are written into the parcel like every other field.
     */
    private String k ;
    private String s ;
    private String reTy ;
    /**
     * No values for ty or sty are checked anywhere in this class. They are stored and copied as
     * given.
     */
    private int ty ;

    private int sty ;

    //"a":1,
    private int a ;
    //"p":0
    private int p ;

    //"rt":0,
    private long rt ;
    //"tz":1,
    private int tz ;

    /**
     * at and cct are ints that the parcel methods write in the middle of the sequence, after tz
     * and after s respectively.
     */
    private int at ;
    //管家聊天会话类型,2 管家会话，3管家群
    private int cct ;

    /**
     * Carried as an opaque string and written near the end of the parcel, after at.
     */
    private String jwt;

    //消息科学计数法id
    private long code;


    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public long getRt() {
        return rt;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public String getRdc() {
        return rdc;
    }

    public void setRdc(String rdc) {
        this.rdc = rdc;
    }

    public String getRds() {
        return rds;
    }

    public void setRds(String rds) {
        this.rds = rds;
    }

    public String getReTy() {
        return reTy;
    }

    public void setReTy(String reTy) {
        this.reTy = reTy;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getSty() {
        return sty;
    }

    public void setSty(int sty) {
        this.sty = sty;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getFg() {
        return fg;
    }

    public void setFg(String fg) {
        this.fg = fg;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public String getTog() {
        return tog;
    }

    public void setTog(String tog) {
        this.tog = tog;
    }

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getTz() {
        return tz;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

    /**
     * Declared after the accessors but parcelled between c and a.
     */
    private String ext ;



    /**
     * Leaves strings null and numbers 0 until the setters run.
     */
    public IMBean() {

    }

    /**
     * The read order is rdc, rds, reTy, k, s, cct, sty, f, fg, ft, tog, ty, t, mt, c, ext, a, p,
     * st, rt, tz, at, jwt, code, fn. A new field must go into the same slot here and in
     * writeToParcel.
     */
    protected IMBean(Parcel in) {
        rdc = in.readString();
        rds = in.readString();
        reTy = in.readString();
        k = in.readString();
        s = in.readString();
        cct = in.readInt();
        sty = in.readInt();
        f = in.readString();
        fg = in.readString();
        ft = in.readInt();
        tog = in.readString();
        ty = in.readInt();
        t = in.readString();
        mt = in.readInt();
        c = in.readString();
        ext = in.readString();
        a = in.readInt();
        p = in.readInt();
        st = in.readLong();
        rt = in.readLong();
        tz = in.readInt();
        at = in.readInt();
        jwt = in.readString();
        code = in.readLong();
        fn = in.readString();
    }

    public static final Creator<IMBean> CREATOR = new Creator<IMBean>() {
        @Override
        public IMBean createFromParcel(Parcel in) {
            return new IMBean(in);
        }

        @Override
        public IMBean[] newArray(int size) {
            return new IMBean[size];
        }
    };

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }



    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes st, rt and code with writeLong and the other numeric fields with writeInt. These
     * calls must match the reads in the Parcel constructor one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rdc);
        dest.writeString(rds);
        dest.writeString(reTy);
        dest.writeString(k);
        dest.writeString(s);
        dest.writeInt(cct);
        dest.writeInt(sty);
        dest.writeString(f);
        dest.writeString(fg);
        dest.writeInt(ft);
        dest.writeString(tog);
        dest.writeInt(ty);
        dest.writeString(t);
        dest.writeInt(mt);
        dest.writeString(c);
        dest.writeString(ext);
        dest.writeInt(a);
        dest.writeInt(p);
        dest.writeLong(st);
        dest.writeLong(rt);
        dest.writeInt(tz);
        dest.writeInt(at);
        dest.writeString(jwt);
        dest.writeLong(code);
        dest.writeString(fn);
    }
}
