/*
 * Asks the connected band for its stored run history and hands the decoded result to one
 * registered callback. requestHistoryRunFromBand sends a request command only when BDeviceManager
 * reports a connection; otherwise it reports an error code to the callback at once. The band's
 * reply arrives later through doCommand, which routes the response command to
 * handleHistoryRunDataRsp. That method decodes the JCE payload, converts its items into
 * RunTrackSummary objects and passes the return code and list on. The callback field is the only
 * shared state, and setCallback should run before any request is made.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataReq;
import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataRsp;
import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.phoneside.controller.BDeviceManager;

import java.util.List;

import tws.component.log.TwsLog;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;

public class HistoryRunDataFetcher implements ICommandHandler {

    /**
     * The holder class creates the instance on first use, so every caller shares one fetcher and
     * therefore one callback slot.
     */
    public static HistoryRunDataFetcher getInstance() {
        return FetcherHolder.INSTANCE;
    }

    private static final class FetcherHolder {
        private static final HistoryRunDataFetcher INSTANCE = new HistoryRunDataFetcher();
    }

    private static final String TAG = HistoryRunDataFetcher.class.getSimpleName();

    /**
     * Single receiver for results; setCallback overwrites any earlier one instead of adding to a
     * list.
     */
    private HistoryRunCallback callback;

    private HistoryRunDataFetcher() {}
    
    public void requestHistoryRunFromBand() {
        boolean connected = BDeviceManager.getInstance().ismConnectStatus();
        TwsLog.d(TAG, "[handleGetHistoryRunFromBandReq] bandStatus=" + connected);
        if (connected) {
            BandHistoryRunDataReq bandHistoryRunDataReq = new BandHistoryRunDataReq(10);
            // request history run data from the band
            MsgSender.getInstance().sendObjectWithoutJce(10070, bandHistoryRunDataReq, null);
         
        } else {
            // The disconnected path reports -10001 with a null list and never contacts the band;
            // callback is used here without a null check, so setCallback must have been called
            // before this method.
            callback.onHistoryRunDataLoaded(-10001, null);
        }
    }

    public void setCallback(HistoryRunCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean doCommand(TwsMsg msg, Device dev) {
        TwsLog.d(TAG, "[doCommand] msg=" + msg.cmd());
        switch (msg.cmd()) {
        case 10071: // history run data response from the band
            handleHistoryRunDataRsp(msg, dev);
            break;

        default:
            break;
        }
        // Returns false for every command, including the handled response.
        return false;
    }

    private void handleHistoryRunDataRsp(TwsMsg msg, Device device) {
        JceInputStream jceInputStream = msg.getInputStreamUTF8();
        BandHistoryRunDataRsp rsp = new BandHistoryRunDataRsp();
        rsp.readFrom(jceInputStream);

        TwsLog.d(TAG, "[bandHistoryRunDataRsp] ret=" + rsp.ret + "num=" + rsp.num);

        // The band items are converted even when no callback is set, and the callback gets rsp.ret
        // unchanged, so a nonzero return code can arrive together with a converted list.
        List<RunTrackSummary> trackSummaries = RunTrackHelper.fromBandItems(rsp.vRunDataList);
        if (callback != null) {
            TwsLog.d(TAG, "[bandHistoryRunDataRsp] do calllback");
            callback.onHistoryRunDataLoaded(rsp.ret, trackSummaries);
        }
    }

    public interface HistoryRunCallback {
        
        void onHistoryRunDataLoaded(int errCode, List<RunTrackSummary> history);
    }

}
