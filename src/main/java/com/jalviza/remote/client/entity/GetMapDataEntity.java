/*
 * Holds one byte range of a map file in transfer: map and file, start and end offsets, total size,
 * last-modified time and the bytes.
 */
package com.jalviza.remote.client.entity;

public class GetMapDataEntity {
    public String mapId;

    public String fileName;

    //范围起点
    public long startOffset;

    //范围终点
    public long endOffset;

    public long fileSize;

    //上次修改时间
    public long lastModifyTime;

    //数据
    public byte[] data;

    /**
     * Summarises the range and size but leaves out the byte contents.
     */
    @Override
    public String toString(){
        return mapId+", "+fileName+", "+startOffset+"-"+endOffset+", total="+fileSize;
    }

}
