/*
 * Drives a ring debugging screen whose buttons each send a history request to the paired device.
 * onCreate inflates the ring_test layout and registers this activity as the click listener for the
 * buttons and the status text. onClick builds an RscHistoryRequestInfo from two integers chosen by
 * the clicked view, serializes it with RingUtil.getRscHistory and sends the bytes as command 10031
 * through the MsgSender singleton. onResume reads the static mState to enable or disable the
 * sensor buttons and set the status text, so the view fields assigned in onCreate must exist
 * first, which the activity lifecycle ensures.
 */
package com.tencent.tws.phoneside.healthkit.activity;

import android.app.TwsActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalin.devicemanager.band.healthkit.R;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.phoneside.healthkit.mgr.history.HistoryHandler;
import com.tencent.tws.pipe.ring.RingUtil;
import com.tencent.tws.pipe.ring.model.RscHistoryRequestInfo;

/**
 * One listener instance serves every registered view; onClick tells them apart by view id.
 */
public class RingTestActivity extends TwsActivity implements View.OnClickListener {
    /**
     * Holds the request built by the most recent click in onClick; each click replaces it.
     */
    private RscHistoryRequestInfo info;
    private HistoryHandler mHistoryHandler;

    private Button getSensorDataBtn;
    private Button stopSensorDataBtn;
    private Button transferSensorDataBtn;
    private Button stopTransferSensorDataBtn;
    private TextView sensorStatusTv;

    /**
     * 0，请开始采集数据 1，采集中，大概需要5分钟 2，采集结束，请等待2s后，再点击传输数据 3，正在传输数据.....
     */
    public static int mState = 0;

    /**
     * The first constructor argument follows the button group (0 for history, 2 for sleep, 1 for
     * heart) and the second follows the id suffix (none gives 0, 2 gives 1, 3 gives 2). For
     * example, sleep_data3 sends RscHistoryRequestInfo(2, 2). Views registered in onCreate that
     * have no case here, such as set_alarm or the sensor buttons, reach default and do nothing in
     * this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hisory_data:
                info = new RscHistoryRequestInfo(0, 0);
                // Passing null as the last argument sends the command without attaching a reply
                // callback.
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null); break;
            case R.id.sleep_data:
                info = new RscHistoryRequestInfo(2, 0);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            case R.id.heart_data:
                info = new RscHistoryRequestInfo(1, 0);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            case R.id.hisory_data2:
                info = new RscHistoryRequestInfo(0, 1);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null); break;
            case R.id.sleep_data2:
                info = new RscHistoryRequestInfo(2, 1);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            case R.id.heart_data2:
                info = new RscHistoryRequestInfo(1, 1);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            case R.id.hisory_data3:
                info = new RscHistoryRequestInfo(0, 2);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null); break;
            case R.id.sleep_data3:
                info = new RscHistoryRequestInfo(2, 2);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            case R.id.heart_data3:
                info = new RscHistoryRequestInfo(1, 2);
                MsgSender.getInstance().sendCmdWithoutJce(10031, RingUtil.getRscHistory(info), null);break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_test);
        mHistoryHandler = HistoryHandler.getInstance();

        findViewById(R.id.set_alarm).setOnClickListener(this);
        findViewById(R.id.get_alarm).setOnClickListener(this);
        findViewById(R.id.hisory_data).setOnClickListener(this);
        findViewById(R.id.sleep_data).setOnClickListener(this);
        findViewById(R.id.heart_data).setOnClickListener(this);
        findViewById(R.id.hisory_data2).setOnClickListener(this);
        findViewById(R.id.sleep_data2).setOnClickListener(this);
        findViewById(R.id.heart_data2).setOnClickListener(this);
        findViewById(R.id.hisory_data3).setOnClickListener(this);
        findViewById(R.id.sleep_data3).setOnClickListener(this);
        findViewById(R.id.heart_data3).setOnClickListener(this);
        // The sensor buttons and the status text are kept in fields because onResume changes their
        // enabled state and text. The other buttons are only wired to the listener.
        getSensorDataBtn = (Button)findViewById(R.id.get_sensor_data);
        getSensorDataBtn.setOnClickListener(this);
        stopSensorDataBtn = (Button)findViewById(R.id.stop_sensor_data);
        stopSensorDataBtn.setOnClickListener(this);
        transferSensorDataBtn = (Button)findViewById(R.id.transfer_sensor_data);
        transferSensorDataBtn.setOnClickListener(this);
        sensorStatusTv = (TextView)findViewById(R.id.sensor_status);
        sensorStatusTv.setOnClickListener(this);
        stopTransferSensorDataBtn = (Button)findViewById(R.id.stop_transfer_sensor_data);
        stopTransferSensorDataBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each known mState value enables at most one of the three sensor buttons: 0 allows
        // starting collection, 1 allows stopping it, 2 allows transferring, and 3 allows none
        // while the transfer runs. Any other value leaves the views as the layout defined them.
        // Because mState is static, the displayed state survives when the activity is recreated.
        if(mState == 0) {
            getSensorDataBtn.setEnabled(true);
            stopSensorDataBtn.setEnabled(false);
            transferSensorDataBtn.setEnabled(false);
            sensorStatusTv.setText("请开始采集数据");
        } else if(mState == 1) {
            getSensorDataBtn.setEnabled(false);
            stopSensorDataBtn.setEnabled(true);
            transferSensorDataBtn.setEnabled(false);
            sensorStatusTv.setText("采集中，大概需要5分钟");
        } else if(mState == 2) {
            getSensorDataBtn.setEnabled(false);
            stopSensorDataBtn.setEnabled(false);
            transferSensorDataBtn.setEnabled(true);
            sensorStatusTv.setText("采集结束，请等待2s后，再点击传输数据");
        } else if(mState == 3) {
            getSensorDataBtn.setEnabled(false);
            stopSensorDataBtn.setEnabled(false);
            transferSensorDataBtn.setEnabled(false);
            sensorStatusTv.setText("正在传输数据.....");
        }
    }
 }
