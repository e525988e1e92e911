/*
 * Integer codes telling whether a packet carries no data, JSON or a file.
 */
package com.brarirex.remote.common.packet;

public interface DataType {
    int NO_DATA = 0x00;
    int JSON_DATA = 0x01;
    int FILE_DATA = 0x02;
}
