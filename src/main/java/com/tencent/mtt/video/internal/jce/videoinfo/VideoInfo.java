/*
 * Holds one video's metadata as a JCE struct and converts it to and from the tagged binary form of
 * the com.taf library. readFrom and writeTo give each field the same tag, numbered 0 through 30 in
 * declaration order, so a value written by writeTo is read back into the same field. Every tag is
 * read as optional. String and byte-array fields are left out of the output when null, while
 * numeric fields are always written.
 */
package com.tencent.mtt.video.internal.jce.videoinfo;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class VideoInfo extends JceStruct {
    /**
     * String fields start as empty strings rather than null, so a fresh instance writes every
     * string tag; only an explicit null assignment drops one from writeTo.
     */
    public String name = "";
    /**
     * Starts null, unlike the strings, so tag 1 is not written until a byte array is assigned or
     * read in.
     */
    public byte[] data = null;
    public String title = "";
    public String subtitle = "";
    public String vid = "";
    public String cid = "";
    public String pageUrl = "";
    public int type = 0;
    public int status = 0;
    public int duration = 0;
    public int width = 0;
    public int height = 0;
    public int bitrate = 0;
    public int flag = 0;
    public String extra = "";
    public int errorCode = 0;
    /**
     * The only 64-bit field; it goes through tag 16 as a long on both sides, so values beyond the
     * int range survive a round trip.
     */
    public long fileSize = 0;
    public int level = 0;
    public int quality = 0;
    public int format = 0;
    public int codec = 0;
    public int channels = 0;
    public int sampleRate = 0;
    public int offset = 0;
    public int priority = 0;
    public String author = "";
    public String referer = "";
    public String token = "";
    public String signature = "";
    public String ticket = "";
    public int retryCount = 0;

    public VideoInfo() {
    }


    /**
     * Reads tags 0 to 30 in ascending order, each marked not required. Each numeric read passes
     * the field's current value as the default, so an int or long whose tag is absent keeps the
     * value it held before the call.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(0, false);
        // emptyBytes only serves as the prototype that selects the byte-array read; the array
        // stored in data comes from the stream.
        this.data = jceInputStream.read(emptyBytes, 1, false);
        this.title = jceInputStream.readString(2, false);
        this.subtitle = jceInputStream.readString(3, false);
        this.vid = jceInputStream.readString(4, false);
        this.cid = jceInputStream.readString(5, false);
        this.pageUrl = jceInputStream.readString(6, false);
        this.type = jceInputStream.read(this.type, 7, false);
        this.status = jceInputStream.read(this.status, 8, false);
        this.duration = jceInputStream.read(this.duration, 9, false);
        this.width = jceInputStream.read(this.width, 10, false);
        this.height = jceInputStream.read(this.height, 11, false);
        this.bitrate = jceInputStream.read(this.bitrate, 12, false);
        this.flag = jceInputStream.read(this.flag, 13, false);
        this.extra = jceInputStream.readString(14, false);
        this.errorCode = jceInputStream.read(this.errorCode, 15, false);
        this.fileSize = jceInputStream.read(this.fileSize, 16, false);
        this.level = jceInputStream.read(this.level, 17, false);
        this.quality = jceInputStream.read(this.quality, 18, false);
        this.format = jceInputStream.read(this.format, 19, false);
        this.codec = jceInputStream.read(this.codec, 20, false);
        this.channels = jceInputStream.read(this.channels, 21, false);
        this.sampleRate = jceInputStream.read(this.sampleRate, 22, false);
        this.offset = jceInputStream.read(this.offset, 23, false);
        this.priority = jceInputStream.read(this.priority, 24, false);
        this.author = jceInputStream.readString(25, false);
        this.referer = jceInputStream.readString(26, false);
        this.token = jceInputStream.readString(27, false);
        this.signature = jceInputStream.readString(28, false);
        this.ticket = jceInputStream.readString(29, false);
        this.retryCount = jceInputStream.read(this.retryCount, 30, false);
    }

    /**
     * Shared one-element array, filled by the static block when the class loads, so it is set
     * before any readFrom call uses it.
     */
    static byte[] emptyBytes;

    static {
        emptyBytes = new byte[1];
        emptyBytes[0] = 0;
    }


    /**
     * Writes in the same ascending tag order as readFrom. Changing a field's tag in one method but
     * not the other makes its value land in a different field when read back.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.name != null) {
            jceOutputStream.write(this.name, 0);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 2);
        }
        if (this.subtitle != null) {
            jceOutputStream.write(this.subtitle, 3);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 4);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 5);
        }
        if (this.pageUrl != null) {
            jceOutputStream.write(this.pageUrl, 6);
        }
        // Numeric fields are written unconditionally, so a zero still occupies its tag in the
        // output.
        jceOutputStream.write(this.type, 7);
        jceOutputStream.write(this.status, 8);
        jceOutputStream.write(this.duration, 9);
        jceOutputStream.write(this.width, 10);
        jceOutputStream.write(this.height, 11);
        jceOutputStream.write(this.bitrate, 12);
        jceOutputStream.write(this.flag, 13);
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 14);
        }
        jceOutputStream.write(this.errorCode, 15);
        jceOutputStream.write(this.fileSize, 16);
        jceOutputStream.write(this.level, 17);
        jceOutputStream.write(this.quality, 18);
        jceOutputStream.write(this.format, 19);
        jceOutputStream.write(this.codec, 20);
        jceOutputStream.write(this.channels, 21);
        jceOutputStream.write(this.sampleRate, 22);
        jceOutputStream.write(this.offset, 23);
        jceOutputStream.write(this.priority, 24);
        if (this.author != null) {
            jceOutputStream.write(this.author, 25);
        }
        if (this.referer != null) {
            jceOutputStream.write(this.referer, 26);
        }
        if (this.token != null) {
            jceOutputStream.write(this.token, 27);
        }
        if (this.signature != null) {
            jceOutputStream.write(this.signature, 28);
        }
        if (this.ticket != null) {
            jceOutputStream.write(this.ticket, 29);
        }
        jceOutputStream.write(this.retryCount, 30);
    }
}
