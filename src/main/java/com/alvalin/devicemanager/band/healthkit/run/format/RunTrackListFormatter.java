/*
 * Builds a one-line debug string from a track list response: the return code, the remaining change
 * count and the last timestamp, then each track's toString, but only when the return code is 0.
 * Fields are appended with no separators, and a null response gives an empty string.
 */
package com.alvalin.devicemanager.band.healthkit.run.format;

import TRom.run.GetRunTrackListRsp;
import TRom.run.SimpleRunTrack;

import java.util.ArrayList;

public class RunTrackListFormatter {

    public static String describeListRsp(GetRunTrackListRsp rsp) {
        StringBuilder listTrackInfo = new StringBuilder();

        if (rsp != null) {
            listTrackInfo.append("ret=" + rsp.iRetCode);
            listTrackInfo.append("remains=" + rsp.iChangeRemains);
            listTrackInfo.append("lastTimeStamp=" + rsp.lLastTimeStamp);

            ArrayList<SimpleRunTrack> tracks = rsp.vDatas;
            if (rsp.iRetCode == 0 && tracks != null) {
                for (SimpleRunTrack track : tracks) {
                    String trackStr = track.toString();
                    listTrackInfo.append("track=" + trackStr);
                }
            }
        }
        return listTrackInfo.toString();
    }
}
